// Stand-in for React Native's JavaScriptModule: the marker of interfaces whose calls go to JavaScript.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
