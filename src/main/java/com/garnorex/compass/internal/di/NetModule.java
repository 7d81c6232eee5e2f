/*
 * Supplies networking objects to Dagger: a plain OkHttpClient, a service factory rooted at the
 * named environment URL, and service interfaces taken from one of two RobinApi clients. The client
 * is chosen by name: "app" for authentication, and "user" for the account, places, settings and
 * event services.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.internal.sdk.RobinApi;
import com.garnorex.internal.sdk.RobinServiceFactory;
import com.garnorex.internal.sdk.service.AuthService;
import com.garnorex.internal.sdk.service.SettingsService;
import com.garnorex.sdk.service.AccountService;
import com.garnorex.sdk.service.EventService;
import com.garnorex.sdk.service.PlacesService;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module
public class NetModule {
  @Provides
  OkHttpClient provideHttpClient() {
    // Each request gives a new client with default settings.
    return new OkHttpClient();
  }

  @Provides
  RobinServiceFactory provideServiceFactory(@Named("environment") String environment) {
    // HttpUrl.parse returns null for a string it cannot parse as an http or https URL, and that
    // null is what reaches RobinServiceFactory.
    return new RobinServiceFactory(HttpUrl.parse(environment));
  }

  /**
   * App Client
   */

  @Provides
  AuthService provideAuthService(@Named("app") RobinApi apiAppClient) {
    // Taken from the app client, which, unlike the user client, is built without the auth
    // provider.
    return apiAppClient.getService(AuthService.class);
  }

  /**
   * User Client
   */

  @Provides
  AccountService provideAccountService(@Named("user") RobinApi apiClient) {
    return apiClient.getService(AccountService.class);
  }

  @Provides
  PlacesService providePlacesService(@Named("user") RobinApi apiClient) {
    return apiClient.getService(PlacesService.class);
  }

  @Provides
  SettingsService provideSettingsService(@Named("user") RobinApi apiClient) {
    return apiClient.getService(SettingsService.class);
  }

  @Provides
  EventService provideEventService(@Named("user") RobinApi apiClient) {
    return apiClient.getService(EventService.class);
  }
}
