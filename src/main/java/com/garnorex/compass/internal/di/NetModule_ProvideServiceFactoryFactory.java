/*
 * Supplies RobinServiceFactory objects for injection by reading an environment string from the
 * injected provider and passing it to the module's provideServiceFactory method. create() wires a
 * module and provider into a new factory. The static proxy takes the environment string directly
 * from the caller.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.internal.sdk.RobinServiceFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideServiceFactoryFactory implements Factory<RobinServiceFactory> {
  private final NetModule module;

  private final Provider<String> environmentProvider;

  public NetModule_ProvideServiceFactoryFactory(
      NetModule module, Provider<String> environmentProvider) {
    this.module = module;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public RobinServiceFactory get() {
    // The environment string is read again on every get(), so a changed provider value reaches the
    // next call. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideServiceFactory(environmentProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RobinServiceFactory> create(NetModule module,
      Provider<String> environmentProvider) {
    return new NetModule_ProvideServiceFactoryFactory(module, environmentProvider);
  }

    public static RobinServiceFactory proxyProvideServiceFactory(NetModule instance, String environment) {
    return instance.provideServiceFactory(environment);
  }
}
