/*
 * Exposes the session held by AuthInfoProvider to JavaScript as a React Native module. getSession
 * bundles the token and both ids into one map. The three single getters resolve each value
 * straight from the provider, or null when it is absent.
 */
package com.garnorex.compass.reactnative;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.garnorex.compass.auth.AuthInfoProvider;

import javax.annotation.Nonnull;

/**
 * Gives JavaScript the stored session: access token, user id and device id. Each promise resolves
 * with null when the value is absent.
 */
public class RobinAuthManager extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "RobinAuthManager";

    private final AuthInfoProvider authInfoProvider;

    public RobinAuthManager(ReactApplicationContext reactContext, AuthInfoProvider authInfoProvider) {
        super(reactContext);
        this.authInfoProvider = authInfoProvider;
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return MODULE_NAME;
    }

    /**
     * Resolves {accessToken, userId, deviceId}, or null when no one is signed in.
     */
    @ReactMethod
    public void getSession(Promise promise) {
        String accessToken = authInfoProvider.getAccessToken();
        // No access token means no session, so the ids are not read even when the provider still
        // holds them.
        if (accessToken == null) {
            promise.resolve(null);
            return;
        }

        WritableMap session = new WritableNativeMap();
        session.putString("accessToken", accessToken);
        putId(session, "userId", authInfoProvider.getUserId());
        putId(session, "deviceId", authInfoProvider.getDeviceId());
        promise.resolve(session);
    }

    @ReactMethod
    public void getAccessToken(Promise promise) {
        promise.resolve(authInfoProvider.getAccessToken());
    }

    @ReactMethod
    public void getUserId(Promise promise) {
        promise.resolve(authInfoProvider.getUserId());
    }

    @ReactMethod
    public void getDeviceId(Promise promise) {
        promise.resolve(authInfoProvider.getDeviceId());
    }

    /**
     * Writes an explicit null rather than leaving the key out, so the session map always carries
     * both userId and deviceId. A present id is unboxed to an int.
     */
    private static void putId(WritableMap map, String key, Integer id) {
        if (id == null) {
            map.putNull(key);
        } else {
            map.putInt(key, id);
        }
    }
}
