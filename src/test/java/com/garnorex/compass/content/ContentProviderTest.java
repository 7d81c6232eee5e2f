/*
 * Runs insert, query, update and delete through the app's content resolver on two provider
 * authorities, places and schedule, one table path at a time. It then checks the MIME types the
 * provider reports and the URIs it refuses. For each table, crud inserts two rows, the second with
 * the id plus 100, and reads them through the list URI and the single-row URI. It also checks that
 * a selection combined with a single-row URI is limited to that row for query, update and delete.
 */
package com.garnorex.compass.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentProviderTest {
    private static final String PLACES = "content://com.garnorex.compass.provider.places/";
    private static final String SCHEDULE = "content://com.garnorex.compass.provider.schedule/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void rowsAreInsertedQueriedUpdatedAndDeletedThroughTheirContentUris() {
        // Each call gives the authority, the table path, a text column to read and rename, and a
        // full row that includes its id.
        crud(PLACES, "space", "name", values("id", 5, "location_id", 1, "name", "Room", "is_disabled", 0));
        crud(PLACES, "location", "name", values("id", 6, "account_id", 1, "name", "HQ"));
        crud(PLACES, "organization", "name", values("id", 7, "name", "Org", "slug", "org", "avatar", "a.png"));
        crud(PLACES, "device", "name", values("id", 8, "account_id", 1, "name", "Beacon"));
        // The event id is the text 9; event is the one table whose returned insert URI is not
        // compared with the row URI.
        crud(SCHEDULE, "event", "title", values("id", "9", "space_id", 5, "title", "Standup", "remote_type", "google_calendar",
                "creation_type", "manual", "started_at", 1000L, "ended_at", 2000L, "is_all_day", 0));
    }

    @Test
    public void typesNameTheTableAndWhetherOneRowOrAListAndUnknownUrisAreRefused() {
        // A path without an id gets the dir type and one with a numeric id gets the item type;
        // both name the table.
        assertEquals("vnd.android.cursor.dir/vnd.garnorex.space.v1", resolver.getType(Uri.parse(PLACES + "space")));
        assertEquals("vnd.android.cursor.item/vnd.garnorex.device.v1", resolver.getType(Uri.parse(PLACES + "device/3")));
        assertEquals("vnd.android.cursor.item/vnd.garnorex.event.v1", resolver.getType(Uri.parse(SCHEDULE + "event/3")));

        // A non-numeric id matches no URI pattern, so query throws IllegalArgumentException, as
        // insert does for an unknown table path.
        Uri unknown = Uri.parse(PLACES + "space/abc");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(Uri.parse(PLACES + "room"), new ContentValues()));
        // Inserts go to the list URI only.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(Uri.parse(PLACES + "space/5"), new ContentValues()));
    }

    private void crud(String authority, String table, String column, ContentValues row) {
        Uri list = Uri.parse(authority + table);
        // The single-row URI appends the id to the list URI, for example space/5 for the first
        // space row.
        Uri one = Uri.withAppendedPath(list, row.getAsString("id"));
        Uri inserted = resolver.insert(list, row);
        // The provider answers with the SQLite row id; only the event table's text id differs from it.
        if (!table.equals("event")) {
            assertEquals(one, inserted);
        }
        ContentValues other = new ContentValues(row);
        // The second row's id is the first plus 100, so 5 becomes 105; for event, getAsInteger
        // parses the text 9 and gives 109.
        other.put("id", String.valueOf(row.getAsInteger("id") + 100));
        resolver.insert(list, other);

        assertEquals(table, 2, count(list));
        assertEquals(row.getAsString(column), read(one, column));
        // An id with no row gives an empty cursor, not an error.
        assertEquals(0, count(Uri.withAppendedPath(list, "999")));

        assertEquals(1, resolver.update(one, values(column, "Renamed"), null, null));
        assertEquals("Renamed", read(one, column));
        // A selection with OR stays within the row of the URI; the other row also matches its first term.
        String either = column + " = ? OR " + column + " = ?";
        // The arguments are the original name and Renamed; the row of the URI holds Renamed and
        // the other row holds the original, yet only one row comes back.
        try (Cursor cursor = resolver.query(one, null, either, new String[] {row.getAsString(column), "Renamed"}, null)) {
            assertEquals(1, cursor.getCount());
        }
        // The same OR selection updates just one row, and the other row still holds the original
        // value afterwards.
        assertEquals(1, resolver.update(one, values(column, "Again"), either, new String[] {row.getAsString(column), "Renamed"}));
        assertEquals(row.getAsString(column), read(Uri.withAppendedPath(list, other.getAsString("id")), column));

        // The delete removes only the URI's row, which now holds Again, so the list keeps exactly
        // the other row.
        assertEquals(1, resolver.delete(one, either, new String[] {row.getAsString(column), "Again"}));
        assertEquals(0, count(one));
        assertEquals(1, count(list));
    }

    private int count(Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private String read(Uri uri, String column) {
        try (Cursor cursor = resolver.query(uri, new String[] {column}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /**
     * Takes keys and values alternately, so the count must be even. Every value is stored as its
     * String.valueOf text, so 1000L and 0 go in as text.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return values;
    }
}
