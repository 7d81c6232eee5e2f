/*
 * Opens the app's SQLite file and owns the list of table objects whose create statements make up
 * the schema. The constructor deletes a legacy database file and fills tables before any
 * connection is opened. That order matters because SQLiteOpenHelper calls onCreate and onUpgrade
 * on first open, and both loop over tables. flush empties every table but leaves the schema in
 * place.
 */
package com.garnorex.compass.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Inject;

public class RobinDatabaseHelper extends SQLiteOpenHelper {

    private static final String LEGACY_ENCRYPTED_DATABASE_NAME = "encryptedStorage.sqlite";

    private static final String DATABASE_NAME = "storage.sqlite";

    // All tables get dropped and rebuilt during `onUpgrade()` whenever this changes
    private static final int DATABASE_VERSION = 39;

    protected Table[] tables;

    @Inject
    public RobinDatabaseHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        // This runs on every construction; when the legacy file is absent, deleteDatabase simply
        // returns false.
        runLegacyMigration(context);
        init();
    }

    private void runLegacyMigration(Context context) {

        context.deleteDatabase(LEGACY_ENCRYPTED_DATABASE_NAME);
    }

    protected void init() {

        // Each table receives this helper. The array order is the order in which tables are
        // created, dropped and flushed.
        tables = new Table[]{
                new SpaceTable(this),
                new LocationTable(this),
                new OrganizationTable(this),
                new SettingTable(this),
                new EventTable(this),
                new DeviceTable(this),
                new CalendarTable(this),
                new IbeaconIdentifierTable(this)
        };
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        for (Table table : tables) {

            db.execSQL(table.getCreateSql());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        for (Table table : tables) {

            // IF EXISTS keeps the drop from failing for tables that the old schema lacked.
            db.execSQL("DROP TABLE IF EXISTS " + table.getTableName());
        }

        onCreate(db);
    }

    public void flush() {

        SQLiteDatabase db = getDatabaseConnection();
        for (Table table : tables) {
            // DELETE removes the rows but keeps the tables, unlike onUpgrade, which drops them.
            db.execSQL("DELETE FROM " + table.getTableName());
        }
    }

    public SQLiteDatabase getDatabaseConnection() {

        // The first call opens the file through getWritableDatabase, which runs onCreate or
        // onUpgrade if needed.
        return getWritableDatabase();
    }

}
