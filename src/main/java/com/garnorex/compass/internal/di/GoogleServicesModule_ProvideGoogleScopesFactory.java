/*
 * Adapts GoogleServicesModule.provideGoogleScopes to Dagger's Factory interface. get() fetches the
 * properties from its provider, has the module parse them into Scope objects and rejects a null
 * array. create() and the static proxy offer factory construction and a direct module call.
 */
package com.garnorex.compass.internal.di;

import com.google.android.gms.common.api.Scope;

import dagger.internal.Factory;

import java.util.Properties;

import javax.inject.Provider;

public final class GoogleServicesModule_ProvideGoogleScopesFactory implements Factory<Scope[]> {
  private final GoogleServicesModule module;
  private final Provider<Properties> propertiesProvider;

  public GoogleServicesModule_ProvideGoogleScopesFactory(GoogleServicesModule module, Provider<Properties> propertiesProvider) {
    this.module = module;
    this.propertiesProvider = propertiesProvider;
  }

  @Override
  public Scope[] get() {
    // The module itself throws RuntimeException when no scopes are found, so the null check here
    // only guards against a null array.
    Scope[] provided = module.provideGoogleScopes(propertiesProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Scope[]> create(GoogleServicesModule module, Provider<Properties> propertiesProvider) {
    return new GoogleServicesModule_ProvideGoogleScopesFactory(module, propertiesProvider);
  }

  /** Proxies {@link GoogleServicesModule#provideGoogleScopes(Properties)}. */
  public static Scope[] proxyProvideGoogleScopes(GoogleServicesModule instance, Properties properties) {
    // Bypasses the null check that get() applies.
    return instance.provideGoogleScopes(properties);
  }
}
