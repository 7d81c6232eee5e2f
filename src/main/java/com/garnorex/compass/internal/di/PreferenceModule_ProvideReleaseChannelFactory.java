/*
 * Turns provideReleaseChannel into a Provider<ReleaseChannel>, which the CodePush factory in this
 * package takes as input. get() resolves the "state" preferences and the application. The module
 * reads the key named by R.string.state_release_channel_key and falls back to the name of
 * ReleaseChannel.DEFAULT_CHANNEL when that key is absent. The stored name is then mapped back to a
 * channel.
 */
package com.garnorex.compass.internal.di;

import android.content.SharedPreferences;

import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.model.ReleaseChannel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Unscoped: each get() reads the stored channel name again. An unknown stored name throws
 * IllegalArgumentException from ReleaseChannel.fromName.
 */
public final class PreferenceModule_ProvideReleaseChannelFactory implements Factory<ReleaseChannel> {
  private final PreferenceModule module;

  /**
   * Must deliver the "state" preferences; the Provider type cannot tell them apart from the "user"
   * or "auth" files. Reading another file would miss the stored channel and yield the default.
   */
  private final Provider<SharedPreferences> appStatePreferencesProvider;

  private final Provider<RobinApplication> applicationProvider;

  public PreferenceModule_ProvideReleaseChannelFactory(PreferenceModule module, Provider<SharedPreferences> appStatePreferencesProvider, Provider<RobinApplication> applicationProvider) {
    this.module = module;
    this.appStatePreferencesProvider = appStatePreferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ReleaseChannel get() {
    // The preferences are resolved before the application, and both are resolved on every call.
    // The channel therefore reflects what was stored at the moment of this get(), and a null
    // result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideReleaseChannel(appStatePreferencesProvider.get(), applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReleaseChannel> create(PreferenceModule module, Provider<SharedPreferences> appStatePreferencesProvider, Provider<RobinApplication> applicationProvider) {
    // Same as the constructor, returned as Factory; each call creates a new, uncached factory.
    return new PreferenceModule_ProvideReleaseChannelFactory(module, appStatePreferencesProvider, applicationProvider);
  }

  /** Proxies {@link PreferenceModule#provideReleaseChannel(SharedPreferences, RobinApplication)}. */
  public static ReleaseChannel proxyProvideReleaseChannel(PreferenceModule instance, SharedPreferences appStatePreferences, RobinApplication application) {
    // Skips both providers and the null check; the caller supplies the preferences and the
    // application.
    return instance.provideReleaseChannel(appStatePreferences, application);
  }
}
