/*
 * Adapts NetModule.provideAccountService to Dagger's Factory interface. get() fetches the RobinApi
 * from its provider, asks the module for the AccountService and throws NullPointerException if the
 * module returns null. create() builds a factory over a module and provider, and the static proxy
 * calls the module method without that null check.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.internal.sdk.RobinApi;
import com.garnorex.sdk.service.AccountService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetModule_ProvideAccountServiceFactory implements Factory<AccountService> {
  private final NetModule module;
  private final Provider<RobinApi> apiClientProvider;

  public NetModule_ProvideAccountServiceFactory(NetModule module, Provider<RobinApi> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public AccountService get() {
    // The API provider is queried on every get(); when it is the memoized user client, repeated
    // calls reach the same RobinApi.
    AccountService provided = module.provideAccountService(apiClientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AccountService> create(NetModule module, Provider<RobinApi> apiClientProvider) {
    return new NetModule_ProvideAccountServiceFactory(module, apiClientProvider);
  }

  /** Proxies {@link NetModule#provideAccountService(RobinApi)}. */
  public static AccountService proxyProvideAccountService(NetModule instance, RobinApi apiClient) {
    return instance.provideAccountService(apiClient);
  }
}
