/*
 * Declares the root object graph from seven modules. @Singleton makes each singleton-scoped
 * binding exist once per component instance: CodePush, Picasso and both RobinApi clients from
 * SystemModule. Under Dagger's rules for component dependencies, the provision methods below are
 * the only bindings a dependent component such as RobinActivityComponent can request. The two
 * inject methods fill the fields of the application and of NotificationWorker.
 */
package com.garnorex.compass.internal.di;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.garnorex.common.eventbus.EventBus;
import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.auth.AuthInfoProvider;
import com.garnorex.compass.graphics.CircleBitmapFactory;
import com.garnorex.compass.persistence.EventTable;
import com.garnorex.compass.reactnative.UIBufferedActions;
import com.garnorex.internal.sdk.RobinApi;
import com.garnorex.worker.NotificationWorker;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * The application-wide component. Besides injecting the application, it exposes the bindings that
 * RobinActivityComponent depends on.
 */
@Singleton
@Component(
    modules = {
        ContextModule.class,
        SystemModule.class,
        PersistenceModule.class,
        PreferenceModule.class,
        SyncModule.class,
        NetModule.class,
        AnalyticsModule.class
    }
)
public interface RobinApplicationComponent {
    void inject(RobinApplication application);

    void inject(NotificationWorker worker);

    // Two separate ways to reach the application: as its own type here and as a plain Context
    // below.
    RobinApplication applicationContext();

    Context context();

    // Unscoped in PreferenceModule, so each call reads the user preference again. The singleton
    // API clients parse it only when they are first built.
    @Named("environment")
    String currentEnvironment();

    // The state preferences that the release channel lookup reads; exposed so the activity graph
    // can reach them.
    @Named("state")
    SharedPreferences appStatePreferences();

    // Singleton client authenticated with RobinApplication.APP_TOKEN, independent of any signed-in
    // user.
    @Named("app")
    RobinApi apiAppClient();

    // Singleton client whose credential comes from the token stored when it was first built.
    // Before sign-in it has no credential at all.
    @Named("user")
    RobinApi apiUserClient();

    AuthInfoProvider authInfoProvider();

    EventBus eventBus();

    UIBufferedActions uiBufferedActions();

    EventTable eventTable();

    SQLiteDatabase sqliteDatabase();

    ContentResolver contentResolver();

    // Supplied by SyncModule through AccountManager.get on the application.
    AccountManager accountManager();

    CircleBitmapFactory circleBitmapFactory();
}
