/*
 * Bridges JavaScript to SharedPreferences for a few user and organization strings, under the
 * bridge name "AppInfo". Each public method pairs one string resource with the private get or set
 * helper. The helper turns that resource into the preference key through the context and then
 * calls the Preferences helpers. Getters resolve with the stored value, and setters write the
 * value and then resolve with null. Only the preferences object passed to the constructor is read
 * or written.
 */
package com.garnorex.compass.reactnative;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.garnorex.compass.R;
import com.garnorex.compass.persistence.Preferences;

import javax.annotation.Nonnull;

/**
 * AppInfoManager to handle RN calls to access storing and retrieving app info.
 */
public class AppInfoManager extends ReactContextBaseJavaModule {

	/**
	 * The bridge name JavaScript uses to reach this module; getName returns it.
	 */
	private static String MODULE_NAME = "AppInfo";
	private Context context;

	private SharedPreferences preferences;

	/**
	 * The preferences instance is supplied by the caller, so the caller decides which preferences
	 * file every key lives in.
	 */
	public AppInfoManager(ReactApplicationContext reactContext, SharedPreferences sharedPreferences) {
	    super(reactContext);
	    context = reactContext;

	    preferences = sharedPreferences;
    }

	@Nonnull
	@Override
	public String getName() {
		return MODULE_NAME;
	}

	/**
	 * prefKeyResId is a string resource id. The resource's text is the preference key, so changing
	 * that text moves where the value is stored.
	 */
	private void get(Promise promise, int prefKeyResId) {
		String key = context.getString(prefKeyResId);
		// Resolves with whatever Preferences.getString returns for the key; the promise is never
		// rejected here.
		promise.resolve(Preferences.getString(preferences, key));
	}

	private void set(String value, Promise promise, int prefKeyResId) {
		String key = context.getString(prefKeyResId);
		Preferences.setString(preferences, key, value);
		// Resolves with null once Preferences.setString returns, so JavaScript gets no success
		// flag or stored value back.
		promise.resolve(null);
	}

	@ReactMethod
	public void setUserId(String userId, Promise promise) {
		set(userId, promise, R.string.pref_user_id);
	}

	@ReactMethod
	public void getUserId(Promise promise) {
		get(promise, R.string.pref_user_id);
	}

	@ReactMethod
	public void setUserName(String userName, Promise promise) {
		set(userName, promise, R.string.pref_user_name);
	}

	@ReactMethod
	public void getUserName(Promise promise) {
		get(promise, R.string.pref_user_name);
	}

	@ReactMethod
	public void setUserEmail(String userEmail, Promise promise) {
		set(userEmail, promise, R.string.pref_user_email);
	}

	@ReactMethod
	public void getUserEmail(Promise promise) {
		get(promise, R.string.pref_user_email);
	}

	@ReactMethod
	public void setOrgId(String orgId, Promise promise) {
		set(orgId, promise, R.string.pref_org_id);
	}

	@ReactMethod
	public void getOrgId(Promise promise) {
		get(promise, R.string.pref_org_id);
	}

	/**
	 * The tracking flag is stored as a string, so the getter hands back that string rather than a
	 * boolean.
	 */
	@ReactMethod
	public void setLimitUserTracking(String limit, Promise promise) {
		set(limit, promise, R.string.limit_user_tracking);
	}

	@ReactMethod
	public void getLimitUserTracking(Promise promise) {
		get(promise, R.string.limit_user_tracking);
	}
}
