// Stand-in for React Native's WritableArray: a JavaScript array that native code builds.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushDouble(double value);

    void pushMap(ReadableMap value);
}
