/*
 * Holds a bridge action as a type string, a payload map and an origin that marks it as coming from
 * the UI or from native code. Subclasses fix the type and build the payload themselves. The
 * payload is stored as a ReadableMap whichever constructor is used.
 */
package com.garnorex.compass.reactnative.model.action;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public class Action {
  public enum Origin {
    UI("ui"), NATIVE("native");

    private final String slug;

    Origin(String slug) {
      this.slug = slug;
    }

    /**
     * Gives the lower-case slug, so string conversion yields "ui" or "native" rather than the
     * constant name.
     */
    @Override
    public String toString() {
      return slug;
    }
  }

  private final ReadableMap payload;
  private final Origin origin;
  private final String type;

  public Action(String type, WritableMap payload, Origin origin) {
    this.payload = payload;
    this.type = type;
    this.origin = origin;
  }

  public Action(String type, ReadableMap payload, Origin origin) {
    this.payload = payload;
    this.type = type;
    this.origin = origin;
  }

  public String getType() {
    return type;
  }
  public ReadableMap getPayload() {
    return payload;
  }
  public Origin getOrigin() {
    return origin;
  }
}
