// Stand-in for React Native's WritableNativeArray, kept in a Java ArrayList.
// Numbers are held as doubles, as JavaScript holds them.
package com.facebook.react.bridge;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {
    /** Writes the JSON text of maps and arrays; whole numbers without a fraction, as JavaScript does. */
    static final Gson JSON = new GsonBuilder()
            .serializeNulls()
            .serializeSpecialFloatingPointValues()
            .disableHtmlEscaping()
            .registerTypeAdapter(Double.class, (JsonSerializer<Double>) (value, type, context) ->
                    value == Math.rint(value) && Math.abs(value) < 1e15
                            ? new JsonPrimitive(value.longValue()) : new JsonPrimitive(value))
            .create();

    private final List<Object> values = new ArrayList<>();

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public int getInt(int index) {
        return ((Number) values.get(index)).intValue();
    }

    @Override
    public double getDouble(int index) {
        return ((Number) values.get(index)).doubleValue();
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> copy = new ArrayList<>();
        for (Object value : values) {
            copy.add(toJava(value));
        }
        return copy;
    }

    @Override
    public void pushDouble(double value) {
        values.add(value);
    }

    /**
     * Any ReadableMap is kept by reference, so later changes to it show here; React Native's own
     * class accepts only its native maps and consumes the map it is given.
     */
    @Override
    public void pushMap(ReadableMap value) {
        values.add(value);
    }

    /** JSON text of the array. */
    @Override
    public String toString() {
        return JSON.toJson(toArrayList());
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }
}
