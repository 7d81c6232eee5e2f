/*
 * Names the app shortcut kinds, each carrying the string that is sent as its type.
 */
package com.garnorex.compass.reactnative.model;

public enum ShortcutType {
  COMPOSE_EVENT("ComposeEvent");

  private String type;

  ShortcutType(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }
}
