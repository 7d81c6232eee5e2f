/*
 * Reads Google sign-in settings from a bundled properties asset and exposes them to Dagger as the
 * named "google" properties. The parsed OAuth scopes and the server client id are both derived
 * from that one properties binding.
 */
package com.garnorex.compass.internal.di;

import com.google.android.gms.common.api.Scope;
import com.garnorex.compass.RobinApplication;

import dagger.Provides;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Named;

@dagger.Module
@PerActivity
public class GoogleServicesModule {
  @Provides @Named("google")
  Properties provideGoogleProperties(RobinApplication context) {
    // Try-with-resources closes the asset stream on both success and failure; any IOException,
    // including a missing asset, surfaces as an unchecked RuntimeException.
    try (InputStream stream = context.getAssets().open("google-services.properties")) {
      Properties properties = new Properties();
      properties.load(stream);
      return properties;
    } catch (IOException e) {
      throw new RuntimeException("Couldn't load google services properties");
    }
  }

  @Provides @Named("google")
  Scope[] provideGoogleScopes(@Named("google") Properties properties) {
    // Splits on commas with no trimming. For example, "a,b" gives scopes "a" and "b", while "a, b"
    // gives "a" and " b". A missing or empty value gives no scopes.
    String scopesValue = properties.getProperty("scopes", "");
    String[] scopeStrings = scopesValue.isEmpty() ? new String[0] : scopesValue.split(",");
    Scope[] scopes = new Scope[scopeStrings.length];
    for (int i = 0; i < scopeStrings.length; i++) {
      scopes[i] = new Scope(scopeStrings[i]);
    }

    // A value of "," also ends up here: split drops trailing empty strings, so it yields zero
    // scopes and this check throws.
    if (scopes.length == 0) {
      throw new RuntimeException("Missing scopes for Google authentication.");
    }

    return scopes;
  }

  @Provides @Named("googleClientId")
  String providesGoogleClientId(@Named("google") Properties properties) {
    // Returns null when the key is absent, and the factory then throws NullPointerException.
    return properties.getProperty("serverClientId");
  }
}
