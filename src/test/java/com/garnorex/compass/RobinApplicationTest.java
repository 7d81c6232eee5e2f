/*
 * Checks how RobinApplication comes up under Robolectric. The test covers the CodePush deployment
 * key, the packages handed to the React host, and the native modules and their order once a React
 * context is created. It also covers the constants RobinNativeBridge exposes to JavaScript and the
 * Intercom credentials stored in shared preferences. With nothing stored, the default release
 * channel and production settings are expected throughout.
 */
package com.garnorex.compass;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.garnorex.compass.model.ReleaseChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RobinApplicationTest {

    @Test
    public void startInjectsTheAppAndServesItsPackagesToTheHost() {
        RobinApplication app = (RobinApplication) RuntimeEnvironment.getApplication();

        // CodePush follows the default release channel, as nothing is stored.
        assertEquals(ReleaseChannel.DEFAULT_CHANNEL.getCodePushKey(), app.codePushPackage.getDeploymentKey());

        ReactInstanceManager host = app.getReactNativeHost().getReactInstanceManager();
        // The host must hold exactly the app's own package followed by the CodePush package; the
        // list comparison checks both the members and their order.
        assertEquals(Arrays.asList(app.robinPackage, app.codePushPackage), host.getPackages());
        // createReactContext is called so that the native modules are instantiated and can be
        // listed.
        host.createReactContext();
        List<String> names = new ArrayList<>();
        for (NativeModule module : host.getNativeModules()) {
            names.add(module.getName());
        }
        // Seven modules in this exact order. Because the whole list is compared, any other
        // registered module fails the test.
        assertEquals(Arrays.asList("RobinNativeBridge", "RobinAuthManager", "PermissionManager", "AppInfo",
                "ContactManager", "ReleaseChannelManager", "CalendarManager"), names);

        // getConstants is what JavaScript receives from the bridge. The locale is compared with
        // the JVM default, so it matches whatever locale the test machine uses.
        Map<String, Object> constants = ((ReactContextBaseJavaModule) host.getNativeModule("RobinNativeBridge")).getConstants();
        assertEquals("1.0.0", constants.get("appVersion"));
        assertEquals(RobinApplication.APP_TOKEN, constants.get("appToken"));
        assertEquals(Locale.getDefault().toString(), constants.get("locale"));
        assertEquals("production", constants.get("env"));
        // ShortcutTypes maps the key COMPOSE_EVENT to the same ComposeEvent name that
        // MainActivityTest expects in shortcut payloads.
        assertEquals(Collections.singletonMap("COMPOSE_EVENT", "ComposeEvent"), constants.get("ShortcutTypes"));

        // The endpoints follow production (AuthInfoProvider), so Intercom gets the production pair.
        SharedPreferences intercom = app.getSharedPreferences("intercom", Context.MODE_PRIVATE);
        // getString is given a null default, so a missing preference fails the comparison instead
        // of matching a fallback.
        assertEquals("YOUR_INTERCOM_PRODUCTION_APP_ID", intercom.getString("app_id", null));
        assertEquals("YOUR_INTERCOM_PRODUCTION_APP_TOKEN", intercom.getString("api_key", null));
    }
}
