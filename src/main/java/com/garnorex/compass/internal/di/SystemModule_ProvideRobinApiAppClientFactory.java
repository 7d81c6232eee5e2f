/*
 * Provider for the RobinApi that calls the API as the application. get() resolves the OkHttpClient
 * and the environment URL. The module wraps the HTTP client in Retrofit's OkClient and attaches an
 * AccessTokenCredential built from RobinApplication.APP_TOKEN. It then sets the endpoint to
 * HttpUrl.parse of the environment string.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.internal.sdk.RobinApi;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a new app client on every get(); the component's DoubleCheck keeps the first one, so the
 * environment is read once.
 */
public final class SystemModule_ProvideRobinApiAppClientFactory implements Factory<RobinApi> {
  private final SystemModule module;

  /**
   * The same OkHttpClient binding feeds the user client, so both clients can share one HTTP stack.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  /**
   * Must be the "environment"-qualified String; whatever String arrives here is parsed as the base
   * URL.
   */
  private final Provider<String> environmentProvider;

  public SystemModule_ProvideRobinApiAppClientFactory(SystemModule module, Provider<OkHttpClient> httpClientProvider, Provider<String> environmentProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public RobinApi get() {
    // The HTTP client is resolved before the environment. A null client from the module throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideRobinApiAppClient(httpClientProvider.get(), environmentProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RobinApi> create(SystemModule module, Provider<OkHttpClient> httpClientProvider, Provider<String> environmentProvider) {
    // Static equivalent of the constructor; nothing is shared between the factories it returns.
    return new SystemModule_ProvideRobinApiAppClientFactory(module, httpClientProvider, environmentProvider);
  }

  /** Proxies {@link SystemModule#provideRobinApiAppClient(OkHttpClient, String)}. */
  public static RobinApi proxyProvideRobinApiAppClient(SystemModule instance, OkHttpClient httpClient, String environment) {
    // Builds a client from caller-supplied arguments and skips the null check.
    return instance.provideRobinApiAppClient(httpClient, environment);
  }
}
