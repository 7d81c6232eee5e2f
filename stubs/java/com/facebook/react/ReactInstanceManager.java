// Stand-in for React Native's ReactInstanceManager. There is no JavaScript engine here: the
// instance makes one ReactApplicationContext over the application, asks every package for its
// native modules with it, hands the modules out by name, follows the host activity, and records
// (and prints) what the modules emit to JavaScript.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.EmittedEvent;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private ReactApplicationContext reactContext;

    public ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = new ArrayList<>(packages);
    }

    public List<ReactPackage> getPackages() {
        return Collections.unmodifiableList(packages);
    }

    /**
     * Creates the context and the packages' native modules once; later calls return the same
     * context. Two modules with one name are refused, as JavaScript could reach only one.
     */
    public synchronized ReactApplicationContext createReactContext() {
        if (reactContext != null) {
            return reactContext;
        }
        ReactApplicationContext context = new ReactApplicationContext(application);
        Map<String, NativeModule> created = new LinkedHashMap<>();
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                if (created.put(module.getName(), module) != null) {
                    throw new IllegalStateException("Two native modules are named " + module.getName());
                }
            }
        }
        modules.putAll(created);
        reactContext = context;
        System.out.println("[React Native] native modules: " + modules.keySet());
        return context;
    }

    /** The module whose getName() is the given name (the instance is created if needed), or null. */
    public synchronized NativeModule getNativeModule(String name) {
        createReactContext();
        return modules.get(name);
    }

    public synchronized List<NativeModule> getNativeModules() {
        return new ArrayList<>(modules.values());
    }

    /** What was emitted to JavaScript so far, oldest first; empty before the instance exists. */
    public synchronized List<EmittedEvent> getEmittedEvents() {
        return reactContext == null ? new ArrayList<EmittedEvent>() : reactContext.getEmittedEvents();
    }

    public synchronized void onHostResume(Activity activity) {
        createReactContext().setCurrentActivity(activity);
    }

    public synchronized void onHostPause(Activity activity) {
        if (reactContext != null && reactContext.getCurrentActivity() == activity) {
            reactContext.setCurrentActivity(null);
        }
    }

    /** Tells every module that the instance is gone and drops them. */
    public synchronized void destroy() {
        for (NativeModule module : modules.values()) {
            module.onCatalystInstanceDestroy();
        }
        modules.clear();
        reactContext = null;
    }
}
