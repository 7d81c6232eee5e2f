/*
 * Lets Dagger obtain an OkHttpClient from NetModule: get() calls the module's provider method on
 * every request and rejects a null result.
 */
package com.garnorex.compass.internal.di;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Unscoped: every get() builds a new OkHttpClient.
 */
public final class NetModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  public NetModule_ProvideHttpClientFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Throws NullPointerException with this message if provideHttpClient returns null.
    return Preconditions.checkNotNull(
        module.provideHttpClient(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetModule module) {
    return new NetModule_ProvideHttpClientFactory(module);
  }

  /** Proxies {@link NetModule#provideHttpClient()}. */
  public static OkHttpClient proxyProvideHttpClient(NetModule instance) {
    // Calls the module directly, without the null check that get() applies.
    return instance.provideHttpClient();
  }
}
