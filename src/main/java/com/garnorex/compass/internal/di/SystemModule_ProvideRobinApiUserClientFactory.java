/*
 * Provider for the RobinApi that calls the API as the signed-in user. get() resolves the HTTP
 * client, the AuthInfoProvider and the environment URL, in that order. The module asks the
 * AuthInfoProvider for its access token. With a token it builds the client around an
 * AccessTokenCredential; with null it builds a client with no credential. Either way it then sets
 * the endpoint from the environment string.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.auth.AuthInfoProvider;
import com.garnorex.internal.sdk.RobinApi;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a new user client on every get(); the component's DoubleCheck keeps the first one, so the
 * stored token and the environment are read once.
 */
public final class SystemModule_ProvideRobinApiUserClientFactory implements Factory<RobinApi> {
  private final SystemModule module;

  private final Provider<OkHttpClient> httpClientProvider;

  /**
   * The token is read inside each get(), so a token stored after a call does not reach the client
   * that call returned.
   */
  private final Provider<AuthInfoProvider> authInfoProviderProvider;

  /**
   * Qualified "environment"; parsed into the endpoint after the credential choice is made.
   */
  private final Provider<String> environmentProvider;

  public SystemModule_ProvideRobinApiUserClientFactory(SystemModule module, Provider<OkHttpClient> httpClientProvider, Provider<AuthInfoProvider> authInfoProviderProvider, Provider<String> environmentProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.authInfoProviderProvider = authInfoProviderProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public RobinApi get() {
    // The three dependencies are resolved left to right before the module runs. A null client
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideRobinApiUserClient(httpClientProvider.get(), authInfoProviderProvider.get(), environmentProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RobinApi> create(SystemModule module, Provider<OkHttpClient> httpClientProvider, Provider<AuthInfoProvider> authInfoProviderProvider, Provider<String> environmentProvider) {
    // Same as the constructor, returned as Factory; each call creates a separate, uncached
    // factory.
    return new SystemModule_ProvideRobinApiUserClientFactory(module, httpClientProvider, authInfoProviderProvider, environmentProvider);
  }

  /** Proxies {@link SystemModule#provideRobinApiUserClient(OkHttpClient, AuthInfoProvider, String)}. */
  public static RobinApi proxyProvideRobinApiUserClient(SystemModule instance, OkHttpClient httpClient, AuthInfoProvider authInfoProvider, String environment) {
    // Runs the module method on caller-supplied arguments, without providers or the null check.
    return instance.provideRobinApiUserClient(httpClient, authInfoProvider, environment);
  }
}
