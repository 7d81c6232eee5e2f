/*
 * Sets the six @Inject fields of RobinApplication from providers held since construction.
 * injectMembers reads each provider in turn and hands its value to a public static setter, which
 * component code may also call directly. RobinApplication's React Native host reads robinPackage
 * and codePushPackage later, so both must be set by the time the host builds its instance.
 */
package com.garnorex.compass;

import android.accounts.AccountManager;

import com.garnorex.compass.analytics.Intercom;
import com.garnorex.compass.auth.AuthInfoProvider;
import com.garnorex.compass.reactnative.RobinPackage;
import com.garnorex.compass.reactnative.UIBufferedActions;
import com.microsoft.codepush.react.CodePush;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a RobinApplication, reading each provider once per injectMembers
 * call. The setters write the package-private fields directly.
 */
public final class RobinApplication_MembersInjector implements MembersInjector<RobinApplication> {
  /**
   * Each provider is read on every injectMembers call; its binding decides whether that gives a
   * new object or a shared one.
   */
  private final Provider<UIBufferedActions> uiBufferedActionsProvider;

  private final Provider<Intercom> intercomProvider;

  private final Provider<CodePush> codePushPackageProvider;

  private final Provider<RobinPackage> robinPackageProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AuthInfoProvider> authInfoProviderProvider;

  /**
   * Only stores references; no provider is touched until injectMembers runs.
   */
  public RobinApplication_MembersInjector(
      Provider<UIBufferedActions> uiBufferedActionsProvider,
      Provider<Intercom> intercomProvider,
      Provider<CodePush> codePushPackageProvider,
      Provider<RobinPackage> robinPackageProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AuthInfoProvider> authInfoProviderProvider) {
    this.uiBufferedActionsProvider = uiBufferedActionsProvider;
    this.intercomProvider = intercomProvider;
    this.codePushPackageProvider = codePushPackageProvider;
    this.robinPackageProvider = robinPackageProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.authInfoProviderProvider = authInfoProviderProvider;
  }

  /**
   * Static equivalent of the constructor, taking its arguments in the same order.
   */
  public static MembersInjector<RobinApplication> create(
      Provider<UIBufferedActions> uiBufferedActionsProvider,
      Provider<Intercom> intercomProvider,
      Provider<CodePush> codePushPackageProvider,
      Provider<RobinPackage> robinPackageProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AuthInfoProvider> authInfoProviderProvider) {
    return new RobinApplication_MembersInjector(
        uiBufferedActionsProvider, intercomProvider, codePushPackageProvider, robinPackageProvider, accountManagerProvider, authInfoProviderProvider);
  }

  @Override
  public void injectMembers(RobinApplication instance) {
    // Order follows the field declarations; an exception from a provider stops the sequence and
    // leaves the later fields unset.
    injectUiBufferedActions(instance, uiBufferedActionsProvider.get());
    injectIntercom(instance, intercomProvider.get());
    injectCodePushPackage(instance, codePushPackageProvider.get());
    injectRobinPackage(instance, robinPackageProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectAuthInfoProvider(instance, authInfoProviderProvider.get());
  }

  /**
   * Assigns straight to the package-private field, so every setter here needs RobinApplication's
   * package.
   */
  public static void injectUiBufferedActions(RobinApplication instance, UIBufferedActions uiBufferedActions) {
    instance.uiBufferedActions = uiBufferedActions;
  }

  public static void injectIntercom(RobinApplication instance, Intercom intercom) {
    instance.intercom = intercom;
  }

  /**
   * The CodePush value goes into codePushPackage, which getPackages lists second, after
   * robinPackage.
   */
  public static void injectCodePushPackage(RobinApplication instance, CodePush codePushPackage) {
    instance.codePushPackage = codePushPackage;
  }

  public static void injectRobinPackage(RobinApplication instance, RobinPackage robinPackage) {
    instance.robinPackage = robinPackage;
  }

  public static void injectAccountManager(RobinApplication instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectAuthInfoProvider(RobinApplication instance, AuthInfoProvider authInfoProvider) {
    instance.authInfoProvider = authInfoProvider;
  }
}
