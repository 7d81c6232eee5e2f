/*
 * Gives each calendar access level a numeric rank, from NONE at 0 up to ROOT at 500.
 */
package com.garnorex.compass.reactnative.model;

public enum AccessLevel {
  NONE(0), FREE_BUSY(100), READ(200), WRITE(300), OWNER(400), ROOT(500);

  private int level;

  AccessLevel(int level) {
    this.level = level;
  }

  public int getLevel() {
    return level;
  }
}
