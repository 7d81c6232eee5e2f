/*
 * Serves the app's SQLite tables through Android's content provider interface. A static UriMatcher
 * maps each table name, with or without a trailing numeric id, to a code. getTableFromUri turns
 * that code into one of five injected tables, and matchesSingleRow tells whether the URI names one
 * row. query, update and delete add an id condition for single-row URIs, run against the chosen
 * table and notify observers, while insert accepts only list URIs and returns the new row's URI.
 * onCreate must inject the table fields before any of these calls, and unrecognised URIs throw
 * IllegalArgumentException.
 */
package com.garnorex.compass.content;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.internal.di.ContextModule;
import com.garnorex.compass.internal.di.DaggerContentProviderComponent;
import com.garnorex.compass.persistence.DeviceTable;
import com.garnorex.compass.persistence.EventTable;
import com.garnorex.compass.persistence.IdentifiableTable;
import com.garnorex.compass.persistence.LocationTable;
import com.garnorex.compass.persistence.OrganizationTable;
import com.garnorex.compass.persistence.SpaceTable;

import javax.inject.Inject;

public class ContentProvider extends android.content.ContentProvider {

    @Inject SpaceTable spaceTable;
    @Inject LocationTable locationTable;
    @Inject OrganizationTable organizationTable;
    @Inject DeviceTable deviceTable;
    @Inject EventTable eventTable;

    public final static String URI_WILDCARD_PATH = "/*";
    public final static String URI_WILDCARD_ID = "/#";

    /**
     * Maps each table to the authority its URIs use: space, location, organization and device fall
     * under PLACES, and event under SCHEDULE. toString returns the authority string used to build
     * and match URIs.
     */
    public static enum Authority {
        PLACES("com.garnorex.compass.provider.places"),
        SCHEDULE("com.garnorex.compass.provider.schedule");

        private String value;

        Authority(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }

        public static Authority forTable(IdentifiableTable table) {
            return forTableName(table.getTableName());
        }

        /**
         * Table names are matched exactly and case-sensitively. Any other name throws
         * IllegalArgumentException, and a null name throws NullPointerException from the string
         * switch.
         */
        public static Authority forTableName(String tableName) {
            switch (tableName) {
                case "space":
                case "location":
                case "organization":
                case "device":
                    return PLACES;
                case "event":
                    return SCHEDULE;
                default:
                    throw new IllegalArgumentException(String.format("No authority for table %s", tableName));
            }
        }
    }

    private static final String PLACES_AUTHORITY = "com.garnorex.compass.provider.places";
    private static final String SCHEDULE_AUTHORITY = "com.garnorex.compass.provider.schedule";

    /**
     * Each table has a list code and a single-row code, paired as odd and even numbers. getType,
     * getTableFromUri and matchesSingleRow all switch on these codes.
     */
    private static final int SPACES = 1;
    private static final int SPACE = 2;
    private static final int LOCATIONS = 3;
    private static final int LOCATION = 4;
    private static final int ORGANIZATIONS = 5;
    private static final int ORGANIZATION = 6;
    private static final int DEVICES = 7;
    private static final int DEVICE = 8;
    private static final int EVENTS = 9;
    private static final int EVENT = 10;

    /**
     * The matcher is static, so one matcher holding both authorities serves every instance,
     * including PlacesContentProvider and ScheduleContentProvider.
     */
    static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Places
        uriMatcher.addURI(Authority.forTableName("space").toString(), "space", SPACES);
        // The # wildcard matches only a numeric segment, so space/5 maps to SPACE while space/abc
        // matches nothing.
        uriMatcher.addURI(Authority.forTableName("space").toString(), "space/#", SPACE);
        uriMatcher.addURI(Authority.forTableName("location").toString(), "location", LOCATIONS);
        uriMatcher.addURI(Authority.forTableName("location").toString(), "location/#", LOCATION);
        uriMatcher.addURI(Authority.forTableName("organization").toString(), "organization", ORGANIZATIONS);
        uriMatcher.addURI(Authority.forTableName("organization").toString(), "organization/#", ORGANIZATION);

        uriMatcher.addURI(Authority.forTableName("device").toString(), "device", DEVICES);
        uriMatcher.addURI(Authority.forTableName("device").toString(), "device/#", DEVICE);

        // Schedule
        uriMatcher.addURI(Authority.forTableName("event").toString(), "event", EVENTS);
        uriMatcher.addURI(Authority.forTableName("event").toString(), "event/#", EVENT);
    }

    @Override
    public boolean onCreate() {
        // Casts the application context to RobinApplication, so any other application class throws
        // ClassCastException. The component then fills the five table fields.
        RobinApplication app = (RobinApplication) getContext().getApplicationContext();

        DaggerContentProviderComponent.builder()
                .contextModule(new ContextModule(app))
                .build()
                .inject(this);

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        IdentifiableTable table = getTableFromUri(uri);

        // For a single-row URI, adds the id from the last path segment; e.g. space/5 with "name =
        // ?" becomes "(name = ?) AND id = 5".
        if (matchesSingleRow(uri)) {
            String idSelection = "id = " + android.content.ContentUris.parseId(uri);
            selection = (selection != null && !selection.isEmpty()) ? "(" + selection + ") AND " + idSelection : idSelection;
        }

        // Group-by and having are passed as null. The notification URI lets the returned cursor
        // observe later notifyChange calls on this URI.
        Cursor cursor = table.query(projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Inserting at a single-row URI such as space/5 is rejected, since the new row's id comes
        // from the table.
        if (matchesSingleRow(uri)) {
            throw new IllegalArgumentException("Invalid URI");
        }

        IdentifiableTable table = getTableFromUri(uri);

        long rowId = table.insert(contentValues);

        if (rowId >= 0) {
            uri = ContentUris.fromTableRow(table, rowId);
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        IdentifiableTable table = getTableFromUri(uri);

        // Narrows the caller's selection to the URI's id, as query does. Observers are notified
        // even when no row was deleted.
        if (matchesSingleRow(uri)) {
            String idSelection = "id = " + android.content.ContentUris.parseId(uri);
            selection = (selection != null && !selection.isEmpty()) ? "(" + selection + ") AND " + idSelection : idSelection;
        }

        int count = table.deleteAll(selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        IdentifiableTable table = getTableFromUri(uri);

        if (matchesSingleRow(uri)) {
            String idSelection = "id = " + android.content.ContentUris.parseId(uri);
            selection = (selection != null && !selection.isEmpty()) ? "(" + selection + ") AND " + idSelection : idSelection;
        }

        // Observers are notified whatever count is returned, including zero.
        int count = table.update(contentValues, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public String getType(Uri uri) {
        // An unrecognised URI throws from matchesSingleRow before the switch is reached.
        int match = uriMatcher.match(uri);
        boolean single = matchesSingleRow(uri);
        // Single-row URIs get the item prefix and list URIs the dir prefix, so event/3 gives
        // vnd.android.cursor.item/vnd.garnorex.event.v1.
        String prefix = single
                ? "vnd.android.cursor.item/"
                : "vnd.android.cursor.dir/";

        switch (match) {
            case SPACES:
            case SPACE:
                return prefix + "vnd.garnorex.space.v1";
            case LOCATIONS:
            case LOCATION:
                return prefix + "vnd.garnorex.location.v1";
            case ORGANIZATIONS:
            case ORGANIZATION:
                return prefix + "vnd.garnorex.organization.v1";
            case DEVICES:
            case DEVICE:
                return prefix + "vnd.garnorex.device.v1";
            case EVENTS:
            case EVENT:
                return prefix + "vnd.garnorex.event.v1";
            default:
                throw new IllegalArgumentException("Unrecognized URI");
        }
    }

    /**
     * A table's list code and single-row code both map to the same injected table, which is still
     * null if onCreate has not run.
     */
    private IdentifiableTable getTableFromUri(Uri uri) {
        int match = uriMatcher.match(uri);

        switch (match) {
            case SPACES:
            case SPACE:
                return spaceTable;
            case LOCATIONS:
            case LOCATION:
                return locationTable;
            case ORGANIZATIONS:
            case ORGANIZATION:
                return organizationTable;
            case DEVICES:
            case DEVICE:
                return deviceTable;
            case EVENTS:
            case EVENT:
                return eventTable;
        }

        throw new IllegalArgumentException("Unrecognized URI");
    }

    /**
     * Tells whether a Uri addresses a single row rather than a list
     * @param uri Uri to check
     * @return true for a single row, false for a list
     */
    public static boolean matchesSingleRow(Uri uri) {
        // ContentUris.parseTableName also calls this, so an unmatched URI throws there too.
        int match = uriMatcher.match(uri);
        switch (match) {
            case SPACES:
            case LOCATIONS:
            case ORGANIZATIONS:
            case DEVICES:
            case EVENTS:
                return false;
            case SPACE:
            case LOCATION:
            case ORGANIZATION:
            case DEVICE:
            case EVENT:
                return true;
        }

        throw new IllegalArgumentException("Unrecognized URI");
    }
}
