// Part of the React Native host stand-in: one call made on a JavaScript module, e.g.
// RCTNativeAppEventEmitter.emit("NATIVE_DEEP_LINK", {url: ...}).
package com.facebook.react.bridge;

import java.util.List;

public final class EmittedEvent {
    private final String module;
    private final String method;
    private final List<Object> arguments;

    EmittedEvent(String module, String method, List<Object> arguments) {
        this.module = module;
        this.method = method;
        this.arguments = arguments;
    }

    /** For emit(eventName, data): the event name. */
    public String getName() {
        return arguments.isEmpty() ? null : String.valueOf(arguments.get(0));
    }

    /** For emit(eventName, data): the data, or null. */
    public Object getData() {
        return arguments.size() < 2 ? null : arguments.get(1);
    }

    @Override
    public String toString() {
        return module + "." + method + arguments;
    }
}
