package com.garnorex.compass.internal.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnorex.compass.R;
import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.model.ReleaseChannel;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

/**
 * Module for providing the application's shared preferences and the settings kept in them
 */
@Module
public class PreferenceModule {
    @Provides
    @Named("user")
    SharedPreferences provideUserPreferences(RobinApplication application) {
        return application.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @Provides
    @Named("auth")
    SharedPreferences provideSecureAuthPreferences(RobinApplication application) {
        return application.getSharedPreferences("auth", Context.MODE_PRIVATE);
    }

    @Provides
    @Named("state")
    SharedPreferences provideAppStatePreferences(RobinApplication application) {
        return application.getSharedPreferences("state", Context.MODE_PRIVATE);
    }

    /**
     * The API base URL. The user preference named by R.string.pref_environment overrides the
     * production URL.
     */
    @Provides
    @Named("environment")
    String provideCurrentEnvironment(@Named("user") SharedPreferences userPreferences, Context context) {
        return userPreferences.getString(
            context.getString(R.string.pref_environment),
            context.getString(R.string.robin_api_production_url));
    }

    /**
     * The channel is stored by its name; with none stored, the default channel is used.
     */
    @Provides
    ReleaseChannel provideReleaseChannel(@Named("state") SharedPreferences appStatePreferences,
                                         RobinApplication application) {
        return ReleaseChannel.fromName(appStatePreferences.getString(
            application.getString(R.string.state_release_channel_key),
            ReleaseChannel.DEFAULT_CHANNEL.getName()));
    }
}
