// Stand-in for React Native's PermissionListener: told the outcome of a runtime permission request.
package com.facebook.react.modules.core;

public interface PermissionListener {
    /** Returns true if this listener handled the result (it is then forgotten). */
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
