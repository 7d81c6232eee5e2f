/*
 * Adapts AnalyticsModule.provideIntercom to the Factory interface. Each get resolves the
 * application and auth info provider from their providers, calls the module method and throws
 * NullPointerException with the message shown if it returns null. The static create wraps the
 * three inputs in such a factory. proxyProvideIntercom calls the module method directly with
 * caller-given arguments, skipping both providers and the null check.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.analytics.Intercom;
import com.garnorex.compass.auth.AuthInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideIntercomFactory implements Factory<Intercom> {
  private final AnalyticsModule module;

  private final Provider<RobinApplication> applicationProvider;

  private final Provider<AuthInfoProvider> authInfoProviderProvider;

  public AnalyticsModule_ProvideIntercomFactory(
      AnalyticsModule module,
      Provider<RobinApplication> applicationProvider,
      Provider<AuthInfoProvider> authInfoProviderProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.authInfoProviderProvider = authInfoProviderProvider;
  }

  @Override
  public Intercom get() {
    // Nothing is stored here, so each get calls provideIntercom again and may return a different
    // Intercom.
    return Preconditions.checkNotNull(
        module.provideIntercom(applicationProvider.get(), authInfoProviderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Intercom> create(
      AnalyticsModule module,
      Provider<RobinApplication> applicationProvider,
      Provider<AuthInfoProvider> authInfoProviderProvider) {
    return new AnalyticsModule_ProvideIntercomFactory(module, applicationProvider, authInfoProviderProvider);
  }

  /** Proxies {@link AnalyticsModule#provideIntercom(RobinApplication, AuthInfoProvider)}. */
  public static Intercom proxyProvideIntercom(
      AnalyticsModule instance, RobinApplication application, AuthInfoProvider authInfoProvider) {
    return instance.provideIntercom(application, authInfoProvider);
  }
}
