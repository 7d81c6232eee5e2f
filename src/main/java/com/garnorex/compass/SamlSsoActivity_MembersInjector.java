/*
 * Assigns a SamlSsoActivity's dependency fields. injectMembers pulls a value from each of its two
 * providers and passes it to the matching static setter. The static setters can also be called on
 * their own, and the authManager setter is reachable only that way.
 */
package com.garnorex.compass;

import com.garnorex.compass.auth.AuthManager;
import com.garnorex.internal.sdk.RobinServiceFactory;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills robinServiceFactory and httpClient of a SamlSsoActivity, reading each provider once per
 * injectMembers call. The third injected field, authManager, is set only through the static
 * injectAuthManager, which DaggerRobinActivityComponent calls.
 */
public final class SamlSsoActivity_MembersInjector implements MembersInjector<SamlSsoActivity> {
  /**
   * Read on every injectMembers call, so an unscoped binding gives each activity instance its own
   * factory.
   */
  private final Provider<RobinServiceFactory> robinServiceFactoryProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public SamlSsoActivity_MembersInjector(
      Provider<RobinServiceFactory> robinServiceFactoryProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.robinServiceFactoryProvider = robinServiceFactoryProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static MembersInjector<SamlSsoActivity> create(
      Provider<RobinServiceFactory> robinServiceFactoryProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new SamlSsoActivity_MembersInjector(robinServiceFactoryProvider, httpClientProvider);
  }

  @Override
  public void injectMembers(SamlSsoActivity instance) {
    // Each get() runs once per injection, so the provider's scoping decides whether activities
    // share the same factory and client objects.
    injectRobinServiceFactory(instance, robinServiceFactoryProvider.get());
    injectHttpClient(instance, httpClientProvider.get());
  }

  public static void injectRobinServiceFactory(
      SamlSsoActivity instance, RobinServiceFactory robinServiceFactory) {
    instance.robinServiceFactory = robinServiceFactory;
  }

  public static void injectHttpClient(SamlSsoActivity instance, OkHttpClient httpClient) {
    instance.httpClient = httpClient;
  }

  /**
   * injectMembers never calls this, so an activity injected only through injectMembers keeps
   * authManager unassigned.
   */
  public static void injectAuthManager(SamlSsoActivity instance, AuthManager authManager) {
    instance.authManager = authManager;
  }
}
