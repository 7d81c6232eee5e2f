package com.garnorex.compass.util.logging;

import android.util.Log;

import timber.log.Timber;

/**
 * Customized {@link timber.log.Timber.Tree} for use in release versions of your app.
 * This class sends a <pre>WhatATerribleFailure</pre> to the log for assert-level messages,
 * logs errors, and ignores all other log levels.
 */
public class CrashReportingTree extends Timber.Tree {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void log(int priority, String tag, String message, Throwable exception) {
        // Priorities below ERROR (VERBOSE through WARN) are dropped here, so only ERROR and ASSERT
        // ever reach the system log.
        if (priority < Log.ERROR) {
            return;
        }

        // ASSERT goes through Log.wtf, while ERROR is printed at its own priority.
        if (priority == Log.ASSERT) {
            Log.wtf(tag, message);
        } else {
            Log.println(priority, tag, message);
        }
    }
}
