/*
 * Checks that RobinAuthManager reports the session the native bridge stored on sign-in, and
 * nothing after sign-out. The StubEnvironment rule starts a stub API server before the test and
 * points the app at it. MainActivity is launched after that, so the app's API clients use that
 * server. A token issued for the first seeded user goes in through a sign-in action. The test then
 * compares the session map and the four single getters, and after a sign-out action expects every
 * getter to resolve null.
 */
package com.garnorex.compass.reactnative;

import static com.garnorex.compass.auth.SignInTesting.signIn;
import static com.garnorex.compass.auth.SignInTesting.signOut;
import static com.garnorex.compass.auth.SignInTesting.tokenFor;
import static com.garnorex.compass.auth.SignInTesting.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.garnorex.compass.MainActivity;
import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.testing.Modules;
import com.garnorex.compass.testing.RecordingPromise;
import com.garnorex.compass.testing.StubEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RobinAuthManagerTest {
    @Rule
    public final StubEnvironment stub = new StubEnvironment();
    private final RobinApplication app = (RobinApplication) RuntimeEnvironment.getApplication();

    @Test
    public void givesTheStoredSessionAfterSignInAndNullsAfterSignOut() throws Exception {
        // The rule has already pointed the app at the server, and the activity must start after
        // that because the component keeps the clients it makes first.
        Robolectric.buildActivity(MainActivity.class).setup();
        RobinNativeBridge bridge = Modules.get("RobinNativeBridge");
        RobinAuthManager module = Modules.get("RobinAuthManager");
        String token = tokenFor(stub.server(), user(0));
        bridge.sendNativeAction(signIn("success", token));

        int userId = user(0).get("id").getAsInt();
        int deviceId = app.getComponent().authInfoProvider().getDeviceId();
        Map<String, Object> session = new HashMap<>();
        session.put("accessToken", token);
        // The ids are doubles because toHashMap returns the bridge's numbers as Double.
        session.put("userId", (double) userId);
        session.put("deviceId", (double) deviceId);
        assertEquals(session, ((ReadableMap) value(module::getSession)).toHashMap());
        assertEquals(token, value(module::getAccessToken));
        // Compared as an Integer, so unlike the session map, getUserId resolves an int and not a
        // double.
        assertEquals(userId, value(module::getUserId));
        assertEquals(deviceId, value(module::getDeviceId));

        bridge.sendNativeAction(signOut());
        assertNull(value(module::getSession));
        assertNull(value(module::getAccessToken));
        assertNull(value(module::getUserId));
        assertNull(value(module::getDeviceId));
    }

    /**
     * Waits for the promise, up to 10 seconds, because these getters may answer on another thread.
     */
    private static Object value(Consumer<Promise> method) throws InterruptedException {
        return RecordingPromise.call(method).await().getValue();
    }
}
