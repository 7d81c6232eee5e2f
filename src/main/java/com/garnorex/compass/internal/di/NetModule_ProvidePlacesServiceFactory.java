/*
 * Supplies PlacesService objects for injection by passing a RobinApi, pulled from the injected
 * provider, to the module's providePlacesService method and rejecting a null result. create()
 * wires a module and provider into a new factory. The static proxy calls the module directly with
 * a client the caller already holds.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.internal.sdk.RobinApi;
import com.garnorex.sdk.service.PlacesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvidePlacesServiceFactory implements Factory<PlacesService> {
  private final NetModule module;

  private final Provider<RobinApi> apiClientProvider;

  public NetModule_ProvidePlacesServiceFactory(
      NetModule module, Provider<RobinApi> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public PlacesService get() {
    // Runs the provider and the module on every get(), with nothing cached here. A null result
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providePlacesService(apiClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlacesService> create(NetModule module,
      Provider<RobinApi> apiClientProvider) {
    return new NetModule_ProvidePlacesServiceFactory(module, apiClientProvider);
  }

    public static PlacesService proxyProvidePlacesService(NetModule instance, RobinApi apiClient) {
    return instance.providePlacesService(apiClient);
  }
}
