// Stand-in for React Native's PermissionAwareActivity: an activity that native modules can ask to
// request runtime permissions.
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
