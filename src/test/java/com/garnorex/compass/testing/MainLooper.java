package com.garnorex.compass.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Waits for work that the app does on other threads and hands back to the main looper.
 */
public final class MainLooper {
    private MainLooper() {
    }

    /** A condition that may throw while it is checked. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds; fails with the message after 10 seconds. */
    public static void idleUntil(String failure, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(failure);
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
