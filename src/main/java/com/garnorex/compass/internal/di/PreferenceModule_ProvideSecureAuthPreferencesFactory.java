/*
 * Adapts provideSecureAuthPreferences to a Provider for the private preferences file named "auth".
 * get() resolves the application, the module opens that file by name and the result is checked for
 * null. create and the constructor are interchangeable. The static proxy bypasses the application
 * provider.
 */
package com.garnorex.compass.internal.di;

import android.content.SharedPreferences;

import com.garnorex.compass.RobinApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Unscoped: each get() asks the application for its "auth" preferences again; Android
 * hands back the same object for the same name.
 */
public final class PreferenceModule_ProvideSecureAuthPreferencesFactory implements Factory<SharedPreferences> {
  private final PreferenceModule module;

  /**
   * Read lazily inside get(), so this provider may be wired before the application instance is
   * available.
   */
  private final Provider<RobinApplication> applicationProvider;

  public PreferenceModule_ProvideSecureAuthPreferencesFactory(PreferenceModule module, Provider<RobinApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // A null from the module throws NullPointerException with this message instead of being handed
    // to the caller.
    return Preconditions.checkNotNull(
        module.provideSecureAuthPreferences(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(PreferenceModule module, Provider<RobinApplication> applicationProvider) {
    // Static form of the constructor; nothing is shared between factories it creates.
    return new PreferenceModule_ProvideSecureAuthPreferencesFactory(module, applicationProvider);
  }

  /** Proxies {@link PreferenceModule#provideSecureAuthPreferences(RobinApplication)}. */
  public static SharedPreferences proxyProvideSecureAuthPreferences(PreferenceModule instance, RobinApplication application) {
    // Calls the module with the caller's application and does not check the result for null.
    return instance.provideSecureAuthPreferences(application);
  }
}
