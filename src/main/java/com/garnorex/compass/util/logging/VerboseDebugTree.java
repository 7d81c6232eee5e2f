package com.garnorex.compass.util.logging;

import timber.log.Timber;

/**
 * Extension of {@link timber.log.Timber.DebugTree} for use when you want
 * to log the most verbose version of your logs.
 */
public class VerboseDebugTree extends Timber.DebugTree {

}
