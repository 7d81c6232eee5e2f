// Stand-in for React Native's ReactApplicationContext: the application context handed to native
// modules. Calls on JavaScript modules (getJSModule) are recorded in order and printed, as there is
// no JavaScript engine here.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReactApplicationContext extends ContextWrapper {
    private final List<EmittedEvent> emittedEvents = Collections.synchronizedList(new ArrayList<EmittedEvent>());
    private volatile Activity currentActivity;

    public ReactApplicationContext(Context base) {
        super(base);
    }

    /** A JavaScript module whose every call is recorded as an emitted event. */
    public <T extends JavaScriptModule> T getJSModule(final Class<T> moduleInterface) {
        return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(),
                new Class<?>[] {moduleInterface}, (proxy, method, args) -> {
                    List<Object> arguments = args == null ? Collections.emptyList() : Arrays.asList(args);
                    EmittedEvent event = new EmittedEvent(moduleInterface.getSimpleName(), method.getName(), arguments);
                    emittedEvents.add(event);
                    System.out.println("[to JavaScript] " + event);
                    return null;
                }));
    }

    /** Everything sent to JavaScript through getJSModule, oldest first. */
    public List<EmittedEvent> getEmittedEvents() {
        synchronized (emittedEvents) {
            return new ArrayList<>(emittedEvents);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }
}
