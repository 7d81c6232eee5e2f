/*
 * Contract for an app shortcut: it builds its ShortcutInfo and reports its id.
 */
package com.garnorex.compass.shortcut;

import android.content.pm.ShortcutInfo;

public abstract class RobinShortcut {
  public abstract ShortcutInfo buildShortcut();
  public abstract String getShortcutId();
}
