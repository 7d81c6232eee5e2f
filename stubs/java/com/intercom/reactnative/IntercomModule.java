// Stand-in for Intercom's React Native module, a messaging service. initialize keeps the app's
// Intercom app id and API key in the application's "intercom" preferences (keys "app_id" and
// "api_key"), as a client would keep its configuration; nothing is sent (no network).
package com.intercom.reactnative;

import android.app.Application;
import android.content.Context;

public class IntercomModule {
    public static void initialize(Application application, String apiKey, String appId) {
        application.getSharedPreferences("intercom", Context.MODE_PRIVATE)
                .edit()
                .putString("app_id", appId)
                .putString("api_key", apiKey)
                .apply();
    }
}
