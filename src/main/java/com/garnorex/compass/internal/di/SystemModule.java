package com.garnorex.compass.internal.di;

import android.content.pm.ApplicationInfo;

import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.auth.AuthInfoProvider;
import com.garnorex.compass.model.ReleaseChannel;
import com.garnorex.internal.sdk.RobinApi;
import com.garnorex.sdk.credential.AccessTokenCredential;
import com.microsoft.codepush.react.CodePush;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.client.OkClient;

/**
 * Module for providing system-wide services: updates, the API clients and image loading
 */
@Module
public class SystemModule {
    /**
     * CodePush takes the updates of the release channel's deployment; a debuggable build runs it in
     * debug mode.
     */
    @Provides
    @Singleton
    CodePush provideCodePush(RobinApplication application, ReleaseChannel releaseChannel) {
        boolean debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return new CodePush(releaseChannel.getCodePushKey(), application, debuggable);
    }

    /**
     * The client of the application itself, authenticated with the app token.
     */
    @Provides
    @Singleton
    @Named("app")
    RobinApi provideRobinApiAppClient(OkHttpClient httpClient, @Named("environment") String environment) {
        RobinApi apiClient = new RobinApi(new AccessTokenCredential(RobinApplication.APP_TOKEN), new OkClient(httpClient));
        apiClient.setEndpoint(HttpUrl.parse(environment));
        return apiClient;
    }

    /**
     * The client of the signed-in user. Before sign-in there is no stored token and the client has
     * no credential; AuthManager sets one when sign-in completes.
     */
    @Provides
    @Singleton
    @Named("user")
    RobinApi provideRobinApiUserClient(OkHttpClient httpClient,
                                       AuthInfoProvider authInfoProvider,
                                       @Named("environment") String environment) {
        String accessToken = authInfoProvider.getAccessToken();
        RobinApi apiClient = accessToken == null
            ? new RobinApi(new OkClient(httpClient))
            : new RobinApi(new AccessTokenCredential(accessToken), new OkClient(httpClient));
        apiClient.setEndpoint(HttpUrl.parse(environment));
        return apiClient;
    }

    @Provides
    @Singleton
    Picasso providePicasso(RobinApplication application) {
        return new Picasso.Builder(application).build();
    }
}
