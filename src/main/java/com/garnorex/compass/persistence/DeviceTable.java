/*
 * Persists Device models in the device table, keyed by the id the model carries rather than a
 * local autoincrement key. contentValuesFromModel flattens the model, converting dates to epoch
 * milliseconds and the space to its id, and modelFromCursor rebuilds a Device from the id,
 * account, manifest and date columns. hasBeacons checks for any device of the iBeacon manifest.
 */
package com.garnorex.compass.persistence;

import android.content.ContentValues;
import android.database.Cursor;

import com.garnorex.sdk.model.Device;

import javax.inject.Inject;

public class DeviceTable extends IdentifiableTable<Device> {
    public static final String TABLE_NAME = "device";

    @Override
    public String getTableName() { return TABLE_NAME; }

    /**
     * id comes from the model, and ON CONFLICT REPLACE means writing a device whose id is already
     * stored replaces the old row instead of failing.
     */
    static final String CREATE_SQL = "create table %s (" +
        "id integer primary key, " +
        "name text null, " +
        "account_id integer not null, " +
        "space_id integer null, " +
        "manifest_id integer null, " +
        "last_reported_at integer null, " +
        "created_at integer null, " +
        "updated_at integer null, " +
        "UNIQUE (id) ON CONFLICT REPLACE" +
    ");";

    static final String COLUMN_NAME = "name";
    static final String COLUMN_ACCOUNT_ID = "account_id";
    static final String COLUMN_SPACE_ID = "space_id";
    static final String COLUMN_MANIFEST_ID = "manifest_id";
    static final String COLUMN_LAST_REPORTED_AT = "last_reported_at";
    static final String COLUMN_CREATED_AT = "created_at";
    static final String COLUMN_UPDATED_AT = "updated_at";

    /**
     * Unlike the calendar and identifier tables, the key is a real model column here and is
     * included.
     */
    static final String[] COLUMNS = new String[]{
        COLUMN_ID,
        COLUMN_NAME,
        COLUMN_ACCOUNT_ID,
        COLUMN_SPACE_ID,
        COLUMN_MANIFEST_ID,
        COLUMN_LAST_REPORTED_AT,
        COLUMN_CREATED_AT,
        COLUMN_UPDATED_AT
    };

    @Override
    public String getCreateSql() { return String.format(CREATE_SQL, getTableName()); }

    @Override
    public String[] getColumns() { return COLUMNS; }

    /**
     * Manifest id the hasBeacons query matches against.
     */
    private final static int IBEACON_MANIFEST_ID = 10;

    @Inject
    public DeviceTable(RobinDatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    @Override
    protected ContentValues contentValuesFromModel(Device device) {
        ContentValues values = getEmptyContentValues();
        values.put(DeviceTable.COLUMN_ID, device.getId());
        values.put(DeviceTable.COLUMN_NAME, device.getName());
        values.put(DeviceTable.COLUMN_ACCOUNT_ID, device.getAccountId());
        values.put(DeviceTable.COLUMN_MANIFEST_ID, device.getDeviceManifestId());
        values.put(DeviceTable.COLUMN_CREATED_AT,
            device.getCreatedAt() == null ? null : device.getCreatedAt().getMillis());
        values.put(DeviceTable.COLUMN_UPDATED_AT,
            device.getUpdatedAt() == null ? null : device.getUpdatedAt().getMillis());
        values.put(DeviceTable.COLUMN_LAST_REPORTED_AT,
            device.getLastReportedAt() == null ? null : device.getLastReportedAt().getMillis());
        // Only the space's id is stored; a device with no space gets a NULL space_id.
        values.put(DeviceTable.COLUMN_SPACE_ID,
            device.getSpace() == null ? null : device.getSpace().getId());

        return values;
    }

    @Override
    protected Device modelFromCursor(Cursor cursor) {
        // Argument order must follow the Device constructor: id, account id, manifest id, then
        // last-reported, created and updated times.
        return new Device(
            cursor.getInt(cursor.getColumnIndex(DeviceTable.COLUMN_ID)),
            cursor.getInt(cursor.getColumnIndex(DeviceTable.COLUMN_ACCOUNT_ID)),
            cursor.getInt(cursor.getColumnIndex(DeviceTable.COLUMN_MANIFEST_ID)),
            getDateTime(cursor, DeviceTable.COLUMN_LAST_REPORTED_AT),
            getDateTime(cursor, DeviceTable.COLUMN_CREATED_AT),
            getDateTime(cursor, DeviceTable.COLUMN_UPDATED_AT)
        );
    }

    /**
     * Determines if set of devices has beacons.
     *
     * @return True if beacons exist, otherwise false
     */
    public boolean hasBeacons() {
        // Any single row with that manifest id is enough; find's first match is used only as a
        // non-null check.
        return find(COLUMN_MANIFEST_ID + " = " + IBEACON_MANIFEST_ID, null) != null;
    }
}
