package com.garnorex.compass.reactnative;

import android.Manifest.permission;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.garnorex.compass.R;
import com.garnorex.compass.persistence.Preferences;
import com.garnorex.compass.reactnative.model.Error;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * PermissionManager to handle RN calls to check and request the runtime permissions that the
 * native modules need.
 *
 * JavaScript names a permission group ("calendar", "contacts"); the answer is one of the statuses
 * below. The app state preferences record which groups were already requested, which is how a
 * group that was never asked for ("undetermined") is told apart from a refused one ("denied").
 */
public class PermissionManager extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "PermissionManager";

    static final String STATUS_AUTHORIZED = "authorized";
    static final String STATUS_DENIED = "denied";
    static final String STATUS_UNDETERMINED = "undetermined";

    private static final Map<String, String[]> PERMISSIONS = createPermissions();

    private final SharedPreferences appStatePreferences;
    private int nextRequestCode = 1;

    public PermissionManager(ReactApplicationContext reactContext,
                             SharedPreferences appStatePreferences) {
        super(reactContext);

        this.appStatePreferences = appStatePreferences;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Resolves with the status of the named permission group. An unknown name is rejected.
     */
    @ReactMethod
    public void check(String type, Promise promise) {
        String[] permissions = PERMISSIONS.get(type);
        if (permissions == null) {
            rejectUnknown(type, promise);
            return;
        }

        promise.resolve(getStatus(type, permissions));
    }

    /**
     * Asks the user for the named permission group through the current activity and resolves with
     * the user's answer. A group that is already granted resolves at once without asking.
     */
    @ReactMethod
    public void request(final String type, final Promise promise) {
        final String[] permissions = PERMISSIONS.get(type);
        if (permissions == null) {
            rejectUnknown(type, promise);
            return;
        }

        if (isGranted(permissions)) {
            promise.resolve(STATUS_AUTHORIZED);
            return;
        }

        Activity activity = getCurrentActivity();
        if (!(activity instanceof PermissionAwareActivity)) {
            promise.reject(Error.Code.INTERNAL.toString(), "No activity to ask for the permission");
            return;
        }

        Preferences.setBoolean(appStatePreferences, getRequestedKey(type), true);

        final int requestCode = nextRequestCode++;
        ((PermissionAwareActivity) activity).requestPermissions(permissions, requestCode, new PermissionListener() {
            @Override
            public boolean onRequestPermissionsResult(int code, String[] names, int[] grantResults) {
                if (code != requestCode) {
                    return false;
                }

                // An empty result means the request was interrupted, which counts as a refusal.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
                promise.resolve(granted ? STATUS_AUTHORIZED : STATUS_DENIED);
                return true;
            }
        });
    }

    private String getStatus(String type, String[] permissions) {
        if (isGranted(permissions)) {
            return STATUS_AUTHORIZED;
        }

        Boolean requested = Preferences.getBoolean(appStatePreferences, getRequestedKey(type));
        return requested == null ? STATUS_UNDETERMINED : STATUS_DENIED;
    }

    private boolean isGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getReactApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private String getRequestedKey(String type) {
        return getReactApplicationContext().getString(R.string.state_permission_requested_key, type);
    }

    private void rejectUnknown(String type, Promise promise) {
        Timber.w("Unknown permission type %s", type);
        promise.reject(Error.Code.INVALID.toString(), "Unknown permission type " + type);
    }

    private static Map<String, String[]> createPermissions() {
        Map<String, String[]> map = new HashMap<>();
        map.put("calendar", new String[] {permission.READ_CALENDAR, permission.WRITE_CALENDAR});
        map.put("contacts", new String[] {permission.READ_CONTACTS});
        return map;
    }
}
