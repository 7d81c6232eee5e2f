// Stand-in for React Native's ReactActivity: the activity that hosts the JavaScript app. On create
// it makes the application's React instance (its native modules); while resumed it is the
// instance's current activity. It asks for runtime permissions on behalf of native modules and
// hands the answer to the module's listener.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

public abstract class ReactActivity extends Activity implements PermissionAwareActivity {
    private PermissionListener permissionListener;

    /** The name of the JavaScript component this activity shows. */
    protected String getMainComponentName() {
        return null;
    }

    private ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getReactInstanceManager().createReactContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getReactInstanceManager().onHostPause(this);
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        permissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionListener != null
                && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }
}
