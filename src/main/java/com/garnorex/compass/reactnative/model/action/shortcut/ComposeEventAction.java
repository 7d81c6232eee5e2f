/*
 * Shortcut action whose payload carries the COMPOSE_EVENT type string, "ComposeEvent", under the
 * shortcut key.
 */
package com.garnorex.compass.reactnative.model.action.shortcut;

import com.garnorex.compass.reactnative.model.ShortcutType;

public class ComposeEventAction extends ShortcutAction {
  private static final ShortcutType SHORTCUT_TYPE = ShortcutType.COMPOSE_EVENT;

  public ComposeEventAction() {
    super(SHORTCUT_TYPE);
  }
}
