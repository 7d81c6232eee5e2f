/*
 * Static helpers over SharedPreferences. Each write goes through apply(), which updates the
 * in-memory values at once and saves to disk in the background. Reads return boxed values that are
 * null when the key is absent. Numbers are kept only as longs, and the double overloads convert on
 * the way in and out.
 */
package com.garnorex.compass.persistence;

import android.content.SharedPreferences;

public final class Preferences {

    public static void remove(SharedPreferences sharedPreferences, String key) {

        sharedPreferences.edit()
                .remove(key)
                .apply();
    }

    public static String getString(SharedPreferences sharedPreferences, String key) {

        return sharedPreferences.getString(key, null);
    }

    public static Boolean getBoolean(SharedPreferences sharedPreferences, String key) {

        // contains is checked first, so a missing key gives null and the false default is never
        // what comes back for an absent key.
        return sharedPreferences.contains(key) ? sharedPreferences.getBoolean(key, false) : null;
    }

    public static Double getNumberDouble(SharedPreferences sharedPreferences, String key) {

        // The stored long is widened, so a stored 3 reads back as 3.0.
        Long value = getNumberLong(sharedPreferences, key);

        return value == null ? null : value.doubleValue();
    }

    public static Long getNumberLong(SharedPreferences sharedPreferences, String key) {

        // Checking contains first keeps a stored -1 (returned as -1) apart from a missing key
        // (returned as null).
        return sharedPreferences.contains(key) ? sharedPreferences.getLong(key, -1) : null;
    }

    public static void setString(SharedPreferences sharedPreferences, String key, String value) {

        sharedPreferences.edit()
                .putString(key, value)
                .apply();
    }

    public static void setBoolean(SharedPreferences sharedPreferences, String key, boolean value) {

        sharedPreferences.edit()
                .putBoolean(key, value)
                .apply();
    }

    public static void setNumber(SharedPreferences sharedPreferences, String key, double value) {

        // The cast truncates toward zero, so 2.9 is stored as 2 and -2.9 as -2.
        Preferences.setNumber(sharedPreferences, key, (long) value);
    }

    public static void setNumber(SharedPreferences sharedPreferences, String key, long value) {

        sharedPreferences.edit()
                .putLong(key, value)
                .apply();
    }

}
