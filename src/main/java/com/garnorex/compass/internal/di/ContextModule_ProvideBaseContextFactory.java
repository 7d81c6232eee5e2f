/*
 * Exposes ContextModule's base context through the Factory interface. get calls provideBaseContext
 * on the held module each time and throws NullPointerException if the result is null, while
 * proxyProvideBaseContext calls the same method without that check.
 */
package com.garnorex.compass.internal.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextModule_ProvideBaseContextFactory implements Factory<Context> {
  private final ContextModule module;

  public ContextModule_ProvideBaseContextFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideBaseContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ContextModule module) {
    return new ContextModule_ProvideBaseContextFactory(module);
  }

  /** Proxies {@link ContextModule#provideBaseContext()}. */
  public static Context proxyProvideBaseContext(ContextModule instance) {
    return instance.provideBaseContext();
  }
}
