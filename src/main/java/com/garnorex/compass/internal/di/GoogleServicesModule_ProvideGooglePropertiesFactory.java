/*
 * Adapts GoogleServicesModule.provideGoogleProperties to Dagger's Factory interface. get() pulls
 * the application from its provider, calls the module and rejects a null result. create() wraps a
 * module and provider in a new factory, and the static proxy calls the module method directly.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.RobinApplication;

import dagger.internal.Factory;

import java.util.Properties;

import javax.inject.Provider;

public final class GoogleServicesModule_ProvideGooglePropertiesFactory implements Factory<Properties> {
  private final GoogleServicesModule module;
  private final Provider<RobinApplication> contextProvider;

  public GoogleServicesModule_ProvideGooglePropertiesFactory(GoogleServicesModule module, Provider<RobinApplication> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Properties get() {
    // The application provider is queried on every get(), and nothing here caches, so each call
    // reads the asset again.
    Properties provided = module.provideGoogleProperties(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Properties> create(GoogleServicesModule module, Provider<RobinApplication> contextProvider) {
    return new GoogleServicesModule_ProvideGooglePropertiesFactory(module, contextProvider);
  }

  /** Proxies {@link GoogleServicesModule#provideGoogleProperties(RobinApplication)}. */
  public static Properties proxyProvideGoogleProperties(GoogleServicesModule instance, RobinApplication context) {
    // Unlike get(), applies no null check to the result.
    return instance.provideGoogleProperties(context);
  }
}
