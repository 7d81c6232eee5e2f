package com.garnorex.compass.internal.di;

import android.accounts.AccountManager;

import com.garnorex.compass.RobinApplication;

import dagger.Module;
import dagger.Provides;

/**
 * Module for providing the account dependencies that background sync runs on
 */
@Module
public class SyncModule {
    @Provides
    AccountManager provideAccountManager(RobinApplication application) {
        return AccountManager.get(application);
    }
}
