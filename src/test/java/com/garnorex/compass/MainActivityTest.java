/*
 * Drives MainActivity under Robolectric and checks what reaches JavaScript, read from the React
 * instance manager's emitted events. Shortcut and deep-link intents delivered before
 * RobinNativeBridge.notifyAppReady are held, then emitted in arrival order once it is called, and
 * later intents are emitted at once. Of twelve held deep links, only the last ten are emitted. A
 * third test posts SIGN_OUT actions on the app's event bus and expects a LogoutCompleteEvent only
 * while the activity is alive. The helpers build deep-link intents and read the emitted events'
 * names and payload maps by index.
 */
package com.garnorex.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.EmittedEvent;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.garnorex.common.eventbus.EventBus;
import com.garnorex.compass.auth.AuthManager;
import com.garnorex.compass.content.IntentActions;
import com.garnorex.compass.reactnative.RobinNativeBridge;
import com.garnorex.compass.reactnative.model.action.Action;
import com.garnorex.compass.shortcut.ComposeEventShortcut;
import com.garnorex.compass.testing.Modules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Robolectric application is cast to RobinApplication so its React host and component can
     * be reached; the host below supplies the getEmittedEvents list that every assertion inspects.
     */
    private final RobinApplication app = (RobinApplication) RuntimeEnvironment.getApplication();
    private final ReactInstanceManager host = app.getReactNativeHost().getReactInstanceManager();

    @Test
    public void shortcutAndDeepLinkReachJavaScriptInOrderOnceItIsReady() {
        Intent shortcut = new Intent(IntentActions.ACTION_SHORTCUT_SELECTED)
                .setClass(app, MainActivity.class)
                .putExtra("shortcutId", ComposeEventShortcut.SHORTCUT_ID);
        // setup() takes the activity through create, start and resume with the shortcut intent as
        // its launch intent, so the shortcut is the first action held.
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class, shortcut).setup();
        activity.newIntent(deepLink("compass://events/42"));
        // Nothing is emitted yet although two actions are pending, because JavaScript has not
        // signalled that it is ready.
        assertTrue(host.getEmittedEvents().isEmpty());

        // Modules.get finds the bridge by its module name. notifyAppReady releases the held
        // actions in order: index 0 is the shortcut and index 1 is the deep link.
        Modules.<RobinNativeBridge>get("RobinNativeBridge").notifyAppReady();
        assertEquals("SHORTCUT_SELECTED", event(0).getName());
        // The shortcutId extra is turned into the ComposeEvent shortcut name in the payload.
        assertEquals(Collections.singletonMap("shortcut", "ComposeEvent"), payload(0));
        assertEquals("NATIVE_DEEP_LINK", event(1).getName());
        assertEquals(Collections.singletonMap("url", "compass://events/42"), payload(1));

        // After notifyAppReady, actions pass straight through.
        activity.newIntent(deepLink("compass://events/43"));
        // Three events in all: the two released ones plus the new link, which was emitted without
        // being held.
        assertEquals(3, host.getEmittedEvents().size());
        assertEquals(Collections.singletonMap("url", "compass://events/43"), payload(2));
    }

    @Test
    public void ofMoreThanTenHeldActionsTheLastTenArrive() {
        Intent launch = new Intent(Intent.ACTION_MAIN).setClass(app, MainActivity.class);
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Twelve deep links, events/1 to events/12, are delivered before readiness.
        for (int i = 1; i <= 12; i++) {
            activity.newIntent(deepLink("compass://events/" + i));
        }

        Modules.<RobinNativeBridge>get("RobinNativeBridge").notifyAppReady();
        List<Object> urls = new ArrayList<>();
        // Every emitted event's url is collected, so an extra or missing event would fail the list
        // comparison.
        for (int i = 0; i < host.getEmittedEvents().size(); i++) {
            urls.add(payload(i).get("url"));
        }
        List<Object> expected = new ArrayList<>();
        // The expected list is events/3 to events/12: of twelve held actions, the two oldest are
        // dropped to keep ten, in their original order.
        for (int i = 3; i <= 12; i++) {
            expected.add("compass://events/" + i);
        }
        assertEquals(expected, urls);
    }

    @Test
    public void signOutActionsAreHandledOnlyWhileTheActivityLives() {
        List<Object> logouts = new ArrayList<>();
        EventBus bus = app.getComponent().eventBus();
        // The subscription is made before the activity exists, so every LogoutCompleteEvent posted
        // during the test is recorded.
        bus.events(AuthManager.LogoutCompleteEvent.class).subscribe(logouts::add);
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        // The SIGN_OUT Action is posted straight on the bus with UI origin rather than through the
        // bridge, and exactly one logout follows.
        bus.post(new Action("SIGN_OUT", new WritableNativeMap(), Action.Origin.UI));
        assertEquals(1, logouts.size());

        // After destroy, a second SIGN_OUT leaves the count at one, so the handling ends with the
        // activity.
        activity.pause().stop().destroy();
        bus.post(new Action("SIGN_OUT", new WritableNativeMap(), Action.Origin.UI));
        assertEquals(1, logouts.size());
    }

    private static Intent deepLink(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private EmittedEvent event(int index) {
        return host.getEmittedEvents().get(index);
    }

    private Map<String, Object> payload(int index) {
        // The event data is a ReadableMap; toHashMap makes a plain map that can be compared with
        // Collections.singletonMap.
        return ((ReadableMap) event(index).getData()).toHashMap();
    }
}
