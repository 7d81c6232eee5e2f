/*
 * Exposes the application held by ContextModule as a Factory. get asks the module each time, so it
 * returns the object the module was constructed with and throws NullPointerException if that is
 * null. proxyProvideRobinApplication reads the same value without the null check.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.RobinApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextModule_ProvideRobinApplicationFactory implements Factory<RobinApplication> {
  private final ContextModule module;

  public ContextModule_ProvideRobinApplicationFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public RobinApplication get() {
    return Preconditions.checkNotNull(
        module.provideRobinApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RobinApplication> create(ContextModule module) {
    return new ContextModule_ProvideRobinApplicationFactory(module);
  }

  /** Proxies {@link ContextModule#provideRobinApplication()}. */
  public static RobinApplication proxyProvideRobinApplication(ContextModule instance) {
    return instance.provideRobinApplication();
  }
}
