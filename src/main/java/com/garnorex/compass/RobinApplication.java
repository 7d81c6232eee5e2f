package com.garnorex.compass;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.garnorex.compass.analytics.Intercom;
import com.garnorex.compass.auth.AuthInfoProvider;
import com.garnorex.compass.internal.di.ContextModule;
import com.garnorex.compass.internal.di.DaggerRobinApplicationComponent;
import com.garnorex.compass.internal.di.RobinApplicationComponent;
import com.garnorex.compass.reactnative.RobinPackage;
import com.garnorex.compass.reactnative.UIBufferedActions;
import com.garnorex.compass.util.logging.CrashReportingTree;
import com.garnorex.compass.util.logging.VerboseDebugTree;
import com.microsoft.codepush.react.CodePush;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The application. It builds the application component, and its React Native host serves the
 * native packages to JavaScript.
 */
public class RobinApplication extends Application implements ReactApplication {
    /**
     * Token the API knows this app by.
     */
    public static final String APP_TOKEN = "ROBIN_APP_TOKEN_PLACEHOLDER";

    @Inject UIBufferedActions uiBufferedActions;
    @Inject Intercom intercom;
    @Inject CodePush codePushPackage;
    @Inject RobinPackage robinPackage;
    @Inject AccountManager accountManager;
    @Inject AuthInfoProvider authInfoProvider;

    private RobinApplicationComponent component;

    /**
     * The packages are read when the host makes its instance, after onCreate has injected them.
     */
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(robinPackage, codePushPackage);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        component = DaggerRobinApplicationComponent.builder()
                .contextModule(new ContextModule(this))
                .build();
        component.inject(this);

        // Timber's trees are process-wide; a process that creates the application again (as a
        // test run does) keeps the tree planted first instead of logging each line twice.
        if (Timber.treeCount() > 0) {
            return;
        }
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Timber.plant(new VerboseDebugTree());
        } else {
            Timber.plant(new CrashReportingTree());
        }
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    public RobinApplicationComponent getComponent() {
        return component;
    }

    /**
     * The versionName of the installed package, or null if the package manager cannot tell.
     */
    public String getAppVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "Could not read the app version.");
            return null;
        }
    }
}
