/*
 * Drives one scripted launch of the app under Robolectric and prints what it finds. main runs the
 * nested Run class through JUnit and exits with 0 only when that run passed. Inside start the
 * order matters: the server starts first, and the app is pointed at it before the activity is
 * built. The emitted events are counted before notifyAppReady is called.
 */
package com.garnorex.compass;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.EmittedEvent;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.garnorex.compass.content.IntentActions;
import com.garnorex.compass.reactnative.RobinNativeBridge;
import com.garnorex.compass.shortcut.ComposeEventShortcut;
import com.garnorex.compass.testing.StubEnvironment;
import com.garnorex.compass.testing.SystemProviders;
import com.garnorex.stubs.server.StubApiServer;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android would, under Robolectric (an example run, not a test): the stub API
 * server runs, the environment preference points the app at it, RobinApplication comes from the
 * manifest, MainActivity is launched from the app shortcut and then gets a deep link, and the
 * JavaScript side is played by calling notifyAppReady. It prints the native modules, the bridge's
 * constants and the events emitted to JavaScript.
 *
 * Run it with: mvn -B test-compile exec:exec
 */
public final class AppStart {
    private AppStart() {
    }

    public static void main(String[] args) {
        // JUnitCore is used instead of calling start directly, because only the Robolectric runner
        // provides the Android classes and the application.
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            // JUnitCore.run reports nothing to the console, so failures are printed here.
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The start itself, run by Robolectric's runner so Android's classes are there. */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws Exception {
            // Port 0 lets the server choose a free port, which is why the address is read back
            // from baseUrl rather than built.
            StubApiServer server = StubApiServer.start(0);
            // The finally block stops the server even when a step below throws.
            try {
                RobinApplication app = (RobinApplication) RuntimeEnvironment.getApplication();
                // This happens before MainActivity is built, so the activity's start-up already
                // uses the stub server's address.
                StubEnvironment.pointAt(app, server.baseUrl());
                SystemProviders.install();
                System.out.println("Stub API server: " + server.baseUrl());
                System.out.println("Application: " + app.getClass().getName() + " " + app.getAppVersionName()
                        + ", API environment " + app.getComponent().currentEnvironment());

                Intent shortcut = new Intent(IntentActions.ACTION_SHORTCUT_SELECTED)
                        .setClass(app, MainActivity.class)
                        .putExtra("shortcutId", ComposeEventShortcut.SHORTCUT_ID);
                // setup() takes the activity through create, start and resume, with the shortcut
                // intent as its launch intent.
                ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class, shortcut).setup();
                // newIntent hands the deep link to the activity that is already running instead of
                // starting a new one.
                activity.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("compass://events/42")));
                System.out.println("Launched: " + activity.get().getClass().getName()
                        + " (shortcut " + ComposeEventShortcut.SHORTCUT_ID + ", then deep link compass://events/42)");

                ReactInstanceManager host = app.getReactNativeHost().getReactInstanceManager();
                System.out.println();
                System.out.println("Native modules:");
                for (NativeModule module : host.getNativeModules()) {
                    TreeSet<String> methods = new TreeSet<>();
                    // getMethods includes inherited public methods, and the TreeSet sorts the
                    // names and drops duplicates, so an overloaded method prints once.
                    for (Method method : module.getClass().getMethods()) {
                        if (method.isAnnotationPresent(ReactMethod.class)) {
                            methods.add(method.getName());
                        }
                    }
                    System.out.println("  " + module.getName() + " " + methods);
                }

                RobinNativeBridge bridge = (RobinNativeBridge) host.getNativeModule("RobinNativeBridge");
                System.out.println();
                System.out.println("RobinNativeBridge constants:");
                // Copying into a TreeMap prints the constants sorted by key, so the output order
                // stays the same from run to run.
                for (Map.Entry<String, Object> constant : new TreeMap<>(bridge.getConstants()).entrySet()) {
                    System.out.println("  " + constant.getKey() + " = " + constant.getValue());
                }
                Map<String, Object> calendarConstants =
                        ((ReactContextBaseJavaModule) host.getNativeModule("CalendarManager")).getConstants();
                System.out.println("CalendarManager constants: " + calendarConstants);

                System.out.println();
                // This count shows how many of the events listed below were already emitted before
                // notifyAppReady.
                System.out.println("Events emitted to JavaScript before notifyAppReady: " + host.getEmittedEvents().size());
                System.out.println("JavaScript calls RobinNativeBridge.notifyAppReady():");
                bridge.notifyAppReady();
                System.out.println("Events emitted to JavaScript:");
                for (EmittedEvent event : host.getEmittedEvents()) {
                    System.out.println("  " + event.getName() + " " + event.getData());
                }

                // Pausing, stopping and destroying the activity runs its teardown before the
                // server stops.
                activity.pause().stop().destroy();
            } finally {
                server.stop();
            }
        }
    }
}
