/*
 * Lists the three environments: production, staging and test.
 */
package com.garnorex.compass.auth;

public enum Environment {
    PRODUCTION,
    STAGING,
    TEST
}
