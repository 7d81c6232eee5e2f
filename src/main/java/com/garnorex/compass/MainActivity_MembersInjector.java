/*
 * Sets MainActivity's AuthActionHandler, AccountManager and EventBus fields from the providers
 * given at construction. injectMembers calls the static setters in that order, and a component may
 * also call a single setter on its own.
 */
package com.garnorex.compass;

import android.accounts.AccountManager;

import com.garnorex.common.eventbus.EventBus;
import com.garnorex.compass.auth.AuthActionHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the three injected fields of a MainActivity, reading each provider once per injectMembers
 * call. The setters write the package-private fields directly.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * The injector keeps the providers rather than their values, so each injectMembers call yields
   * whatever instance each binding supplies.
   */
  private final Provider<AuthActionHandler> authActionHandlerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<EventBus> eventBusProvider;

  public MainActivity_MembersInjector(
      Provider<AuthActionHandler> authActionHandlerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<EventBus> eventBusProvider) {
    this.authActionHandlerProvider = authActionHandlerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * Static equivalent of the constructor.
   */
  public static MembersInjector<MainActivity> create(
      Provider<AuthActionHandler> authActionHandlerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<EventBus> eventBusProvider) {
    return new MainActivity_MembersInjector(
        authActionHandlerProvider, accountManagerProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // If a provider throws, the fields after it stay unset.
    injectAuthActionHandler(instance, authActionHandlerProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectEventBus(instance, eventBusProvider.get());
  }

  /**
   * Assigns straight to the field, so this setter must be in MainActivity's package.
   */
  public static void injectAuthActionHandler(MainActivity instance, AuthActionHandler authActionHandler) {
    instance.authActionHandler = authActionHandler;
  }

  public static void injectAccountManager(MainActivity instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectEventBus(MainActivity instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }
}
