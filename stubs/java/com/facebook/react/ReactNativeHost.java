// Stand-in for React Native's ReactNativeHost: the application's holder of its one
// ReactInstanceManager, made on first use from the packages the application lists.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(application, getPackages());
        }
        return reactInstanceManager;
    }

    /** Destroys the instance (its modules are told so); the next get makes a new one. */
    public synchronized void clear() {
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
    }

    protected abstract List<ReactPackage> getPackages();
}
