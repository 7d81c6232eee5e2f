package com.garnorex.compass.testing;

import android.provider.CalendarContract;
import android.provider.ContactsContract;

import com.garnorex.stubs.provider.StubCalendarProvider;
import com.garnorex.stubs.provider.StubContactsProvider;

import org.robolectric.Robolectric;

/**
 * Registers the stand-ins for Android's calendar and contacts providers under the authorities the
 * device has them, so the app's ContentResolver reaches them. Call once per test (or at start).
 */
public final class SystemProviders {
    private SystemProviders() {
    }

    public static void install() {
        Robolectric.setupContentProvider(StubCalendarProvider.class, CalendarContract.AUTHORITY);
        Robolectric.setupContentProvider(StubContactsProvider.class, ContactsContract.AUTHORITY);
    }
}
