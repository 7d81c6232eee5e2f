// Stand-in for React Native's ReadableMap: a JavaScript object as native code reads it.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    /** Null when the key is absent or holds null. */
    String getString(String name);

    int getInt(String name);

    double getDouble(String name);

    boolean getBoolean(String name);

    /** Null when the key is absent or holds null. */
    ReadableMap getMap(String name);

    /** Null when the key is absent or holds null. */
    ReadableArray getArray(String name);

    /** A copy as plain Java collections (nested maps and arrays included). */
    HashMap<String, Object> toHashMap();
}
