/*
 * Builds a new AuthActionHandler on every get(). The event bus and auth manager are read from
 * their providers at that moment, not when the factory is constructed.
 */
package com.garnorex.compass.auth;

import com.garnorex.common.eventbus.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthActionHandler_Factory implements Factory<AuthActionHandler> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<AuthManager> authManagerProvider;

  public AuthActionHandler_Factory(
      Provider<EventBus> eventBusProvider, Provider<AuthManager> authManagerProvider) {
    this.eventBusProvider = eventBusProvider;
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public AuthActionHandler get() {
    return new AuthActionHandler(eventBusProvider.get(), authManagerProvider.get());
  }

  /**
   * Gives the same result as calling the constructor directly.
   */
  public static Factory<AuthActionHandler> create(
      Provider<EventBus> eventBusProvider, Provider<AuthManager> authManagerProvider) {
    return new AuthActionHandler_Factory(eventBusProvider, authManagerProvider);
  }
}
