package com.garnorex.compass.testing;

import android.content.Context;

import com.garnorex.compass.R;

/**
 * Points the app at another API base URL (e.g. the stub API server's), through the same "user"
 * preference that PreferenceModule reads. Call it before the API clients are first used, e.g.
 * before launching MainActivity: the component keeps the clients it made first.
 */
public final class StubEnvironment {
    private StubEnvironment() {
    }

    public static void pointAt(Context app, String baseUrl) {
        app.getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit()
                .putString(app.getString(R.string.pref_environment), baseUrl)
                .commit();
    }
}
