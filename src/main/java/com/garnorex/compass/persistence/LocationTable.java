/*
 * Maps Location models to and from rows of a SQLite table, supplying the create statement, the
 * column list and the two row conversions that the IdentifiableTable base works with.
 * contentValuesFromModel flattens a model into ContentValues for writing, and modelFromCursor
 * rebuilds a model from the cursor's current row, looking each column up by name. The schema
 * string, COLUMNS and both mappers name the same columns, so a new column has to be added to all
 * four.
 */
package com.garnorex.compass.persistence;

import android.content.ContentValues;
import android.database.Cursor;

import com.garnorex.sdk.model.Location;

import javax.inject.Inject;

public class LocationTable extends IdentifiableTable<Location> {

    public static final String TABLE_NAME = "location";

    static final String COLUMN_ACCOUNT_ID = "account_id";
    static final String COLUMN_NAME = "name";
    static final String COLUMN_DESCRIPTION = "description";
    static final String COLUMN_ADDRESS = "address";
    static final String COLUMN_IMAGE = "image";
    static final String COLUMN_LATITUDE = "latitude";
    static final String COLUMN_LONGITUDE = "longitude";
    static final String COLUMN_CREATED_AT = "created_at";
    static final String COLUMN_UPDATED_AT = "updated_at";

    /**
     * getCreateSql fills the %s placeholder with the table name. Because of UNIQUE (id) ON
     * CONFLICT REPLACE, inserting a Location whose id is already stored replaces the old row
     * instead of failing. This SQL runs only when RobinDatabaseHelper creates or upgrades the
     * database, so a schema change here also needs a new DATABASE_VERSION there.
     */
    static final String CREATE_SQL = "create table %s ("
            + "id integer primary key, "
            + COLUMN_ACCOUNT_ID + " integer not null, "
            + COLUMN_NAME + " text not null, "
            + COLUMN_DESCRIPTION + " text null, "
            + COLUMN_ADDRESS + " text null, "
            + COLUMN_IMAGE + " text null, "
            + COLUMN_LATITUDE + " float null, "
            + COLUMN_LONGITUDE + " float null, "
            + COLUMN_CREATED_AT + " integer null, "
            + COLUMN_UPDATED_AT + " integer null, "
            + "UNIQUE (id) ON CONFLICT REPLACE"
            + ");";

    /**
     * getColumns returns this array; keep it in step with the columns in CREATE_SQL.
     */
    static final String[] COLUMNS = {
            COLUMN_ID,
            COLUMN_ACCOUNT_ID,
            COLUMN_NAME,
            COLUMN_DESCRIPTION,
            COLUMN_ADDRESS,
            COLUMN_IMAGE,
            COLUMN_LATITUDE,
            COLUMN_LONGITUDE,
            COLUMN_CREATED_AT,
            COLUMN_UPDATED_AT,
    };

    @Inject
    public LocationTable(RobinDatabaseHelper databaseHelper) {

        super(databaseHelper);
    }

    @Override
    public String getTableName() {

        return TABLE_NAME;
    }

    @Override
    public String getCreateSql() {

        return String.format(CREATE_SQL, getTableName());
    }

    @Override
    public String[] getColumns() {

        return COLUMNS;
    }

    @Override
    protected ContentValues contentValuesFromModel(Location model) {

        ContentValues contentValues = getEmptyContentValues();

        contentValues.put(COLUMN_ID, model.getId());
        // account_id and name are NOT NULL in the schema, so an insert with a null name fails on
        // that constraint.
        contentValues.put(COLUMN_ACCOUNT_ID, model.getAccountId());
        contentValues.put(COLUMN_NAME, model.getName());
        contentValues.put(COLUMN_DESCRIPTION, model.getDescription());
        contentValues.put(COLUMN_ADDRESS, model.getAddress());
        contentValues.put(COLUMN_IMAGE, model.getImage());
        contentValues.put(COLUMN_LATITUDE, model.getLatitude());
        contentValues.put(COLUMN_LONGITUDE, model.getLongitude());
        // A null timestamp is written as SQL NULL rather than dereferenced; otherwise the long
        // from getMillis is stored in the integer column.
        contentValues.put(COLUMN_CREATED_AT, model.getCreatedAt() == null ? null : model.getCreatedAt().getMillis());
        contentValues.put(COLUMN_UPDATED_AT, model.getUpdatedAt() == null ? null : model.getUpdatedAt().getMillis());

        return contentValues;
    }

    @Override
    protected Location modelFromCursor(Cursor cursor) {

        // Only id, account id and the two timestamps go through the constructor, and the rest are
        // set afterwards. Every column is found by name with getColumnIndex, so the cursor must
        // come from a query that selects all of these columns.
        Location location = new Location(
                cursor.getInt(cursor.getColumnIndex(COLUMN_ID)),
                cursor.getInt(cursor.getColumnIndex(COLUMN_ACCOUNT_ID)),
                getDateTime(cursor, COLUMN_CREATED_AT),
                getDateTime(cursor, COLUMN_UPDATED_AT)
        );

        location.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        location.setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION)));
        location.setImage(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE)));
        location.setAddress(cursor.getString(cursor.getColumnIndex(COLUMN_ADDRESS)));
        // Latitude and longitude are read back with getFloat, to match the float columns they are
        // stored in.
        location.setLatitude(cursor.getFloat(cursor.getColumnIndex(COLUMN_LATITUDE)));
        location.setLongitude(cursor.getFloat(cursor.getColumnIndex(COLUMN_LONGITUDE)));

        return location;
    }

}
