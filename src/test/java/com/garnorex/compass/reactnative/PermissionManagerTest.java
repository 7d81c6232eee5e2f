/*
 * Checks PermissionManager's check and request methods for permission groups named "calendar" and
 * "contacts". check reports the current state: "undetermined" before anything was asked, and an
 * INVALID rejection for an unsupported type. request goes through a started MainActivity. answer
 * captures the activity's permission request through Robolectric's shadow and delivers a chosen
 * result through onRequestPermissionsResult, after which the pending promise resolves. The test
 * then confirms that check reports the same state, and that a request for an already granted group
 * resolves without asking.
 */
package com.garnorex.compass.reactnative;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Application;
import android.content.pm.PackageManager;

import com.garnorex.compass.MainActivity;
import com.garnorex.compass.reactnative.model.Error;
import com.garnorex.compass.testing.Modules;
import com.garnorex.compass.testing.RecordingPromise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void checkGivesTheGrantedStateAndRequestResolvesWithTheAnswerGivenToTheActivity() {
        PermissionManager permissions = Modules.get("PermissionManager");

        assertEquals("undetermined", call(permissions, false, "calendar").getValue());
        // "camera" is not a supported type, so check rejects with the INVALID code instead of
        // giving a state.
        assertEquals(Error.Code.INVALID.toString(), call(permissions, false, "camera").getCode());

        // Per these expectations, "calendar" asks for both read and write permissions, while
        // "contacts" asks only for READ_CONTACTS.
        assertEquals("authorized", answer(permissions, "calendar", PackageManager.PERMISSION_GRANTED,
                permission.READ_CALENDAR, permission.WRITE_CALENDAR));
        assertEquals("authorized", call(permissions, false, "calendar").getValue());

        assertEquals("denied", answer(permissions, "contacts", PackageManager.PERMISSION_DENIED,
                permission.READ_CONTACTS));
        // After a refusal, check gives "denied" rather than "undetermined".
        assertEquals("denied", call(permissions, false, "contacts").getValue());

        // Already granted: resolved at once, nothing is asked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh activity has no recorded request, so a null last request on it shows that
        // nothing was asked.
        assertEquals("authorized", call(permissions, true, "calendar").getValue());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    /** Requests through a started activity, which gets the user's answer for every permission. */
    private String answer(PermissionManager permissions, String type, int result, String... expected) {
        // The activity is built and set up before request is called, so the request has an
        // activity to go through. The promise must stay pending until the result is delivered.
        // Permissions are granted on the application only for a grant, so a later check sees them.
        // The request code is passed back so the activity routes the result to the module.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecordingPromise promise = call(permissions, true, type);
        assertFalse(promise.isResolved() || promise.isRejected());

        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(expected, asked.requestedPermissions);
        int[] results = new int[expected.length];
        java.util.Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(expected);
        }
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        return (String) promise.getValue();
    }

    /**
     * Chooses request or check for the given type and returns the promise it was handed.
     */
    private static RecordingPromise call(PermissionManager permissions, boolean request, String type) {
        return RecordingPromise.call(request ? promise -> permissions.request(type, promise)
                : promise -> permissions.check(type, promise));
    }
}
