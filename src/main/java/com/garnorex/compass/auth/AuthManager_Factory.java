/*
 * Constructs a new AuthManager on every get() from eight providers, reading each provider at that
 * moment. create and the constructor produce the same factory. The ordering of the constructor
 * arguments is the one thing a change here must keep in step with AuthManager.
 */
package com.garnorex.compass.auth;

import android.accounts.AccountManager;

import com.garnorex.common.eventbus.EventBus;
import com.garnorex.compass.persistence.RobinDatabaseHelper;
import com.garnorex.internal.sdk.RobinApi;
import com.garnorex.internal.sdk.RobinServiceFactory;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthManager_Factory implements Factory<AuthManager> {
  private final Provider<DeviceRegistrar> deviceRegistrarProvider;

  private final Provider<AuthInfoProvider> authInfoProviderProvider;

  private final Provider<RobinServiceFactory> robinServiceFactoryProvider;

  /**
   * AuthManager's constructor expects the RobinApi bound as "user". This field has no qualifier,
   * so the right binding depends entirely on which provider the caller passes to create.
   */
  private final Provider<RobinApi> apiUserClientProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<RobinDatabaseHelper> robinDatabaseHelperProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<EventBus> eventBusProvider;

  public AuthManager_Factory(
      Provider<DeviceRegistrar> deviceRegistrarProvider,
      Provider<AuthInfoProvider> authInfoProviderProvider,
      Provider<RobinServiceFactory> robinServiceFactoryProvider,
      Provider<RobinApi> apiUserClientProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RobinDatabaseHelper> robinDatabaseHelperProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<EventBus> eventBusProvider) {
    this.deviceRegistrarProvider = deviceRegistrarProvider;
    this.authInfoProviderProvider = authInfoProviderProvider;
    this.robinServiceFactoryProvider = robinServiceFactoryProvider;
    this.apiUserClientProvider = apiUserClientProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.robinDatabaseHelperProvider = robinDatabaseHelperProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public AuthManager get() {
    // The arguments follow the AuthManager constructor order exactly. Because each provider has a
    // distinct type, a reordering would fail to compile rather than silently swap dependencies.
    // Each call yields a separate AuthManager, so sharing one instance depends on scoping where
    // this factory is used.
    return new AuthManager(
        deviceRegistrarProvider.get(),
        authInfoProviderProvider.get(),
        robinServiceFactoryProvider.get(),
        apiUserClientProvider.get(),
        okHttpClientProvider.get(),
        robinDatabaseHelperProvider.get(),
        accountManagerProvider.get(),
        eventBusProvider.get());
  }

  /**
   * The parameters must appear in the same order as the constructor's for create and the
   * constructor to remain interchangeable.
   */
  public static Factory<AuthManager> create(
      Provider<DeviceRegistrar> deviceRegistrarProvider,
      Provider<AuthInfoProvider> authInfoProviderProvider,
      Provider<RobinServiceFactory> robinServiceFactoryProvider,
      Provider<RobinApi> apiUserClientProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RobinDatabaseHelper> robinDatabaseHelperProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<EventBus> eventBusProvider) {
    return new AuthManager_Factory(
        deviceRegistrarProvider,
        authInfoProviderProvider,
        robinServiceFactoryProvider,
        apiUserClientProvider,
        okHttpClientProvider,
        robinDatabaseHelperProvider,
        accountManagerProvider,
        eventBusProvider);
  }
}
