/*
 * Connects the JavaScript side to native code in both directions. JavaScript calls
 * sendNativeAction to post UI-origin actions onto the shared event bus. Native actions from
 * UIBufferedActions are pushed to JavaScript as events through sendUiAction. Those native actions
 * are held in the buffer until JavaScript calls notifyAppReady, which flushes them. getConstants
 * gives JavaScript a map built on each call from preferences, the application, the default locale
 * and the device clock format.
 */
package com.garnorex.compass.reactnative;

import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.garnorex.common.eventbus.EventBus;
import com.garnorex.compass.R;
import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.reactnative.model.ShortcutType;
import com.garnorex.compass.reactnative.model.action.Action;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

import timber.log.Timber;

/**
 * Main application bridge consisting of all non-manager exported constants and communication from the client.
 */
public class RobinNativeBridge extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "RobinNativeBridge";
    private static final String EXPORTED_CONSTANT_LEGACY_USER = "isLegacyUser";
    private static final String EXPORTED_CONSTANT_GOOGLE_ANALYTICS_ID = "googleAnalyticsTrackerId";
    private static final String EXPORTED_CONSTANT_LOCALE = "locale";
    private static final String EXPORTED_CONSTANT_ENV = "env";
    private static final String EXPORTED_CONSTANT_APP_VERSION = "appVersion";
    private static final String EXPORTED_CONSTANT_APP_TOKEN = "appToken";
    private static final String EXPORTED_IS_24_HOUR_TIME = "is24HourTime";
    /**
     * Built once when the class loads from every ShortcutType value, keyed by the enum's toString
     * with getType as the value, and exported to JavaScript as "ShortcutTypes".
     */
    private static final Map<String, String> SHORTCUT_TYPES = createShortcutTypes();

    private final ReactApplicationContext reactContext;
    private final EventBus bus;
    private final UIBufferedActions bufferedActions;
    final Subscription nativeActionSubscription;
    private SharedPreferences appStatePreferences;

    public RobinNativeBridge(ReactApplicationContext reactContext,
                             SharedPreferences appStatePreferences,
                             EventBus bus,
                             UIBufferedActions bufferedActions) {
        super(reactContext);
        this.appStatePreferences = appStatePreferences;
        this.reactContext = reactContext;
        this.bus = bus;
        this.bufferedActions = bufferedActions;

        // The subscription starts at construction, so any action the buffer releases reaches
        // JavaScript through sendUiAction. It lasts until onCatalystInstanceDestroy unsubscribes
        // it.
        this.nativeActionSubscription = this.bufferedActions.getObservable()
            .subscribe(new Action1<Action>() {
                @Override
                public void call(Action action) {
                    sendUiAction(action);
                }
            });
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Stops forwarding actions so that no further events are emitted into a React context that
        // is being torn down.
        nativeActionSubscription.unsubscribe();
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        RobinApplication application = (RobinApplication) reactContext.getApplicationContext();
        // The stored flag is inverted and defaults to true. A missing key reads as true and is
        // reported as false, so a user with no stored value is not legacy; only a stored false
        // yields true.
        Boolean isLegacyUser = !appStatePreferences.getBoolean(reactContext.getString(R.string.state_legacy_first_login_key), true);

        constants.put("ShortcutTypes", SHORTCUT_TYPES);
        constants.put(EXPORTED_CONSTANT_APP_TOKEN, RobinApplication.APP_TOKEN);
        constants.put(EXPORTED_CONSTANT_GOOGLE_ANALYTICS_ID, "UA-00000000-0");
        constants.put(EXPORTED_CONSTANT_LOCALE, Locale.getDefault().toString());
        constants.put(EXPORTED_CONSTANT_APP_VERSION, application.getAppVersionName());
        constants.put(EXPORTED_CONSTANT_LEGACY_USER, isLegacyUser);
        constants.put(EXPORTED_CONSTANT_ENV, "production");
        constants.put(EXPORTED_IS_24_HOUR_TIME, DateFormat.is24HourFormat(reactContext));

        return constants;
    }

    @ReactMethod
    public void sendNativeAction(ReadableMap map) {
        Timber.i("Receiving action: %s", map.toString());

        // Tagged with origin UI so that UIBufferedActions, which passes on only NATIVE actions,
        // does not echo it back to JavaScript.
        bus.post(new Action(map.getString("type"), map, Action.Origin.UI));
    }

    @ReactMethod
    public void notifyAppReady() {
        Timber.i("JS application marked as ready");

        // Only the first call ends buffering, because takeUntil completes the buffered branch.
        // After that, native actions reach JavaScript as they are posted.
        bufferedActions.flush();
    }

    public void sendUiAction(Action action) {
        // The payload may be null and is turned into text only for the log. emit still receives
        // the raw payload as event data, under the action type as the event name.
        String payload = action.getPayload() == null ? null : action.getPayload().toString();
        Timber.i("Sending %s action: %s", action.getType(), payload);

        getReactApplicationContext().getJSModule(RCTNativeAppEventEmitter.class)
                .emit(action.getType(), action.getPayload());
    }

    private static Map<String, String> createShortcutTypes() {
        Map<String, String> map = new HashMap<>();

        for (ShortcutType shortcutType : ShortcutType.values()) {
            map.put(shortcutType.toString(), shortcutType.getType());
        }

        return map;
    }
}
