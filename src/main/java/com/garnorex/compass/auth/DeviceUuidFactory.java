/*
 * Produces a stable UUID per device and padding, and keeps it in private SharedPreferences.
 * getUuid returns the value cached in the uuid field, otherwise reads it from preferences, and
 * generates one only when nothing is stored. generate hashes a seed taken from ANDROID_ID, the
 * telephony id or a random UUID, with the padding appended.
 */
package com.garnorex.compass.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceUuidFactory {

    private static final String PREFERENCES_FILE_NAME
            = DeviceUuidFactory.class.getCanonicalName();

    private static final String PREFERENCES_ID_KEY = "DEVICE_UUID";

    /**
     * ANDROID_ID value that is not trusted as a device identifier; the telephony id or a random
     * UUID is used instead.
     */
    private static final String BUGGED_ANDROID_ID = "9774d56d682e549c";

    private final Context context;

    private final SharedPreferences preferences;

    /**
     * Appended to both the preferences key and the hashing seed, so different paddings yield
     * different UUIDs and never overwrite each other's stored value.
     */
    private final String generatorPadding;

    private UUID uuid;

    public DeviceUuidFactory(Context context, String generatorPadding) {
        this.context = context;
        this.preferences = context.getSharedPreferences(
                context.getPackageName() + PREFERENCES_FILE_NAME, Context.MODE_PRIVATE
        );
        this.generatorPadding = generatorPadding;
    }

    public UUID getUuid() {
        if (uuid == null) {
            uuid = retrieveFromSharedPreferences();
            if (uuid == null) {
                uuid = generate();
            }

            // The value is written back even when it was just read, so each instance rewrites its
            // key once on first use; the result of commit is ignored.
            storeInSharedPreferences(uuid);
        }

        return uuid;
    }

    private String getPreferencesIdKey() {
        return context.getPackageName() + PREFERENCES_ID_KEY + generatorPadding;
    }

    private UUID retrieveFromSharedPreferences() {
        String storedUuid = preferences.getString(getPreferencesIdKey(), null);
        // A stored string that is not a valid UUID makes UUID.fromString throw
        // IllegalArgumentException.
        return (storedUuid != null) ? UUID.fromString(storedUuid) : null;
    }

    private Charset getUtf8Charset() {
        Charset charset;
        // StandardCharsets exists only from API 19 (KITKAT), so older devices look UTF-8 up by
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            charset = StandardCharsets.UTF_8;
        } else {
            charset = Charset.forName("utf8");
        }

        return charset;
    }

    private String getDeprecatedTelephonyId() {
        String id = null;
        // A SecurityException leaves the id null, which makes generate fall back to a random seed.
        try {
            TelephonyManager telephonyManager
                    = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            // Fallback.
        }

        return id;
    }

    private UUID generate() {
        String seed = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID
        );

        if (seed == null || seed.equalsIgnoreCase(BUGGED_ANDROID_ID)) {
            seed = getDeprecatedTelephonyId();

            if (seed == null) {
                seed = UUID.randomUUID().toString();
            }
        }

        seed += generatorPadding;

        // nameUUIDFromBytes makes a type 3 (MD5) UUID, so the same seed and padding always give
        // the same UUID; seed abc with padding 42 hashes the bytes of abc42. Only the random
        // fallback differs between runs.
        return UUID.nameUUIDFromBytes(seed.getBytes(getUtf8Charset()));
    }

    private boolean storeInSharedPreferences(UUID uuid) {
        return preferences.edit()
                .putString(getPreferencesIdKey(), String.valueOf(uuid))
                .commit();
    }
}
