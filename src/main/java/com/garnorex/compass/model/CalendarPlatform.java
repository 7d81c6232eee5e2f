package com.garnorex.compass.model;

/**
 * A platform enum for identifying syncing calendar types.
 */
public enum CalendarPlatform {
  ROBIN,
  GOOGLE,
  OFFICE_356,
  EXCHANGE,
  /**
   * getBookingPlatform returns UNKNOWN when neither creation type nor remote type matches.
   */
  UNKNOWN
}
