/*
 * Supplies AuthService objects for injection by passing a RobinApi, pulled from the injected
 * provider, to the module's provideAuthService method and rejecting a null result. create() wires
 * a module and provider into a new factory. The static proxy calls the module directly with a
 * client the caller already holds.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.internal.sdk.RobinApi;
import com.garnorex.internal.sdk.service.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideAuthServiceFactory implements Factory<AuthService> {
  private final NetModule module;

  private final Provider<RobinApi> apiClientProvider;

  public NetModule_ProvideAuthServiceFactory(
      NetModule module, Provider<RobinApi> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public AuthService get() {
    // Runs the provider and the module on every get(), with nothing cached here. A null result
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideAuthService(apiClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthService> create(NetModule module,
      Provider<RobinApi> apiClientProvider) {
    return new NetModule_ProvideAuthServiceFactory(module, apiClientProvider);
  }

    public static AuthService proxyProvideAuthService(NetModule instance, RobinApi apiClient) {
    return instance.provideAuthService(apiClient);
  }
}
