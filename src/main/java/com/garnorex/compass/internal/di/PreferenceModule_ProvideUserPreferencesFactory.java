/*
 * Adapts provideUserPreferences to a Provider for the private "user" preferences file. This is the
 * file provideCurrentEnvironment reads its URL override from. get() resolves the application and
 * lets the module open the file by name. A null result is rejected, and the static proxy skips the
 * provider.
 */
package com.garnorex.compass.internal.di;

import android.content.SharedPreferences;

import com.garnorex.compass.RobinApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Unscoped: each get() asks the application for its "user" preferences again; Android
 * hands back the same object for the same name.
 */
public final class PreferenceModule_ProvideUserPreferencesFactory implements Factory<SharedPreferences> {
  private final PreferenceModule module;

  /**
   * Resolved inside get(), not here, so construction does not need the application to exist yet.
   */
  private final Provider<RobinApplication> applicationProvider;

  public PreferenceModule_ProvideUserPreferencesFactory(PreferenceModule module, Provider<RobinApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // Turns a null from the module into a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideUserPreferences(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(PreferenceModule module, Provider<RobinApplication> applicationProvider) {
    // Equivalent to the constructor, typed as Factory; each call yields an independent factory.
    return new PreferenceModule_ProvideUserPreferencesFactory(module, applicationProvider);
  }

  /** Proxies {@link PreferenceModule#provideUserPreferences(RobinApplication)}. */
  public static SharedPreferences proxyProvideUserPreferences(PreferenceModule instance, RobinApplication application) {
    // Direct module call with no null check, for callers that already have the application.
    return instance.provideUserPreferences(application);
  }
}
