/*
 * Supplies EventService objects for injection by passing a RobinApi, pulled from the injected
 * provider, to the module's provideEventService method and rejecting a null result. create() wires
 * a module and provider into a new factory. The static proxy calls the module directly with a
 * client the caller already holds.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.internal.sdk.RobinApi;
import com.garnorex.sdk.service.EventService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideEventServiceFactory implements Factory<EventService> {
  private final NetModule module;

  private final Provider<RobinApi> apiClientProvider;

  public NetModule_ProvideEventServiceFactory(
      NetModule module, Provider<RobinApi> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public EventService get() {
    // Runs the provider and the module on every get(), with nothing cached here. A null result
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideEventService(apiClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventService> create(NetModule module,
      Provider<RobinApi> apiClientProvider) {
    return new NetModule_ProvideEventServiceFactory(module, apiClientProvider);
  }

    public static EventService proxyProvideEventService(NetModule instance, RobinApi apiClient) {
    return instance.provideEventService(apiClient);
  }
}
