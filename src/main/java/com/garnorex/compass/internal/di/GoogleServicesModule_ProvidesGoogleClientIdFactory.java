/*
 * Adapts GoogleServicesModule.providesGoogleClientId to Dagger's Factory interface. get() fetches
 * the properties from its provider, reads the client id through the module and refuses null.
 * create() builds the factory, and the static proxy calls the module directly.
 */
package com.garnorex.compass.internal.di;

import dagger.internal.Factory;

import java.util.Properties;

import javax.inject.Provider;

public final class GoogleServicesModule_ProvidesGoogleClientIdFactory implements Factory<String> {
  private final GoogleServicesModule module;
  private final Provider<Properties> propertiesProvider;

  public GoogleServicesModule_ProvidesGoogleClientIdFactory(GoogleServicesModule module, Provider<Properties> propertiesProvider) {
    this.module = module;
    this.propertiesProvider = propertiesProvider;
  }

  @Override
  public String get() {
    String provided = module.providesGoogleClientId(propertiesProvider.get());
    // The module returns Properties.getProperty's result, which is null when "serverClientId" is
    // absent, so for a file without that key get() throws NullPointerException here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<String> create(GoogleServicesModule module, Provider<Properties> propertiesProvider) {
    return new GoogleServicesModule_ProvidesGoogleClientIdFactory(module, propertiesProvider);
  }

  /** Proxies {@link GoogleServicesModule#providesGoogleClientId(Properties)}. */
  public static String proxyProvidesGoogleClientId(GoogleServicesModule instance, Properties properties) {
    // In that same case, this proxy returns null instead of throwing.
    return instance.providesGoogleClientId(properties);
  }
}
