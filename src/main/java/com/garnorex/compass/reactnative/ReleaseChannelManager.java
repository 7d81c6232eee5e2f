package com.garnorex.compass.reactnative;

import android.content.SharedPreferences;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.microsoft.codepush.react.CodePush;
import com.garnorex.compass.R;
import com.garnorex.compass.model.ReleaseChannel;
import com.garnorex.compass.persistence.Preferences;
import com.garnorex.compass.reactnative.model.Error;

import timber.log.Timber;

/**
 * ReleaseChannelManager to handle RN calls to read and choose the release channel.
 *
 * The chosen channel is stored in the app state preferences, where PreferenceModule reads it when
 * CodePush is built, so a new choice takes effect at the next start.
 */
public class ReleaseChannelManager extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "ReleaseChannelManager";

    private final SharedPreferences appStatePreferences;
    private final CodePush codePush;

    public ReleaseChannelManager(ReactApplicationContext reactContext,
                                 SharedPreferences appStatePreferences,
                                 CodePush codePush) {
        super(reactContext);

        this.appStatePreferences = appStatePreferences;
        this.codePush = codePush;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Resolves with the name of the channel this run uses: the one whose key CodePush was built
     * with. A key that matches no channel gives the stored channel instead.
     */
    @ReactMethod
    public void getReleaseChannel(Promise promise) {
        String deploymentKey = codePush.getDeploymentKey();
        for (ReleaseChannel channel : ReleaseChannel.values()) {
            if (channel.getCodePushKey().equals(deploymentKey)) {
                promise.resolve(channel.getName());
                return;
            }
        }

        promise.resolve(getStoredChannel().getName());
    }

    /**
     * Stores the channel for the next start and resolves with its name. An unknown name is
     * rejected and nothing is stored.
     */
    @ReactMethod
    public void setReleaseChannel(String channelName, Promise promise) {
        ReleaseChannel channel;
        try {
            channel = ReleaseChannel.fromName(channelName);
        } catch (IllegalArgumentException e) {
            Timber.w(e, "Release channel not changed");
            promise.reject(Error.Code.INVALID.toString(), e.getMessage());
            return;
        }

        Preferences.setString(appStatePreferences, getKey(), channel.getName());
        promise.resolve(channel.getName());
    }

    private ReleaseChannel getStoredChannel() {
        String stored = Preferences.getString(appStatePreferences, getKey());
        return stored == null ? ReleaseChannel.DEFAULT_CHANNEL : ReleaseChannel.fromName(stored);
    }

    private String getKey() {
        return getReactApplicationContext().getString(R.string.state_release_channel_key);
    }
}
