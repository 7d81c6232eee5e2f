/*
 * Base for shortcut actions: every instance has the type SHORTCUT_SELECTED, a native origin, and a
 * payload mapping "shortcut" to the ShortcutType string, such as "ComposeEvent". Package-private,
 * so only classes in this package can extend it.
 */
package com.garnorex.compass.reactnative.model.action.shortcut;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.garnorex.compass.reactnative.model.ShortcutType;
import com.garnorex.compass.reactnative.model.action.Action;

abstract class ShortcutAction extends Action {
  private static final String TYPE = "SHORTCUT_SELECTED";
  private static final String KEY_SHORTCUT_TYPE = "shortcut";

  ShortcutAction(ShortcutType type) {
    super(TYPE, preparePayload(type), Origin.NATIVE);
  }

  private static WritableMap preparePayload(ShortcutType type) {
    WritableMap payload = new WritableNativeMap();
    payload.putString(KEY_SHORTCUT_TYPE, type.getType());

    return payload;
  }
}
