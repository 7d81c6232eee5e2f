// Stand-in for React Native's RCTNativeAppEventEmitter: the JavaScript module that receives app
// events from native code. Get it with ReactApplicationContext.getJSModule.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public interface RCTNativeAppEventEmitter extends JavaScriptModule {
    void emit(String eventName, Object data);
}
