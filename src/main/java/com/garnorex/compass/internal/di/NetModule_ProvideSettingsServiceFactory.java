/*
 * Supplies SettingsService objects for injection by passing a RobinApi, pulled from the injected
 * provider, to the module's provideSettingsService method and rejecting a null result. create()
 * wires a module and provider into a new factory. The static proxy calls the module directly with
 * a client the caller already holds.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.internal.sdk.RobinApi;
import com.garnorex.internal.sdk.service.SettingsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideSettingsServiceFactory implements Factory<SettingsService> {
  private final NetModule module;

  private final Provider<RobinApi> apiClientProvider;

  public NetModule_ProvideSettingsServiceFactory(
      NetModule module, Provider<RobinApi> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public SettingsService get() {
    // Runs the provider and the module on every get(), with nothing cached here. A null result
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideSettingsService(apiClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsService> create(NetModule module,
      Provider<RobinApi> apiClientProvider) {
    return new NetModule_ProvideSettingsServiceFactory(module, apiClientProvider);
  }

    public static SettingsService proxyProvideSettingsService(NetModule instance, RobinApi apiClient) {
    return instance.provideSettingsService(apiClient);
  }
}
