package com.garnorex.compass.model;

import android.content.res.Resources;

import com.garnorex.compass.auth.AuthInfoProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a fresh EventUtils on every get() from the providers' current values; nothing is cached.
 */
public final class EventUtils_Factory implements Factory<EventUtils> {
  private final Provider<Resources> resourcesProvider;
  private final Provider<AuthInfoProvider> authInfoProvider;

  public EventUtils_Factory(
      Provider<Resources> resourcesProvider,
      Provider<AuthInfoProvider> authInfoProvider) {
    this.resourcesProvider = resourcesProvider;
    this.authInfoProvider = authInfoProvider;
  }

  @Override
  public EventUtils get() {
    return new EventUtils(
        resourcesProvider.get(), authInfoProvider.get());
  }

  /**
   * Equivalent to the constructor; both take the same two providers.
   */
  public static Factory<EventUtils> create(
      Provider<Resources> resourcesProvider,
      Provider<AuthInfoProvider> authInfoProvider) {
    return new EventUtils_Factory(resourcesProvider, authInfoProvider);
  }
}
