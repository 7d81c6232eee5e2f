// Stand-in for React Native's ReadableArray: a JavaScript array as native code reads it.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    int getInt(int index);

    double getDouble(int index);

    ReadableMap getMap(int index);

    /** A copy as plain Java collections (nested maps and arrays included). */
    ArrayList<Object> toArrayList();
}
