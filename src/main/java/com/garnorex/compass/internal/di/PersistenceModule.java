/*
 * Declares how persistence objects are built for injection. One RobinDatabaseHelper is created
 * from the application and marked @Singleton. Each table class and the raw SQLiteDatabase are then
 * derived from that helper. The ContentResolver comes from the application as well. Everything
 * here depends on a RobinApplication being available to the component.
 */
package com.garnorex.compass.internal.di;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;

import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.persistence.CalendarTable;
import com.garnorex.compass.persistence.DeviceTable;
import com.garnorex.compass.persistence.EventTable;
import com.garnorex.compass.persistence.IbeaconIdentifierTable;
import com.garnorex.compass.persistence.LocationTable;
import com.garnorex.compass.persistence.OrganizationTable;
import com.garnorex.compass.persistence.RobinDatabaseHelper;
import com.garnorex.compass.persistence.SettingTable;
import com.garnorex.compass.persistence.SpaceTable;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class PersistenceModule {
    /**
     * This is the only scoped binding in the module. Each table built below therefore receives the
     * same helper instance within one component, rather than each opening its own.
     */
    @Provides
    @Singleton
    RobinDatabaseHelper provideDatabaseHelper(RobinApplication application) {
        return new RobinDatabaseHelper(application);
    }

    /**
     * Unscoped, so each request asks the helper for its connection again instead of holding on to
     * an earlier SQLiteDatabase.
     */
    @Provides
    SQLiteDatabase provideDatabase(RobinDatabaseHelper databaseHelper) {
        return databaseHelper.getDatabaseConnection();
    }

    /**
     * The table providers are unscoped. Each injection point gets a new table object, but every
     * one of them wraps the shared singleton helper.
     */
    @Provides
    SpaceTable provideSpaceTable(RobinDatabaseHelper databaseHelper) {
        return new SpaceTable(databaseHelper);
    }

    @Provides
    LocationTable provideLocationTable(RobinDatabaseHelper databaseHelper) {
        return new LocationTable(databaseHelper);
    }

    @Provides
    OrganizationTable provideOrganizationTable(RobinDatabaseHelper databaseHelper) {
        return new OrganizationTable(databaseHelper);
    }

    @Provides
    EventTable provideEventTable(RobinDatabaseHelper databaseHelper) {
        return new EventTable(databaseHelper);
    }

    @Provides
    SettingTable provideSettingTable(RobinDatabaseHelper databaseHelper) {
        return new SettingTable(databaseHelper);
    }

    @Provides
    DeviceTable provideDeviceTable(RobinDatabaseHelper databaseHelper) {
        return new DeviceTable(databaseHelper);
    }

    @Provides
    CalendarTable provideCalendarTable(RobinDatabaseHelper databaseHelper) {
        return new CalendarTable(databaseHelper);
    }

    @Provides
    IbeaconIdentifierTable provideIbeaconIdentifierTable(RobinDatabaseHelper databaseHelper) {
        return new IbeaconIdentifierTable(databaseHelper);
    }

    /**
     * Taken from the application context, so the resolver is not tied to any single activity's
     * lifetime.
     */
    @Provides ContentResolver provideContentResolver(RobinApplication application) {
        return application.getContentResolver();
    }
}
