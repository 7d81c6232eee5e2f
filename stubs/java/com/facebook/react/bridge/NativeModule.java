// Stand-in for React Native's NativeModule: a native object that JavaScript reaches by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    /** Called once when the host's instance is destroyed (ReactNativeHost.clear). */
    void onCatalystInstanceDestroy();
}
