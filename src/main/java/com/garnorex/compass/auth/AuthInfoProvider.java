/*
 * Stores and reads the signed-in user's access token, user ID and device ID in the auth
 * SharedPreferences, with a separate key set for each API environment. Every accessor first
 * resolves the current endpoint and maps it to that environment's key. It does this by comparing
 * the endpoint for equality with the three URLs read from string resources at construction, and
 * only then reads or writes. Writes use apply(), so later reads in the same process see them at
 * once while the disk write happens in the background.
 */
package com.garnorex.compass.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnorex.compass.R;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Supplies basic authentication and network credential information.
 */
public class AuthInfoProvider {
    private Context context;
    private SharedPreferences userPreferences;
    private SharedPreferences authPreferences;
    private String productionUrl;
    private String stagingUrl;
    private String testUrl;
    private String productionTokenKey;
    private String stagingTokenKey;
    private String testTokenKey;
    private String productionIdKey;
    private String stagingIdKey;
    private String testIdKey;
    private String productionDeviceIdKey;
    private String stagingDeviceIdKey;
    private String testDeviceIdKey;

    @Inject
    public AuthInfoProvider(Context context, @Named("user") SharedPreferences userPreferences, @Named("auth") SharedPreferences authPreferences) {
        this.context = context;
        this.userPreferences = userPreferences;
        this.authPreferences = authPreferences;
        // All URLs and keys are read once here, so changing resources takes effect only for a new
        // instance.
        this.productionUrl = context.getString(R.string.robin_api_production_url);
        this.stagingUrl = context.getString(R.string.robin_api_staging_url);
        this.testUrl = context.getString(R.string.robin_api_test_url);
        this.productionTokenKey = context.getString(R.string.auth_user_production_token_key);
        this.stagingTokenKey = context.getString(R.string.auth_user_staging_token_key);
        this.testTokenKey = context.getString(R.string.auth_user_test_token_key);
        this.productionIdKey = context.getString(R.string.auth_user_production_id_key);
        this.stagingIdKey = context.getString(R.string.auth_user_staging_id_key);
        this.testIdKey = context.getString(R.string.auth_user_test_id_key);
        this.productionDeviceIdKey = context.getString(R.string.auth_user_production_device_id_key);
        this.stagingDeviceIdKey = context.getString(R.string.auth_user_staging_device_id_key);
        this.testDeviceIdKey = context.getString(R.string.auth_user_test_device_id_key);
    }

    /**
     * One editor removes all three entries together, only for the current endpoint's keys.
     * Credentials stored under other environments' keys stay in place.
     */
    public void clearCredentials() {
        String currentEndpoint = getCurrentEndpoint();
        authPreferences
                .edit()
                .remove(getAccessTokenKey(currentEndpoint))
                .remove(getUserIdKey(currentEndpoint))
                .remove(getDeviceIdKey(currentEndpoint))
                .apply();
    }

    public String getAccessToken() {
        String currentEndpoint = getCurrentEndpoint();
        // Returns null when no token was ever stored for this environment or after
        // clearCredentials.
        return authPreferences.getString(getAccessTokenKey(currentEndpoint), null);
    }

    public void setAccessToken(String accessToken) {
        String currentEndpoint = getCurrentEndpoint();
        authPreferences
                .edit()
                .putString(getAccessTokenKey(currentEndpoint), accessToken)
                .apply();
    }

    public Integer getUserId() {
        String currentEndpoint = getCurrentEndpoint();
        // 0 is treated as "absent", so a stored 0 reads back as null. For example, setUserId(0)
        // followed by getUserId() returns null.
        Integer rawUserId = authPreferences.getInt(getUserIdKey(currentEndpoint), 0);
        return rawUserId == 0 ? null : rawUserId;
    }

    public void setUserId(Integer userId) {
        String currentEndpoint = getCurrentEndpoint();
        // putInt takes a primitive int, so passing a null userId throws NullPointerException while
        // unboxing.
        authPreferences
                .edit()
                .putInt(getUserIdKey(currentEndpoint), userId)
                .apply();
    }

    public Integer getDeviceId() {
        String currentEndpoint = getCurrentEndpoint();
        Integer rawDeviceId = authPreferences.getInt(getDeviceIdKey(currentEndpoint), 0);
        return rawDeviceId == 0 ? null : rawDeviceId;
    }

    public void setDeviceId(Integer deviceId) {
        String currentEndpoint = getCurrentEndpoint();
        authPreferences
                .edit()
                .putInt(getDeviceIdKey(currentEndpoint), deviceId)
                .apply();
    }

    public Environment getCurrentEnvironment() {
        String currentEndpoint = getCurrentEndpoint();

        // The checks run in the order production, staging, test. Any other endpoint string makes
        // this method throw, which also fails callers such as the Intercom constructor.
        if (currentEndpoint.equals(productionUrl)) {
            return Environment.PRODUCTION;
        } else if (currentEndpoint.equals(stagingUrl)) {
            return Environment.STAGING;
        } else if (currentEndpoint.equals(testUrl)) {
            return Environment.TEST;
        } else {
            throw new IllegalStateException("The current environment setting is invalid.");
        }
    }

    public String getCurrentEndpoint() {
        // Returns productionUrl on every call. As a result, getCurrentEnvironment yields
        // PRODUCTION, and each key helper below resolves to its production key.
        return productionUrl;
    }

    private String getAccessTokenKey(String endpoint) {
        // Test is checked before staging, and any endpoint matching neither falls back to the
        // production key. Unlike getCurrentEnvironment, this never throws. The two helpers below
        // follow the same pattern.
        return endpoint.equals(testUrl) ? testTokenKey : endpoint.equals(stagingUrl) ? stagingTokenKey : productionTokenKey;
    }

    private String getUserIdKey(String endpoint) {
        return endpoint.equals(testUrl) ? testIdKey : endpoint.equals(stagingUrl) ? stagingIdKey : productionIdKey;
    }

    private String getDeviceIdKey(String endpoint) {
        return endpoint.equals(testUrl) ? testDeviceIdKey : endpoint.equals(stagingUrl) ? stagingDeviceIdKey : productionDeviceIdKey;
    }
}
