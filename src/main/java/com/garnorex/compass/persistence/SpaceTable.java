/*
 * Stores Space models in a SQLite table and adds two queries beyond the base mapping: the spaces
 * of one location, optionally filtered by name and ordered, and the space tied to a given device.
 * Both queries turn rows into models through modelFromCursor, which looks up each column by name,
 * and both close their cursor before returning. contentValuesFromModel is the write path and fills
 * in a default discovery radius.
 */
package com.garnorex.compass.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnorex.sdk.model.Space;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SpaceTable extends IdentifiableTable<Space> {

    public static final String TABLE_NAME = "space";

    static final String COLUMN_LOCATION_ID = "location_id";
    static final String COLUMN_NAME = "name";
    static final String COLUMN_DESCRIPTION = "description";
    static final String COLUMN_IMAGE = "image";
    static final String COLUMN_DISCOVERY_RADIUS = "discovery_radius";
    static final String COLUMN_CAPACITY = "capacity";
    static final String COLUMN_TYPE = "type";
    static final String COLUMN_IS_DISABLED = "is_disabled";
    static final String COLUMN_CREATED_AT = "created_at";
    static final String COLUMN_UPDATED_AT = "updated_at";

    /**
     * location_id, name and is_disabled are NOT NULL, and discovery_radius is real. Through UNIQUE
     * (id) ON CONFLICT REPLACE, writing a Space whose id already exists overwrites that row. The
     * schema only takes effect when the database is created or upgraded.
     */
    static final String CREATE_SQL = "create table %s ("
            + "id integer primary key, "
            + COLUMN_LOCATION_ID + " integer not null, "
            + COLUMN_NAME + " text not null, "
            + COLUMN_DESCRIPTION + " text null, "
            + COLUMN_IMAGE + " text null, "
            + COLUMN_DISCOVERY_RADIUS + " real null, "
            + COLUMN_CAPACITY + " integer null, "
            + COLUMN_TYPE + " text null, "
            + COLUMN_IS_DISABLED + " integer not null, "
            + COLUMN_CREATED_AT + " integer null, "
            + COLUMN_UPDATED_AT + " integer null, "
            + "UNIQUE (id) ON CONFLICT REPLACE"
            + ");";

    static final String[] COLUMNS = {
            COLUMN_ID,
            COLUMN_LOCATION_ID,
            COLUMN_NAME,
            COLUMN_DESCRIPTION,
            COLUMN_IMAGE,
            COLUMN_DISCOVERY_RADIUS,
            COLUMN_CAPACITY,
            COLUMN_TYPE,
            COLUMN_IS_DISABLED,
            COLUMN_CREATED_AT,
            COLUMN_UPDATED_AT,
    };

    @Inject
    public SpaceTable(RobinDatabaseHelper robinDatabaseHelper) {

        super(robinDatabaseHelper);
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
    protected ContentValues contentValuesFromModel(Space model) {

        ContentValues contentValues = getEmptyContentValues();

        contentValues.put(COLUMN_ID, model.getId());
        contentValues.put(COLUMN_LOCATION_ID, model.getLocationId());
        contentValues.put(COLUMN_NAME, model.getName());
        contentValues.put(COLUMN_DESCRIPTION, model.getDescription());
        contentValues.put(COLUMN_IMAGE, model.getImage());
        // A null discovery radius is stored as 1.5 rather than NULL, so a model written with null
        // reads back with 1.5.
        contentValues.put(COLUMN_DISCOVERY_RADIUS, model.getDiscoveryRadius() != null ? model.getDiscoveryRadius() : 1.5);
        // ContentValues stores the boolean as 1 or 0, which modelFromCursor turns back into a
        // boolean by comparing with 1.
        contentValues.put(COLUMN_IS_DISABLED, model.isDisabled());
        contentValues.put(COLUMN_CAPACITY, model.getCapacity());
        contentValues.put(COLUMN_TYPE, model.getType());
        contentValues.put(COLUMN_CREATED_AT, model.getCreatedAt() == null ? null : model.getCreatedAt().getMillis());
        contentValues.put(COLUMN_UPDATED_AT, model.getUpdatedAt() == null ? null : model.getUpdatedAt().getMillis());

        return contentValues;
    }

    @Override
    protected Space modelFromCursor(Cursor cursor) {

        // Only id, location id and the timestamps go through the constructor; the other fields
        // come from setters. Because every column is looked up by name, callers must select all of
        // them, as the t1.* and spaces.* wildcards below do.
        Space space = new Space(
                cursor.getInt(cursor.getColumnIndex(COLUMN_ID)),
                cursor.getInt(cursor.getColumnIndex(COLUMN_LOCATION_ID)),
                getDateTime(cursor, COLUMN_CREATED_AT),
                getDateTime(cursor, COLUMN_UPDATED_AT)
        );

        space.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        space.setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION)));
        space.setImage(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE)));
        space.setDiscoveryRadius(cursor.getFloat(cursor.getColumnIndex(COLUMN_DISCOVERY_RADIUS)));
        // Any stored value other than 1 reads as not disabled.
        space.setIsDisabled(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_DISABLED)) == 1);
        space.setCapacity(cursor.getInt(cursor.getColumnIndex(COLUMN_CAPACITY)));
        space.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));

        return space;
    }

    /**
     * Returns a List<Space> of the Spaces stored in the table.
     *
     * @param locationId Location that the Spaces must belong to in order to be returned.
     * @param searchTerm Search term to restrict the set of Spaces to be returned.
     * @return List<Space>
     */
    public List<Space> allForLocation(int locationId, String searchTerm) {

        // Passes a null orderBy, so no ORDER BY clause is added.
        return allForLocation(locationId, searchTerm, null);
    }

    /**
     * Returns a List<Space> of the Spaces stored in the table.
     *
     * @param locationId Location that the Spaces must belong to in order to be returned.
     * @param searchTerm Search term to restrict the set of Spaces to be returned.
     * @param orderBy ORDER BY clause for the results
     * @return List<Space>
     */
    public List<Space> allForLocation(int locationId, String searchTerm, String orderBy) {

        List<Space> resultSpaces = new ArrayList<>();

        // Example: locationId 7, searchTerm "desk" and orderBy "name ASC" give SELECT t1.* FROM
        // space AS t1 WHERE t1.location_id=7 AND name LIKE ? ORDER BY name ASC, with the single
        // argument %desk%.
        String search = "SELECT t1.* FROM " + getTableName() + " AS t1";
        String whereQuery = " WHERE t1.location_id=" + Integer.toString(locationId);
        String[] whereArgs = null;

        // Add search term
        if (searchTerm != null && !searchTerm.isEmpty()) {

            // The term is bound as a parameter and wrapped in % so it matches anywhere in the
            // name; by default SQLite's LIKE ignores ASCII case. whereArgs stays null when there
            // is no term, which matches a query that has no placeholder.
            whereQuery += " AND " + SpaceTable.COLUMN_NAME + " LIKE ?";
            whereArgs = new String[]{"%" + searchTerm + "%"};
        }

        // Order the results
        if (orderBy != null && !orderBy.isEmpty()) {

            // orderBy is appended as raw SQL after the WHERE conditions, so it must be a valid
            // ORDER BY expression over the space columns.
            whereQuery += " ORDER BY " + orderBy;
        }
        search += whereQuery;

        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.rawQuery(search, whereArgs);

        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned.
        cursor.moveToFirst();

        // Add Spaces to results array
        while (!cursor.isAfterLast()) {

            resultSpaces.add(modelFromCursor(cursor));

            cursor.moveToNext();
        }
        cursor.close();

        return resultSpaces;
    }

    public Space findForDevice(int deviceId) {

        String query = "SELECT spaces.* FROM " + getTableName() + " AS spaces";
        // The join pairs device rows with spaces through space_id, and the WHERE on devices.id
        // below keeps only the rows for the requested device.
        query += " LEFT JOIN device AS devices ON devices.space_id = spaces.id";

        String[] whereArgs = {Integer.toString(deviceId)};

        query += " WHERE devices.id = ?";

        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.rawQuery(query, whereArgs);

        cursor.moveToFirst();

        // No matching row means an empty cursor and a null result. If several rows match, only the
        // first becomes a Space.
        if (cursor.isAfterLast()) {

            cursor.close();

            return null;
        }

        Space space = modelFromCursor(cursor);

        cursor.close();

        return space;
    }

}
