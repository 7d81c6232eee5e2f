/*
 * Three states: still in progress, finished successfully, or failed.
 */
package com.garnorex.compass.model;

public enum Status {
    IN_PROGRESS,
    SUCCESSFUL,
    FAILED,
    ;
}
