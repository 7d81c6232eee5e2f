// Stand-in for React Native's ReactContextBaseJavaModule: the base of native modules that keep
// their ReactApplicationContext.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    /** The activity the host currently runs in, or null when none is resumed. */
    protected final Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }

    /** The values JavaScript reads from the module without a call; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }

    @Override
    public void onCatalystInstanceDestroy() {
    }
}
