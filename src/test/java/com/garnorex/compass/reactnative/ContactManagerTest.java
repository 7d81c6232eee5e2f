/*
 * Checks the ContactManager native module's findEmails search against a contacts provider
 * registered for the test. Each test inserts email rows into the provider, calls findEmails with a
 * RecordingPromise, and compares the resolved array with expected maps. Before the comparison, the
 * array is sorted by address, so row order from the provider does not matter. setUp registers the
 * providers, grants READ_CONTACTS and only then fetches the module. A test that needs the
 * permission refused revokes the grant itself.
 */
package com.garnorex.compass.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;

import com.facebook.react.bridge.ReadableArray;
import com.garnorex.compass.testing.Modules;
import com.garnorex.compass.testing.RecordingPromise;
import com.garnorex.compass.testing.SystemProviders;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactManagerTest {
    private Application app;
    private ContactManager contacts;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the calendar and contacts providers under the platform authorities, so the
        // app's ContentResolver queries reach the rows this test inserts.
        SystemProviders.install();
        // Without this grant findEmails rejects, as the denial test shows by revoking it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        contacts = Modules.get("ContactManager");
    }

    @Test
    public void findEmailsMatchesNameOrAddressWithOneEntryPerAddress() {
        // Per these expectations, "lovelace" matches both of ada's rows by display name and bob's
        // row by address, but not cy's. Each matching address gets its own entry, so ada appears
        // twice with the same contact. TYPE_CUSTOM is expected to be labelled "other".
        email("ada", "Ada Lovelace", "ada@work.example", Email.TYPE_WORK, "content://photos/ada");
        email("ada", "Ada Lovelace", "ada@home.example", Email.TYPE_HOME, "content://photos/ada");
        email("bob", "Bob", "bob@lovelace-labs.example", Email.TYPE_CUSTOM, null);
        email("cy", "Cy", "cy@example.com", Email.TYPE_MOBILE, null);

        // Listed in the order find sorts to: "ada@home…" before "ada@work…" before "bob@…".
        assertEquals(List.of(
                entry("ada@home.example", "home", "ada", "Ada Lovelace", "content://photos/ada"),
                entry("ada@work.example", "work", "ada", "Ada Lovelace", "content://photos/ada"),
                entry("bob@lovelace-labs.example", "other", "bob", "Bob", null)), find("lovelace"));
    }

    @Test
    public void findEmailsKeepsTheFirstRowOfAnAddressAndFillsItsGaps() {
        // Two rows share one address: the first has a type and a photo but no name, the second has
        // a name but no photo. The expected entry keeps the first row's "work" label and photo and
        // takes the name from the second.
        email("ada", null, "ada@work.example", Email.TYPE_WORK, "content://photos/ada");
        email("ada", "Ada Lovelace", "ada@work.example", Email.TYPE_HOME, null);

        assertEquals(List.of(entry("ada@work.example", "work", "ada", "Ada Lovelace", "content://photos/ada")),
                find("ada"));
    }

    @Test
    public void findEmailsIsDeniedWithoutContactsPermission() {
        // A row is inserted after the denial, so the rejection cannot come from an empty provider.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        email("ada", "Ada", "ada@work.example", Email.TYPE_WORK, null);
        RecordingPromise promise = RecordingPromise.call(p -> contacts.findEmails("ada", p));
        assertTrue(promise.isRejected());
        assertEquals("DENIED", promise.getCode());
    }

    /**
     * The promise's toString becomes the failure message, so a rejection shows its code and
     * message. The array is copied into an ArrayList before it is sorted by each entry's
     * "address".
     */
    private List<Object> find(String query) {
        RecordingPromise promise = RecordingPromise.call(p -> contacts.findEmails(query, p));
        assertTrue(promise.toString(), promise.isResolved());
        List<Object> found = new ArrayList<>(((ReadableArray) promise.getValue()).toArrayList());
        found.sort(Comparator.comparing(e -> (String) ((Map<?, ?>) e).get("address")));
        return found;
    }

    /**
     * Rows with the same lookup key belong to one contact. A null name or photo is stored as null.
     */
    private void email(String lookup, String name, String address, int type, String photo) {
        ContentValues v = new ContentValues();
        v.put(Email.LOOKUP_KEY, lookup);
        v.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        v.put(Email.ADDRESS, address);
        v.put(Email.TYPE, type);
        v.put(Email.PHOTO_THUMBNAIL_URI, photo);
        app.getContentResolver().insert(Email.CONTENT_URI, v);
    }

    /**
     * The inner map is a HashMap because Map.of throws on null values, and the photo may be null.
     */
    private static Map<String, Object> entry(String address, String label, String id, String name, String photo) {
        Map<String, Object> contact = new HashMap<>();
        contact.put("id", id);
        contact.put("name", name);
        contact.put("photoUri", photo);
        return Map.of("address", address, "label", label, "contact", contact);
    }
}
