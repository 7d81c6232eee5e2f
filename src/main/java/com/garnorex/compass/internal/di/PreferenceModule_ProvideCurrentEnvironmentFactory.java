/*
 * Wraps provideCurrentEnvironment as a Provider<String> of the API base URL. get() pulls the
 * "user" preferences and a Context from their providers, in that order. The module returns the
 * string stored under the key named by R.string.pref_environment, or the production URL resource
 * when no value is stored. The static proxy takes both arguments directly.
 */
package com.garnorex.compass.internal.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Unscoped: each get() reads the environment preference again, so only holders that cache the
 * result (the scoped API clients) keep an earlier value.
 */
public final class PreferenceModule_ProvideCurrentEnvironmentFactory implements Factory<String> {
  private final PreferenceModule module;

  /**
   * Must deliver the preferences qualified as "user". The Provider type carries no qualifier, so
   * only the wiring ensures the override is read from the right file.
   */
  private final Provider<SharedPreferences> userPreferencesProvider;

  private final Provider<Context> contextProvider;

  public PreferenceModule_ProvideCurrentEnvironmentFactory(PreferenceModule module, Provider<SharedPreferences> userPreferencesProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.userPreferencesProvider = userPreferencesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // Both providers are asked again on each call, so a new value written to the preference is
    // returned by the next get(). A null from the module throws NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideCurrentEnvironment(userPreferencesProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(PreferenceModule module, Provider<SharedPreferences> userPreferencesProvider, Provider<Context> contextProvider) {
    return new PreferenceModule_ProvideCurrentEnvironmentFactory(module, userPreferencesProvider, contextProvider);
  }

  /** Proxies {@link PreferenceModule#provideCurrentEnvironment(SharedPreferences, Context)}. */
  public static String proxyProvideCurrentEnvironment(PreferenceModule instance, SharedPreferences userPreferences, Context context) {
    // Direct call for a caller holding both arguments, with no null check.
    return instance.provideCurrentEnvironment(userPreferences, context);
  }
}
