/*
 * Maps Calendar models to rows of the calendar table and back, with one row per space.
 * contentValuesFromModel and modelFromCursor are the two halves of that conversion, storing date
 * fields as epoch milliseconds, and generateWhereFromModel lets the base Table locate a model's
 * row by its space id. find and exists look a row up directly from a Space.
 */
package com.garnorex.compass.persistence;

import android.content.ContentValues;
import android.database.Cursor;

import com.garnorex.sdk.model.Calendar;
import com.garnorex.sdk.model.Space;

import java.util.Locale;

public class CalendarTable extends Table<Calendar> {

    public static final String TABLE_NAME = "calendar";

    @Override
    public String getTableName() { return TABLE_NAME; }

    public static final String COLUMN_SPACE_ID = "space_id";
    public static final String COLUMN_REMOTE_TYPE = "remote_type";
    public static final String COLUMN_CALENDAR_ID = "calendar_id";
    public static final String COLUMN_SPACE_RESOURCE_ID = "space_resource_id";
    public static final String COLUMN_SPACE_RESOURCE_EMAIL = "space_resource_email";
    public static final String COLUMN_SUBSCRIBER_ID = "subscriber_id";
    public static final String COLUMN_SUBSCRIBER_EXPIRES_AT = "subscriber_expires_at";
    public static final String COLUMN_CREATED_AT = "created_at";

    /**
     * space_id is unique, so a space has at most one row; the ON CONFLICT REPLACE clause covers
     * only the autoincrement _id, so a second insert for the same space meets the plain unique
     * constraint instead.
     */
    public static final String CREATE_SQL =
        "create table %s (" +
            "_id integer primary key autoincrement, " +
            "space_id integer not null unique, " +
            "remote_type integer null, " +
            "calendar_id integer not null, " +
            "space_resource_id integer null, " +
            "space_resource_email integer null, " +
            "subscriber_id integer null, " +
            "subscriber_expires_at integer null, " +
            "created_at integer null, " +
            "UNIQUE (_id) ON CONFLICT REPLACE" +
        ");";

    /**
     * Leaves out _id, which SQLite assigns; rows are told apart by space_id instead.
     */
    private static final String[] COLUMNS = new String[] {
        COLUMN_SPACE_ID,
        COLUMN_REMOTE_TYPE,
        COLUMN_CALENDAR_ID,
        COLUMN_SPACE_RESOURCE_ID,
        COLUMN_SPACE_RESOURCE_EMAIL,
        COLUMN_SUBSCRIBER_ID,
        COLUMN_SUBSCRIBER_EXPIRES_AT,
        COLUMN_CREATED_AT,
    };

    @Override
    public String getCreateSql() { return String.format(CREATE_SQL, getTableName()); }

    @Override
    public String[] getColumns() { return COLUMNS; }

    public CalendarTable(RobinDatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    @Override
    protected ContentValues contentValuesFromModel(Calendar model) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_SPACE_ID, model.getSpaceId());
        values.put(COLUMN_REMOTE_TYPE, model.getRemoteType());
        values.put(COLUMN_CALENDAR_ID, model.getCalendarId());
        values.put(COLUMN_SPACE_RESOURCE_ID, model.getSpaceResourceId());
        values.put(COLUMN_SPACE_RESOURCE_EMAIL, model.getSpaceResourceEmail());
        values.put(COLUMN_SUBSCRIBER_ID, model.getSubscriberId());
        // Absent dates are stored as SQL NULL rather than 0, keeping a missing date distinct from
        // the epoch.
        values.put(COLUMN_SUBSCRIBER_EXPIRES_AT, model.getSubscriberExpiresAt() == null ? null : model.getSubscriberExpiresAt().getMillis());
        values.put(COLUMN_CREATED_AT, model.getCreatedAt() == null ? null : model.getCreatedAt().getMillis());
        return values;
    }

    protected static final String SQL_WHERE_FROM_MODEL = "%s = %d";
    @Override
    protected String generateWhereFromModel(Calendar model) {
        // Locale.US keeps the %d digits in ASCII; space id 42 gives "space_id = 42".
        return String.format(Locale.US, SQL_WHERE_FROM_MODEL, COLUMN_SPACE_ID, model.getSpaceId());
    }

    @Override
    protected Calendar modelFromCursor(Cursor cursor) {
        // Space id and both dates go through the constructor; the remaining string columns are
        // copied through setters afterwards.
        Calendar model = new Calendar(cursor.getInt(cursor.getColumnIndex(COLUMN_SPACE_ID)),
            getDateTime(cursor, COLUMN_SUBSCRIBER_EXPIRES_AT),
            getDateTime(cursor, COLUMN_CREATED_AT));
        model.setRemoteType(cursor.getString(cursor.getColumnIndex(COLUMN_REMOTE_TYPE)));
        model.setCalendarId(cursor.getString(cursor.getColumnIndex(COLUMN_CALENDAR_ID)));
        model.setSpaceResourceId(cursor.getString(cursor.getColumnIndex(COLUMN_SPACE_RESOURCE_ID)));
        model.setSpaceResourceEmail(cursor.getString(cursor.getColumnIndex(COLUMN_SPACE_RESOURCE_EMAIL)));
        model.setSubscriberId(cursor.getString(cursor.getColumnIndex(COLUMN_SUBSCRIBER_ID)));
        return model;
    }

    public Calendar find(Space space) {
        // Inlines the space's id into the clause, so no selection arguments are bound.
        return super.find(COLUMN_SPACE_ID + " = " + space.getId(), null);
    }

    public boolean exists(Space space) {
        // A row exists when find returns non-null for the same space_id clause.
        return super.find(COLUMN_SPACE_ID + " = " + space.getId(), null) != null;
    }
}
