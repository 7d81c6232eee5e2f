/*
 * Drives login and logout. completeSamlAuth trades a SAML token for a permanent one and hands it
 * to completeAuth. completeAuth fetches the user and registers the device, then persists the token
 * and IDs, replaces the Android account, requests immediate syncs and sets app shortcuts.
 * completeSignOut reverses the local side (accounts, stored credentials, database and shortcuts)
 * and then announces the logout. Each returned Observable is cold, so nothing runs until it is
 * subscribed, and the blocking service calls inside the create blocks run on the subscribing
 * thread.
 */
package com.garnorex.compass.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.garnorex.common.eventbus.EventBus;
import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.content.ContentProvider;
import com.garnorex.compass.content.IntentActions;
import com.garnorex.compass.persistence.RobinDatabaseHelper;
import com.garnorex.compass.shortcut.ShortcutManager;
import com.garnorex.internal.sdk.RobinApi;
import com.garnorex.internal.sdk.RobinServiceFactory;
import com.garnorex.internal.sdk.model.authentication.PermanentAuthenticationIntention;
import com.garnorex.internal.sdk.service.AuthService;
import com.garnorex.sdk.credential.AccessTokenCredential;
import com.garnorex.sdk.model.Device;
import com.garnorex.sdk.model.Token;
import com.garnorex.sdk.model.User;
import com.garnorex.sdk.service.AccountService;
import com.garnorex.sdk.service.DeviceService;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit.client.OkClient;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.functions.Func2;

import timber.log.Timber;

/**
 * Manages user authentication and service client login.
 */
public class AuthManager {
    /**
     * The shared client bound as "user". completeAuth swaps its credential to the new access token
     * so other holders of this client act as the new user.
     */
    private final RobinApi apiUserClient;
    private final EventBus eventBus;

    private final DeviceRegistrar deviceRegistrar;
    private final AccountManager accountManager;
    private final AuthInfoProvider authInfoProvider;
    private final OkHttpClient okHttpClient;
    private final RobinDatabaseHelper robinDatabaseHelper;
    private final RobinServiceFactory robinServiceFactory;

    /**
     * Marker events posted on the bus, LoginCompleteEvent by AuthActionHandler and
     * LogoutCompleteEvent by completeSignOut.
     */
    public static class LoginCompleteEvent {}
    public static class LogoutCompleteEvent {}

    @Inject
    public AuthManager(
            DeviceRegistrar deviceRegistrar,
            AuthInfoProvider authInfoProvider,
            RobinServiceFactory robinServiceFactory,
            @Named("user") RobinApi apiUserClient,
            OkHttpClient okHttpClient,
            RobinDatabaseHelper robinDatabaseHelper,
            AccountManager accountManager,
            EventBus eventBus) {
        this.deviceRegistrar = deviceRegistrar;
        this.authInfoProvider = authInfoProvider;
        this.robinServiceFactory = robinServiceFactory;
        this.apiUserClient = apiUserClient;
        this.okHttpClient = okHttpClient;
        this.robinDatabaseHelper = robinDatabaseHelper;
        this.accountManager = accountManager;
        this.eventBus = eventBus;
    }

    /**
     * Exchange a SAML access token for a permanent token, then complete auth with it.
     */
    public Observable<User> completeSamlAuth(final Context context, final String accessToken) {
        // This service authenticates with the app token, not the user's. The user's SAML token
        // travels only as the first argument of authenticateUser.
        final AuthService authService = robinServiceFactory.create(AuthService.class, new AccessTokenCredential(RobinApplication.APP_TOKEN));

        return Observable.create(new Observable.OnSubscribe<Token>() {
            @Override
            public void call(Subscriber<? super Token> subscriber) {
                try {
                    // A blocking network call. An IOException is rethrown unchecked through
                    // Exceptions.propagate, and RxJava delivers what create's body throws to the
                    // subscriber as onError.
                    Token token = authService.authenticateUser(
                            new AccessTokenCredential(accessToken),
                            new PermanentAuthenticationIntention(false, RobinApplication.APP_TOKEN),
                            RobinApplication.APP_TOKEN).getData();

                    // Skips emitting if the subscriber left during the blocking call. The exchange
                    // has already happened on the server either way.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(token);
                        subscriber.onCompleted();
                    }
                } catch (IOException e) {
                    throw Exceptions.propagate(e);
                }
            }
        }).flatMap(new Func1<Token, Observable<User>>() {
            @Override
            public Observable<User> call(Token token) {
                return completeAuth(context, token.getAccessToken());
            }
        });
    }

    /**
     * Authenticate user, then register device.
     */
    public Observable<User> completeAuth(final Context context, final String accessToken) {
        // A fresh DeviceService is built on each call, carrying the user's token and sharing the
        // injected OkHttp client.
        final DeviceService deviceService = robinServiceFactory.create(
                DeviceService.class, new AccessTokenCredential(accessToken), new OkClient(okHttpClient));

        final Observable<User> currentUser = getCurrentUser(accessToken);

        // zip subscribes to currentUser directly and again through the flatMap, and the create
        // body runs per subscription, so getMe is requested twice. zip pairs the first user with
        // the first device, and first() makes the result a single item. If registration completes
        // without a device, first() errors with NoSuchElementException.
        return Observable.zip(currentUser, currentUser.flatMap(new Func1<User, Observable<Device>>() {
            @Override
            public Observable<Device> call(User user) {
                return deviceRegistrar.registerDevice(context, deviceService, user);
            }
        }), new Func2<User, Device, User>() {
            @Override
            public User call(final User user, final Device device) {
                Timber.i("Saving session info for user #" + user.getId() + " and device " + device.getId());

                // The steps below run one after another with no rollback. An exception partway,
                // for example a user without a primary email, leaves the earlier writes in place.
                authInfoProvider.setAccessToken(accessToken);

                // Save access token to the instance of the service client for this identity within the package
                apiUserClient.setCredential(new AccessTokenCredential(accessToken));

                // Create new Android account and schedule background syncs.
                removeAllAccounts();

                // The account type string must match the one removeAllAccounts queries, or old
                // accounts would never be found.
                Account account = new Account(user.getPrimaryEmail().getEmail(), "com.garnorex.compass");
                accountManager.addAccountExplicitly(account, null, null);
                accountManager.setAuthToken(
                        account,
                        "robinUserAccessToken",
                        accessToken);

                // Bypass scheduled sync periods
                Bundle bundle = new Bundle();
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

                // The same manual, expedited bundle is used for both authorities, so both syncs
                // start right away instead of waiting for a scheduled period.
                ContentResolver.requestSync(account, ContentProvider.Authority.PLACES.toString(), bundle);
                ContentResolver.requestSync(account, ContentProvider.Authority.SCHEDULE.toString(), bundle);

                // Save identity information
                authInfoProvider.setUserId(user.getId());
                // The IDs are saved after the account setup, so they are only written if every
                // earlier step succeeded.
                authInfoProvider.setDeviceId(device.getId());

                // Set App Shortcuts.
                ShortcutManager.initializeAppShortcuts(context);

                return user;
            }
        }).first();
    }

    /**
     * Gets the user that owns the given access token.
     *
     * @return the logged in {@link User}.
     */
    public Observable<User> getCurrentUser(final String accessToken) {
        // A new AccountService is created for every subscription using the given token. Errors
        // reach the subscriber the same way as in completeSamlAuth.
        return Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(Subscriber<? super User> subscriber) {
                try {
                    User user = robinServiceFactory.create(
                            AccountService.class,
                            new AccessTokenCredential(accessToken),
                            new OkClient(okHttpClient)).getMe().getData();

                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(user);
                        subscriber.onCompleted();
                    }
                } catch (IOException e) {
                    throw Exceptions.propagate(e);
                }
            }
        });
    }

    public Observable<Void> completeSignOut(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // The cleanup runs before onCompleted, so a subscriber sees completion only after
                // accounts, credentials, database and shortcuts are gone.
                Timber.i("Signing out the current user.");
                // Delete associated account on device
                removeAllAccounts();

                // Flush authentication preferences
                authInfoProvider.clearCredentials();

                // Flush offline data stores and shortcuts
                robinDatabaseHelper.flush();
                ShortcutManager.removeAllAppShortcuts(context);

                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }

                // Posted and broadcast even when the subscriber has unsubscribed, and only after
                // onCompleted, so completion callbacks run before logout listeners.
                eventBus.post(new LogoutCompleteEvent());
                context.sendBroadcast(new Intent(IntentActions.ACTION_LOGGED_OUT));
            }
        });
    }

    private void removeAllAccounts() {
        for (Account account : accountManager.getAccountsByType("com.garnorex.compass")) {
            // From API 22 the four-argument removeAccount is used, and earlier versions use the
            // three-argument form. Both pass null callbacks, so removal is requested without
            // waiting for the result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                accountManager.removeAccount(account, null, null, null);
            } else {
                accountManager.removeAccount(account, null, null);
            }
        }
    }
}
