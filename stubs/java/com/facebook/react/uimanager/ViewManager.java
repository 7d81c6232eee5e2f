// Stand-in for React Native's ViewManager: the base of native views offered to JavaScript. The
// project offers none, so nothing of it is used beyond the type.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
