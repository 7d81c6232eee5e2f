package com.garnorex.compass.testing;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.NativeModule;

import org.robolectric.RuntimeEnvironment;

/**
 * The native modules of the running app, as its React Native host created them.
 */
public final class Modules {
    private Modules() {
    }

    /**
     * The module whose getName() is the given name; the host's instance (and so every module) is
     * created on first use. Fails if no module has that name.
     */
    @SuppressWarnings("unchecked")
    public static <T extends NativeModule> T get(String name) {
        ReactApplication app = (ReactApplication) RuntimeEnvironment.getApplication();
        NativeModule module = app.getReactNativeHost().getReactInstanceManager().getNativeModule(name);
        if (module == null) {
            throw new AssertionError("No native module named " + name);
        }
        return (T) module;
    }
}
