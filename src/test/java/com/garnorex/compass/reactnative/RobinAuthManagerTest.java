package com.garnorex.compass.reactnative;

import static com.garnorex.compass.auth.SignInTesting.signIn;
import static com.garnorex.compass.auth.SignInTesting.signOut;
import static com.garnorex.compass.auth.SignInTesting.tokenFor;
import static com.garnorex.compass.auth.SignInTesting.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.react.bridge.ReadableMap;
import com.garnorex.compass.MainActivity;
import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.testing.Modules;
import com.garnorex.compass.testing.RecordingPromise;
import com.garnorex.compass.testing.StubEnvironment;
import com.garnorex.stubs.server.StubApiServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RobinAuthManagerTest {
    private final RobinApplication app = (RobinApplication) RuntimeEnvironment.getApplication();

    @Test
    public void givesTheStoredSessionAfterSignInAndNullsAfterSignOut() throws Exception {
        StubApiServer server = StubApiServer.start(0);
        try {
            StubEnvironment.pointAt(app, server.baseUrl());
            Robolectric.buildActivity(MainActivity.class).setup();
            RobinNativeBridge bridge = Modules.get("RobinNativeBridge");
            RobinAuthManager module = Modules.get("RobinAuthManager");
            String token = tokenFor(server, user(0));
            bridge.sendNativeAction(signIn("success", token));

            int userId = user(0).get("id").getAsInt();
            int deviceId = app.getComponent().authInfoProvider().getDeviceId();
            Map<String, Object> session = new HashMap<>();
            session.put("accessToken", token);
            session.put("userId", (double) userId);
            session.put("deviceId", (double) deviceId);
            RecordingPromise promise = new RecordingPromise();
            module.getSession(promise);
            assertEquals(session, ((ReadableMap) promise.getValue()).toHashMap());
            assertEquals(token, value(module, "getAccessToken"));
            assertEquals(userId, value(module, "getUserId"));
            assertEquals(deviceId, value(module, "getDeviceId"));

            bridge.sendNativeAction(signOut());
            for (String method : new String[] {"getSession", "getAccessToken", "getUserId", "getDeviceId"}) {
                assertNull(method, value(module, method));
            }
        } finally {
            server.stop();
        }
    }

    private static Object value(RobinAuthManager module, String method) throws Exception {
        RecordingPromise promise = new RecordingPromise();
        RobinAuthManager.class.getMethod(method, com.facebook.react.bridge.Promise.class).invoke(module, promise);
        return promise.await().getValue();
    }
}
