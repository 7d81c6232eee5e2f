// Stand-in for React Native's WritableNativeArray, kept in a Java ArrayList.
// Numbers are held as doubles, as JavaScript holds them.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {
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

    @Override
    public void pushMap(ReadableMap value) {
        values.add(value);
    }

    /** JSON text of the array. */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                out.append(',');
            }
            appendJson(out, values.get(i));
        }
        return out.append(']').toString();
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

    static void appendJson(StringBuilder out, Object value) {
        if (value instanceof String) {
            out.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        } else if (value instanceof Double && ((Double) value) == Math.rint((Double) value)
                && !((Double) value).isInfinite() && Math.abs((Double) value) < 1e15) {
            out.append(((Double) value).longValue());
        } else {
            out.append(value);
        }
    }
}
