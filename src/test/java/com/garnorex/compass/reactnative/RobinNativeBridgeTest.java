/*
 * Checks that actions sent from JavaScript through RobinNativeBridge.sendNativeAction are posted
 * on the app's event bus as Action objects with origin UI. A subscriber registered before any send
 * collects the posted actions in order. One action is sent before notifyAppReady and one after,
 * and both are expected to be posted with the same payload object. The React instance manager is
 * then expected to have emitted no events back to JavaScript.
 */
package com.garnorex.compass.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.WritableNativeMap;
import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.reactnative.model.action.Action;
import com.garnorex.compass.testing.Modules;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RobinNativeBridgeTest {

    @Test
    public void actionsFromJavaScriptArePostedAsUiActionsAndNotSentBack() {
        RobinApplication app = (RobinApplication) RuntimeEnvironment.getApplication();
        List<Action> posted = new ArrayList<>();
        app.getComponent().eventBus().events(Action.class).subscribe(posted::add);
        RobinNativeBridge bridge = Modules.get("RobinNativeBridge");

        // Sent before notifyAppReady, yet the test expects it to be posted like the later one.
        WritableNativeMap early = action("OPEN_SPACE");
        bridge.sendNativeAction(early);
        bridge.notifyAppReady();
        WritableNativeMap late = action("CLOSE_SPACE");
        bridge.sendNativeAction(late);

        assertEquals(2, posted.size());
        assertEquals("OPEN_SPACE", posted.get(0).getType());
        // assertSame: the posted payload is the very map that was sent, not a copy.
        assertSame(early, posted.get(0).getPayload());
        assertEquals(Action.Origin.UI, posted.get(0).getOrigin());
        assertSame(late, posted.get(1).getPayload());
        assertEquals(Action.Origin.UI, posted.get(1).getOrigin());
        // Neither while held nor after notifyAppReady does a UI action go back to JavaScript.
        ReactInstanceManager host = app.getReactNativeHost().getReactInstanceManager();
        assertTrue(host.getEmittedEvents().isEmpty());
    }

    /**
     * Builds an action map with its "type" and a "spaceId".
     */
    private static WritableNativeMap action(String type) {
        WritableNativeMap map = new WritableNativeMap();
        map.putString("type", type);
        map.putString("spaceId", "7");
        return map;
    }
}
