/*
 * Supplies the application object given to its constructor, and that application's base context,
 * to any component that includes this module; both come from the one stored reference.
 */
package com.garnorex.compass.internal.di;

import android.content.Context;

import com.garnorex.compass.RobinApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module for providing context dependencies
 */
@Module
@Singleton
public class ContextModule {

    private final RobinApplication application;

    public ContextModule(RobinApplication application) {
        this.application = application;
    }

    @Provides
    RobinApplication provideRobinApplication() {
        return application;
    }

    @Provides
    Context provideBaseContext() {
        return application.getBaseContext();
    }
}
