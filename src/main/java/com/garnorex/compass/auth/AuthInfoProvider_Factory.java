/*
 * Constructs an AuthInfoProvider on each get() from a context provider and two SharedPreferences
 * providers. Because both preference providers have the same type, only their position tells the
 * user store apart from the auth store.
 */
package com.garnorex.compass.auth;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthInfoProvider_Factory implements Factory<AuthInfoProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> userPreferencesProvider;

  private final Provider<SharedPreferences> authPreferencesProvider;

  public AuthInfoProvider_Factory(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> userPreferencesProvider,
      Provider<SharedPreferences> authPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.authPreferencesProvider = authPreferencesProvider;
  }

  @Override
  public AuthInfoProvider get() {
    // Arguments must stay in constructor order: context, user preferences, auth preferences.
    // Swapping the last two would make credentials land in the user store without any compile
    // error.
    return new AuthInfoProvider(
        contextProvider.get(), userPreferencesProvider.get(), authPreferencesProvider.get());
  }

  /**
   * The parameter order here must mirror the constructor for the same reason.
   */
  public static Factory<AuthInfoProvider> create(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> userPreferencesProvider,
      Provider<SharedPreferences> authPreferencesProvider) {
    return new AuthInfoProvider_Factory(
        contextProvider, userPreferencesProvider, authPreferencesProvider);
  }
}
