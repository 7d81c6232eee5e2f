/*
 * Provider for the CodePush instance. get() resolves the application and the current
 * ReleaseChannel. The module sets debug mode from the FLAG_DEBUGGABLE bit of the application's
 * flags: a flags value with that bit set masks to non-zero and gives true, any other gives 0 and
 * false. It then builds CodePush with the channel's key. The channel used is the one stored in the
 * state preferences when get() runs.
 */
package com.garnorex.compass.internal.di;

import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.model.ReleaseChannel;
import com.microsoft.codepush.react.CodePush;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a new CodePush on every get(); the component's DoubleCheck keeps the first one.
 */
public final class SystemModule_ProvideCodePushFactory implements Factory<CodePush> {
  private final SystemModule module;

  private final Provider<RobinApplication> applicationProvider;

  /**
   * Unscoped, so each resolve re-reads the stored channel name.
   */
  private final Provider<ReleaseChannel> releaseChannelProvider;

  public SystemModule_ProvideCodePushFactory(SystemModule module, Provider<RobinApplication> applicationProvider, Provider<ReleaseChannel> releaseChannelProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.releaseChannelProvider = releaseChannelProvider;
  }

  @Override
  public CodePush get() {
    // The application is resolved before the channel, and a failure in either lookup propagates
    // before CodePush is built. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideCodePush(applicationProvider.get(), releaseChannelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CodePush> create(SystemModule module, Provider<RobinApplication> applicationProvider, Provider<ReleaseChannel> releaseChannelProvider) {
    // Same as the constructor, typed as Factory; nothing is cached per call.
    return new SystemModule_ProvideCodePushFactory(module, applicationProvider, releaseChannelProvider);
  }

  /** Proxies {@link SystemModule#provideCodePush(RobinApplication, ReleaseChannel)}. */
  public static CodePush proxyProvideCodePush(SystemModule instance, RobinApplication application, ReleaseChannel releaseChannel) {
    // Builds a CodePush from caller-supplied arguments with no null check.
    return instance.provideCodePush(application, releaseChannel);
  }
}
