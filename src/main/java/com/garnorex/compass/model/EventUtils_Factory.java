/*
 * Builds EventUtils for Dagger from one Provider per constructor argument. Each get() call asks
 * both providers again and constructs a new EventUtils. Whether the Resources and AuthInfoProvider
 * are shared across instances therefore depends on how those providers are scoped.
 */
package com.garnorex.compass.model;

import android.content.res.Resources;

import com.garnorex.compass.auth.AuthInfoProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventUtils_Factory implements Factory<EventUtils> {
  private final Provider<Resources> resourcesProvider;
  private final Provider<AuthInfoProvider> authInfoProviderProvider;

  public EventUtils_Factory(
      Provider<Resources> resourcesProvider,
      Provider<AuthInfoProvider> authInfoProviderProvider) {
    this.resourcesProvider = resourcesProvider;
    this.authInfoProviderProvider = authInfoProviderProvider;
  }

  @Override
  public EventUtils get() {
    return new EventUtils(
        resourcesProvider.get(), authInfoProviderProvider.get());
  }

  /**
   * Static equivalent of the constructor that returns the factory typed as Factory<EventUtils>.
   */
  public static Factory<EventUtils> create(
      Provider<Resources> resourcesProvider,
      Provider<AuthInfoProvider> authInfoProviderProvider) {
    return new EventUtils_Factory(resourcesProvider, authInfoProviderProvider);
  }
}
