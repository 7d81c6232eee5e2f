/*
 * Checks that the AppInfo React Native module stores user and organisation values and returns them
 * through promises. Each setter is called with a value and a recording promise and must resolve.
 * Reading the matching getter afterwards must resolve with the same value. A getter for a value
 * never set resolves with null, and a value stays readable after other keys are written.
 */
package com.garnorex.compass.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Promise;
import com.garnorex.compass.testing.Modules;
import com.garnorex.compass.testing.RecordingPromise;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoManagerTest {

    @Test
    public void eachValueSetIsReadBackAndAnUnsetOneIsNull() {
        // The module comes from the test registry under its React Native name.
        AppInfoManager appInfo = Modules.get("AppInfo");

        // Read before any setter runs, so an unset email is reported as a resolved null and not as
        // a rejection.
        assertNull(call(appInfo::getUserEmail).getValue());

        roundTrip(appInfo::setUserId, appInfo::getUserId, "42");
        roundTrip(appInfo::setUserName, appInfo::getUserName, "Ada Lovelace");
        roundTrip(appInfo::setUserEmail, appInfo::getUserEmail, "ada@example.com");
        roundTrip(appInfo::setOrgId, appInfo::getOrgId, "7");
        roundTrip(appInfo::setLimitUserTracking, appInfo::getLimitUserTracking, "true");

        // Each value has its own key: the first one set is still there.
        assertEquals("42", call(appInfo::getUserId).getValue());
    }

    /**
     * Fails at the setter if it rejects or never settles, and only then compares the getter's
     * result with the value written.
     */
    private static void roundTrip(BiConsumer<String, Promise> set, Consumer<Promise> get, String value) {
        assertTrue(RecordingPromise.call(promise -> set.accept(value, promise)).isResolved());
        assertEquals(value, call(get).getValue());
    }

    /**
     * Asserts the promise resolved before its value is read, so a rejection fails here instead of
     * comparing a null value.
     */
    private static RecordingPromise call(Consumer<Promise> get) {
        RecordingPromise promise = RecordingPromise.call(get);
        assertTrue(promise.isResolved());
        return promise;
    }
}
