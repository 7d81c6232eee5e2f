// Stand-in for CodePush, an over-the-air update service for the JavaScript bundle. It is a React
// Native package that knows its deployment key (which release channel's updates to take). Here no
// update is ever fetched (no network), so it adds no native modules.
package com.microsoft.codepush.react;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class CodePush implements ReactPackage {
    private final String deploymentKey;

    /** The context and debug flag are for fetching updates, which never happens here. */
    public CodePush(String deploymentKey, Context context, boolean isDebugMode) {
        this.deploymentKey = deploymentKey;
    }

    public String getDeploymentKey() {
        return deploymentKey;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
