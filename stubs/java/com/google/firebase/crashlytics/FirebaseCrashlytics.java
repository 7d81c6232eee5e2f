// Stand-in for Firebase Crashlytics, a crash reporting service. Recorded exceptions go to the
// device log (tag "Crashlytics"); nothing is sent (no network).
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("Crashlytics", "Non-fatal exception recorded", throwable);
    }
}
