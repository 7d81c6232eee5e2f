/*
 * Builds the app shortcut for composing an event. Below Android 7.1 buildShortcut returns null.
 * Otherwise it creates an intent with the shortcut-selected action and SHORTCUT_ID as an extra,
 * then adds a label and an icon from resources.
 */
package com.garnorex.compass.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.garnorex.compass.R;
import com.garnorex.compass.content.IntentActions;

public class ComposeEventShortcut extends RobinShortcut {
  private Context context;

  public static final String SHORTCUT_ID = "ComposeEvent";

  public ComposeEventShortcut(Context context) {
    this.context = context;
  }

  @Override
  public ShortcutInfo buildShortcut() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
      return null;
    }

    final Intent intent = new Intent(IntentActions.ACTION_SHORTCUT_SELECTED);
    // If the target activity is already in the task, the activities above it are closed and it
    // receives this intent.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("shortcutId", SHORTCUT_ID);

    return new ShortcutInfo.Builder(context, getShortcutId())
        .setShortLabel(context.getString(R.string.new_event))
        .setIcon(Icon.createWithResource(context, R.drawable.ic_cal_red))
        .setIntent(intent)
        .build();
  }

  @Override
  public String getShortcutId() {
    return SHORTCUT_ID;
  }
}
