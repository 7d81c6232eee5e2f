/*
 * Static helpers over the platform ShortcutManager that either replace the app's dynamic shortcuts
 * with the compose-event shortcut or clear them all. Both return without acting below Android 7.1,
 * where the platform service does not exist.
 */
package com.garnorex.compass.shortcut;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.os.Build;

import java.util.Arrays;

public class ShortcutManager {
  /**
   * Replaces the app's dynamic shortcuts with the current set.
   */
  public static void initializeAppShortcuts(Context context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
      return;
    }

    // The platform class is fully qualified because this class has the same simple name.
    final android.content.pm.ShortcutManager manager = context
        .getSystemService(android.content.pm.ShortcutManager.class);

    final ShortcutInfo composeEventShortcut = new ComposeEventShortcut(context).buildShortcut();

    // Clearing first drops any dynamic shortcut not in the current set, so only the compose-event
    // shortcut remains.
    manager.removeAllDynamicShortcuts();
    manager.addDynamicShortcuts(Arrays.asList(composeEventShortcut));
  }

  /**
   * Removes all of the app's dynamic shortcuts.
   */
  public static void removeAllAppShortcuts(Context context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
      return;
    }

    final android.content.pm.ShortcutManager manager = context
        .getSystemService(android.content.pm.ShortcutManager.class);

    manager.removeAllDynamicShortcuts();
  }
}
