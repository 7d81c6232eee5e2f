package com.garnorex.compass.reactnative.model;

/**
 * Errors handed to JavaScript when a native module rejects a promise.
 */
public class Error {
  /**
   * Rejection codes; the name of each value is the code string JavaScript receives.
   */
  public enum Code {
    /**
     * A permission the call needs was denied.
     */
    DENIED,
    /**
     * The call referred to something that does not exist or could not be used.
     */
    INVALID,
    /**
     * The call was valid but failed on the device.
     */
    INTERNAL
  }
}
