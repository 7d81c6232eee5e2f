/*
 * Declares how an Intercom is made from the application and the auth info provider, and marks that
 * binding as a singleton for any component that includes this module.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.analytics.Intercom;
import com.garnorex.compass.auth.AuthInfoProvider;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module for providing analytics dependencies
 */
@Module
@Singleton
public class AnalyticsModule {

    @Provides
    @Singleton
    Intercom provideIntercom(RobinApplication application, AuthInfoProvider authInfoProvider) {
        return new Intercom(application, authInfoProvider);
    }
}
