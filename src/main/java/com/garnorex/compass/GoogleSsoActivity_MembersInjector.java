/*
 * Sets the six @Inject fields of GoogleSsoActivity from the providers it is built with.
 * injectMembers pulls one value from each provider and passes it to the matching static setter; a
 * component can also call a setter on its own with a value it already holds.
 */
package com.garnorex.compass;

import com.garnorex.common.eventbus.EventBus;
import com.garnorex.compass.auth.AuthInfoProvider;
import com.garnorex.compass.auth.AuthManager;
import com.garnorex.internal.sdk.service.AuthService;
import com.google.android.gms.common.api.Scope;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a GoogleSsoActivity, reading each provider once per injectMembers
 * call. The setters write the package-private fields directly, so they must stay non-private.
 */
public final class GoogleSsoActivity_MembersInjector implements MembersInjector<GoogleSsoActivity> {
  /**
   * One provider per injected field, kept for the life of the injector and read again on every
   * injectMembers call.
   */
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<AuthInfoProvider> authInfoProviderProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Scope[]> googleScopesProvider;

  private final Provider<String> googleClientIdProvider;

  /**
   * Only stores the providers; nothing is read from them until injectMembers runs.
   */
  public GoogleSsoActivity_MembersInjector(
      Provider<AuthManager> authManagerProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AuthInfoProvider> authInfoProviderProvider,
      Provider<EventBus> eventBusProvider,
      Provider<Scope[]> googleScopesProvider,
      Provider<String> googleClientIdProvider) {
    this.authManagerProvider = authManagerProvider;
    this.authServiceProvider = authServiceProvider;
    this.authInfoProviderProvider = authInfoProviderProvider;
    this.eventBusProvider = eventBusProvider;
    this.googleScopesProvider = googleScopesProvider;
    this.googleClientIdProvider = googleClientIdProvider;
  }

  /**
   * Static equivalent of the constructor that returns the injector typed as MembersInjector.
   */
  public static MembersInjector<GoogleSsoActivity> create(
      Provider<AuthManager> authManagerProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AuthInfoProvider> authInfoProviderProvider,
      Provider<EventBus> eventBusProvider,
      Provider<Scope[]> googleScopesProvider,
      Provider<String> googleClientIdProvider) {
    return new GoogleSsoActivity_MembersInjector(
        authManagerProvider, authServiceProvider, authInfoProviderProvider, eventBusProvider, googleScopesProvider, googleClientIdProvider);
  }

  @Override
  public void injectMembers(GoogleSsoActivity instance) {
    // Fields are set in declaration order; if a provider throws, the fields after it stay unset.
    injectAuthManager(instance, authManagerProvider.get());
    injectAuthService(instance, authServiceProvider.get());
    injectAuthInfoProvider(instance, authInfoProviderProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectGoogleScopes(instance, googleScopesProvider.get());
    injectGoogleClientId(instance, googleClientIdProvider.get());
  }

  /**
   * Assigns straight to the field, so this setter must live in the same package as
   * GoogleSsoActivity.
   */
  public static void injectAuthManager(GoogleSsoActivity instance, AuthManager authManager) {
    instance.authManager = authManager;
  }

  public static void injectAuthService(GoogleSsoActivity instance, AuthService authService) {
    instance.authService = authService;
  }

  public static void injectAuthInfoProvider(GoogleSsoActivity instance, AuthInfoProvider authInfoProvider) {
    instance.authInfoProvider = authInfoProvider;
  }

  public static void injectEventBus(GoogleSsoActivity instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  /**
   * Stores the array it is given; GoogleSsoActivity.onCreate needs it to hold at least one scope.
   */
  public static void injectGoogleScopes(GoogleSsoActivity instance, Scope[] googleScopes) {
    instance.googleScopes = googleScopes;
  }

  public static void injectGoogleClientId(GoogleSsoActivity instance, String googleClientId) {
    instance.googleClientId = googleClientId;
  }
}
