/*
 * Follows a release channel choice across a simulated restart. An unknown channel is rejected with
 * INVALID and nothing is written to the app state preferences. Choosing "beta" resolves with its
 * name, but the running module keeps reporting "production". The restart clears the React Native
 * host, rebuilds the Dagger component and injects it into the same application. The test then
 * expects the CodePush package of the new React instance to carry beta's deployment key, and a
 * newly fetched module to report "beta".
 */
package com.garnorex.compass.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactPackage;
import com.garnorex.compass.R;
import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.internal.di.ContextModule;
import com.garnorex.compass.internal.di.DaggerRobinApplicationComponent;
import com.garnorex.compass.model.ReleaseChannel;
import com.garnorex.compass.reactnative.model.Error;
import com.garnorex.compass.testing.Modules;
import com.garnorex.compass.testing.RecordingPromise;
import com.microsoft.codepush.react.CodePush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReleaseChannelManagerTest {

    @Test
    public void aChosenChannelIsTakenByCodePushAtTheNextStartAndAnUnknownOneIsRejected() {
        RobinApplication app = (RobinApplication) RuntimeEnvironment.getApplication();
        ReleaseChannelManager manager = Modules.get("ReleaseChannelManager");
        assertEquals("production", current(manager));

        RecordingPromise unknown = RecordingPromise.call(promise -> manager.setReleaseChannel("nightly", promise));
        assertTrue(unknown.isRejected());
        assertEquals(Error.Code.INVALID.toString(), unknown.getCode());
        // A null result under the stored-channel key, with null as the default, shows the rejected
        // call wrote nothing.
        assertNull(app.getComponent().appStatePreferences().getString(app.getString(R.string.state_release_channel_key), null));

        assertEquals("beta", RecordingPromise.call(promise -> manager.setReleaseChannel("beta", promise)).getValue());
        // This run keeps the channel it started with.
        assertEquals("production", current(manager));

        // Next start: a new component over the same application, and a new React instance.
        app.getReactNativeHost().clear();
        // Injecting a new component into the same application replaces the one the first run used,
        // so the new React instance is set up from the stored choice.
        DaggerRobinApplicationComponent.builder().contextModule(new ContextModule(app)).build().inject(app);

        CodePush codePush = null;
        // Scans the new instance's packages and keeps the last CodePush package found.
        for (ReactPackage reactPackage : app.getReactNativeHost().getReactInstanceManager().getPackages()) {
            if (reactPackage instanceof CodePush) {
                codePush = (CodePush) reactPackage;
            }
        }
        assertEquals(ReleaseChannel.BETA.getCodePushKey(), codePush.getDeploymentKey());
        assertEquals("beta", current(Modules.get("ReleaseChannelManager")));
    }

    private static String current(ReleaseChannelManager manager) {
        // Reads the module's channel name from its resolved promise.
        return (String) RecordingPromise.call(manager::getReleaseChannel).getValue();
    }
}
