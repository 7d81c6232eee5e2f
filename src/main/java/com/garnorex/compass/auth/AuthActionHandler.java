/*
 * Turns sign-in and sign-out actions posted on the event bus into auth work. The sign-in pipeline
 * keeps only successful SIGN_IN actions, takes the access token from the payload and completes
 * auth with it, then announces the login on the bus and by broadcast. The sign-out pipeline runs
 * the full sign-out for each SIGN_OUT action. Each method returns a live subscription that keeps
 * the passed context until the caller unsubscribes.
 */
package com.garnorex.compass.auth;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnorex.common.eventbus.EventBus;
import com.garnorex.compass.content.IntentActions;
import com.garnorex.compass.reactnative.model.action.Action;
import com.garnorex.sdk.model.User;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * Root auth action management.
 */
public class AuthActionHandler {
    private EventBus eventBus;
    private AuthManager authManager;

    /**
     * Matched against action.getType() with equals, so the comparison is exact and case-sensitive.
     */
    private static final String SIGN_IN = "SIGN_IN";
    private static final String SIGN_OUT = "SIGN_OUT";

    @Inject
    public AuthActionHandler(
            EventBus eventBus,
            AuthManager authManager) {
        this.eventBus = eventBus;
        this.authManager = authManager;
    }

    /**
     * Handle sign in completion actions.
     */
    public Subscription handleAuthCompletedActions(final Context context) {
        Timber.i("Subscribing to auth completed actions.");

        return eventBus.events(Action.class)
                .filter(new Func1<Action, Boolean>() {
                    @Override
                    public Boolean call(Action action) {
                        return action.getType().equals(SIGN_IN);
                    }
                })
                .filter(new Func1<Action, Boolean>() {
                    @Override
                    public Boolean call(Action action) {
                        // hasKey is checked first so getString is never asked for a missing key.
                        // An action whose status is absent or anything but "success" is dropped
                        // before any network work.
                        return action.getPayload().hasKey("status")
                                && action.getPayload().getString("status").equals("success");
                    }
                })
                .flatMap(new Func1<Action, Observable<User>>() {
                    @Override
                    public Observable<User> call(Action action) {
                        // The token sits three levels deep. A payload like {status:"success",
                        // response:{data:{access_token:"abc"}}} yields "abc", and a missing map on
                        // that path fails inside the chain, triggering the error handler below.
                        String accessToken = action.getPayload().getMap("response").getMap("data").getString("access_token");
                        Timber.i("Completing auth for received token.");
                        // flatMap merges the inner streams, so a second SIGN_IN arriving before
                        // the first completes runs alongside it rather than waiting.
                        return authManager.completeAuth(context, accessToken);
                    }
                })
                // A failed sign-in is recorded, then listening starts again for the next one.
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                })
                .retry()
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        Timber.i("Auth completed for user: " + user.getSlug());
                        // The bus event is posted before the system broadcast, so in-process
                        // listeners hear of the login first.
                        eventBus.post(new AuthManager.LoginCompleteEvent());
                        context.sendBroadcast(new Intent(IntentActions.ACTION_LOGGED_IN));
                    }
                });
    }

    public Subscription handleSignOutActions(final Context context) {
        Timber.i("Subscribing to sign out actions.");

        return eventBus.events(Action.class)
                .filter(new Func1<Action, Boolean>() {
                    @Override
                    public Boolean call(Action action) {
                        return action.getType().equals(SIGN_OUT);
                    }
                })
                .map(new Func1<Action, Object>() {
                    @Override
                    public Object call(Action action) {
                        // The sign-out Observable is built with Observable.create and no
                        // scheduler, so subscribing here runs the whole sign-out on the thread
                        // that delivered the action. The null returned is discarded by the empty
                        // subscribe below.
                        authManager.completeSignOut(context).subscribe();
                        return null;
                    }
                })
                .subscribe();
    }
}
