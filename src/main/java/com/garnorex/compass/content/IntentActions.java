/*
 * Holds the intent action strings for login, logout and shortcut selection, so senders and
 * receivers use the same values.
 */
package com.garnorex.compass.content;

public class IntentActions {
    public static final String ACTION_LOGGED_IN = "com.garnorex.compass.intent.action.LOGGED_IN";
    public static final String ACTION_LOGGED_OUT = "com.garnorex.compass.intent.action.LOGGED_OUT";
    public static final String ACTION_SHORTCUT_SELECTED = "com.garnorex.compass.intent.action.SHORTCUT_SELECTED";
}
