/*
 * Provider of the image loader. get() resolves the application, and the module builds a Picasso
 * from that context using the builder's defaults. The static proxy does the same for an
 * application the caller already holds, without the provider or the null check.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.RobinApplication;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a new Picasso on every get(); the component's DoubleCheck keeps the first one.
 */
public final class SystemModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final SystemModule module;

  /**
   * Resolved lazily in get(), so the factory can be wired before the application exists.
   */
  private final Provider<RobinApplication> applicationProvider;

  public SystemModule_ProvidePicassoFactory(SystemModule module, Provider<RobinApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Picasso get() {
    // A null from the module would throw NullPointerException here rather than reach callers.
    return Preconditions.checkNotNull(
        module.providePicasso(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Picasso> create(SystemModule module, Provider<RobinApplication> applicationProvider) {
    // Interchangeable with the constructor; each call returns an independent factory.
    return new SystemModule_ProvidePicassoFactory(module, applicationProvider);
  }

  /** Proxies {@link SystemModule#providePicasso(RobinApplication)}. */
  public static Picasso proxyProvidePicasso(SystemModule instance, RobinApplication application) {
    return instance.providePicasso(application);
  }
}
