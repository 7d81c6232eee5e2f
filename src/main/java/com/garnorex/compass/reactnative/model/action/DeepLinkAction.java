/*
 * Wraps a URL as a native-origin action of type NATIVE_DEEP_LINK, whose payload is a one-entry map
 * holding the URL under "url".
 */
package com.garnorex.compass.reactnative.model.action;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

public class DeepLinkAction extends Action {
  private static final String KEY_URL = "url";
  private static final String TYPE = "NATIVE_DEEP_LINK";

  public DeepLinkAction(String url) {
    super(TYPE, createPayload(url), Origin.NATIVE);
  }

  /**
   * Static because it runs inside the super call, before the instance exists.
   */
  private static WritableMap createPayload(String url) {
    WritableMap payload = new WritableNativeMap();
    payload.putString(KEY_URL, url);

    return payload;
  }
}
