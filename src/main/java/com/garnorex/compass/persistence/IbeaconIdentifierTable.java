/*
 * Persists IbeaconIdentifier models in the identifier table, with SQLite assigning each row an
 * autoincrement _id while models are matched by URN. contentValuesFromModel writes the URN and
 * interface as strings and the creation time as epoch milliseconds; modelFromCursor reverses this,
 * keeping a missing device id as null and turning an unparsable URN into a null one.
 * generateWhereFromModel matches rows on the URN ignoring case.
 */
package com.garnorex.compass.persistence;

import android.content.ContentValues;
import android.database.Cursor;

import com.garnorex.sdk.model.IbeaconIdentifier;
import com.garnorex.sdk.model.Identifier;
import com.garnorex.sdk.model.Urn;

import java.net.URISyntaxException;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class IbeaconIdentifierTable extends Table<IbeaconIdentifier> {
    public static final String TABLE_NAME = "identifier";

    @Override
    public String getTableName() { return TABLE_NAME; }

    /**
     * Every column except device_id is not null, so the model must supply a URN, interface, value,
     * creation time, major, minor and UUID.
     */
    static final String CREATE_SQL = "create table %s (" +
        "_id integer primary key autoincrement, " +
        "urn text not null, " +
        "interface text not null, " +
        "value text not null, " +
        "created_at integer not null, " +
        "device_id integer null, " +
        "major integer not null, " +
        "minor integer not null, " +
        "uuid text not null, " +
        "UNIQUE (_id) ON CONFLICT REPLACE" +
    ");";

    static final String COLUMN_URN = "urn";
    static final String COLUMN_INTERFACE = "interface";
    static final String COLUMN_VALUE = "value";
    static final String COLUMN_CREATED_AT = "created_at";
    static final String COLUMN_DEVICE_ID = "device_id";
    static final String COLUMN_MAJOR = "major";
    static final String COLUMN_MINOR = "minor";
    static final String COLUMN_UUID = "uuid";

    /**
     * _id is not listed; SQLite fills it in.
     */
    static final String[] COLUMNS = new String[] {
        COLUMN_URN,
        COLUMN_INTERFACE,
        COLUMN_VALUE,
        COLUMN_CREATED_AT,
        COLUMN_DEVICE_ID,
        COLUMN_MAJOR,
        COLUMN_MINOR,
        COLUMN_UUID,
    };

    @Override
    public String getCreateSql() { return String.format(CREATE_SQL, getTableName()); }

    @Override
    public String[] getColumns() { return COLUMNS; }

    @Inject
    public IbeaconIdentifierTable(RobinDatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    @Override
    protected ContentValues contentValuesFromModel(IbeaconIdentifier beaconIdentifier) {
        ContentValues values = getEmptyContentValues();
        values.put(COLUMN_URN, beaconIdentifier.getUrn().toString());
        values.put(COLUMN_INTERFACE, beaconIdentifier.getInterface().getValue());
        values.put(COLUMN_VALUE, beaconIdentifier.getValue());
        // getCreatedAt must be non-null: the column is not null and the call throws on a missing
        // date.
        values.put(COLUMN_CREATED_AT, beaconIdentifier.getCreatedAt().getMillis());
        values.put(COLUMN_DEVICE_ID, beaconIdentifier.getDeviceId());
        values.put(COLUMN_MAJOR, beaconIdentifier.getMajor());
        values.put(COLUMN_MINOR, beaconIdentifier.getMinor());
        values.put(COLUMN_UUID, beaconIdentifier.getUuid());
        return values;
    }

    @Override
    protected IbeaconIdentifier modelFromCursor(Cursor cursor) {
        int deviceIdColumnIndex = cursor.getColumnIndex(COLUMN_DEVICE_ID);
        // isNull is checked first because getInt returns a plain int, keeping a missing device id
        // distinct from 0.
        Integer deviceId = cursor.isNull(deviceIdColumnIndex)
            ? null
            : cursor.getInt(deviceIdColumnIndex);

        Urn urn;
        // A stored URN that fails to parse yields a model with a null URN instead of failing the
        // whole read.
        try {
            urn = Urn.create(cursor.getString(cursor.getColumnIndex(COLUMN_URN)));
        } catch (URISyntaxException e) {
            urn = null;
        }

        // Argument order follows the IbeaconIdentifier constructor: URN, interface, value,
        // creation time, device id, major, minor, UUID.
        return new IbeaconIdentifier(
            urn,
            Identifier.Interface.fromString(cursor.getString(cursor.getColumnIndex(COLUMN_INTERFACE))),
            cursor.getString(cursor.getColumnIndex(COLUMN_VALUE)),
            new DateTime(cursor.getLong(cursor.getColumnIndex(COLUMN_CREATED_AT))),
            deviceId,
            cursor.getInt(cursor.getColumnIndex(COLUMN_MAJOR)),
            cursor.getInt(cursor.getColumnIndex(COLUMN_MINOR)),
            cursor.getString(cursor.getColumnIndex(COLUMN_UUID))
        );
    }

    static final String SQL_WHERE_FROM_MODEL = "%1$s = '%2$s' COLLATE NOCASE";
    /**
     * COLLATE NOCASE makes SQLite compare the URN ignoring ASCII letter case, so a URN differing
     * only in case finds the same row.
     */
    @Override
    public String generateWhereFromModel(IbeaconIdentifier beaconIdentifier) {
        // Double single quotes so the URN stays inside the SQL string literal
        return String.format(Locale.US, SQL_WHERE_FROM_MODEL, COLUMN_URN,
            beaconIdentifier.getUrn().toString().replace("'", "''"));
    }
}
