/*
 * Adapts PreferenceModule.provideAppStatePreferences to a Provider. get() resolves the
 * application, passes it to the module method and rejects a null result. create builds the same
 * object as the constructor, and the static proxy calls the module directly with an application
 * the caller already holds. Nothing changes after construction.
 */
package com.garnorex.compass.internal.di;

import android.content.SharedPreferences;

import com.garnorex.compass.RobinApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Unscoped: each get() asks the application for its "state" preferences again; Android
 * hands back the same object for the same name.
 */
public final class PreferenceModule_ProvideAppStatePreferencesFactory implements Factory<SharedPreferences> {
  /**
   * Module instance whose method does the work; the factory adds no logic beyond the null check.
   */
  private final PreferenceModule module;

  private final Provider<RobinApplication> applicationProvider;

  public PreferenceModule_ProvideAppStatePreferencesFactory(PreferenceModule module, Provider<RobinApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // The application is resolved on each call, not at construction, so the factory can exist
    // before that binding yields a value. A null from the module throws NullPointerException with
    // the message below.
    return Preconditions.checkNotNull(
        module.provideAppStatePreferences(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same result as the constructor but typed as the narrower Factory; nothing is cached, so each
   * call creates a separate factory.
   */
  public static Factory<SharedPreferences> create(PreferenceModule module, Provider<RobinApplication> applicationProvider) {
    return new PreferenceModule_ProvideAppStatePreferencesFactory(module, applicationProvider);
  }

  /** Proxies {@link PreferenceModule#provideAppStatePreferences(RobinApplication)}. */
  public static SharedPreferences proxyProvideAppStatePreferences(PreferenceModule instance, RobinApplication application) {
    // Runs the module method with a caller-supplied application and, unlike get(), without the
    // null check.
    return instance.provideAppStatePreferences(application);
  }
}
