// Stand-in for React Native's WritableNativeMap, kept in a Java LinkedHashMap (insertion order).
// Numbers are held as doubles, as JavaScript holds them.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    @Override
    public String getString(String name) {
        return (String) values.get(name);
    }

    @Override
    public int getInt(String name) {
        return ((Number) values.get(name)).intValue();
    }

    @Override
    public double getDouble(String name) {
        return ((Number) values.get(name)).doubleValue();
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) values.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) values.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) values.get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            copy.put(entry.getKey(), WritableNativeArray.toJava(entry.getValue()));
        }
        return copy;
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, (double) value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    /**
     * Any ReadableMap is kept by reference, so later changes to it show here; React Native's own
     * class accepts only its native maps and consumes the map put in.
     */
    @Override
    public void putMap(String key, ReadableMap value) {
        values.put(key, value);
    }

    /**
     * Any ReadableArray is likewise kept by reference, where React Native's class requires one of
     * its native arrays.
     */
    @Override
    public void putArray(String key, ReadableArray value) {
        values.put(key, value);
    }

    @Override
    public void putNull(String key) {
        values.put(key, null);
    }

    /** JSON text of the map. */
    @Override
    public String toString() {
        return WritableNativeArray.JSON.toJson(toHashMap());
    }
}
