/*
 * Builds a ContentResolver for injection. get() fetches the RobinApplication from the injected
 * provider and asks the module to derive the resolver from it. create() pairs a module with the
 * application provider. The static proxy calls the module directly with an application the caller
 * passes in.
 */
package com.garnorex.compass.internal.di;

import android.content.ContentResolver;

import com.garnorex.compass.RobinApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideContentResolverFactory
    implements Factory<ContentResolver> {
  private final PersistenceModule module;

  private final Provider<RobinApplication> applicationProvider;

  public PersistenceModule_ProvideContentResolverFactory(
      PersistenceModule module, Provider<RobinApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ContentResolver get() {
    // Each call goes back through the application instead of caching the resolver. A null result
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideContentResolver(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContentResolver> create(
      PersistenceModule module, Provider<RobinApplication> applicationProvider) {
    return new PersistenceModule_ProvideContentResolverFactory(module, applicationProvider);
  }

    /**
     * This path bypasses both the provider and the null check.
     */
    public static ContentResolver proxyProvideContentResolver(
      PersistenceModule instance, RobinApplication application) {
    return instance.provideContentResolver(application);
  }
}
