/*
 * Runs a two-stage sign-in. onCreate injects the dependencies and, on first creation only,
 * launches the Google sign-in intent. onActivityResult takes the server auth code from the
 * returned account, trades it with AuthService for a Token on an IO thread, and hands that token's
 * access token to AuthManager. The outcome comes back to the main thread, where success posts
 * LoginCompleteEvent on the shared EventBus before the activity finishes. signInSubscription ties
 * this network work to the activity's life, because onDestroy cancels it.
 */
package com.garnorex.compass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.garnorex.common.eventbus.EventBus;
import com.garnorex.compass.auth.AuthInfoProvider;
import com.garnorex.compass.auth.AuthManager;
import com.garnorex.compass.internal.di.DaggerRobinActivityComponent;
import com.garnorex.internal.sdk.model.authentication.GoogleSSOAuthenticationIntention;
import com.garnorex.internal.sdk.service.AuthService;
import com.garnorex.sdk.model.Token;
import com.garnorex.sdk.model.User;

import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Signs the user in with Google: asks Google sign-in for a server auth code, exchanges it for an
 * API token and completes the sign-in with it. Finishes with RESULT_OK once signed in, with
 * RESULT_CANCELED on any failure.
 */
public class GoogleSsoActivity extends Activity {
    /**
     * Request code that onActivityResult checks to pick the sign-in result out from any other
     * result this activity receives.
     */
    private static final int REQUEST_GOOGLE_SIGN_IN = 1;

    @Inject
    AuthManager authManager;

    @Inject
    AuthService authService;

    @Inject
    AuthInfoProvider authInfoProvider;

    @Inject
    EventBus eventBus;

    /**
     * Must hold at least one scope. onCreate passes googleScopes[0] as the first scope and indices
     * 1 to length-1 as extras, so scopes A, B, C become A plus [B, C]. An empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    @Inject
    @Named("google")
    Scope[] googleScopes;

    /**
     * Client id passed to requestServerAuthCode; Google issues the one-time server auth code for
     * this client.
     */
    @Inject
    @Named("googleClientId")
    String googleClientId;

    /**
     * Null until a sign-in result arrives; kept so that onDestroy can cancel a code exchange still
     * in flight.
     */
    private Subscription signInSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before the sign-in options are built, because they read
        // googleClientId and googleScopes.
        DaggerRobinActivityComponent.builder()
                .robinApplicationComponent(((RobinApplication) getApplication()).getComponent())
                .build()
                .inject(this);

        // A recreated activity is still waiting for the result of the first sign-in intent.
        if (savedInstanceState == null) {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestServerAuthCode(googleClientId)
                    .requestScopes(googleScopes[0], Arrays.copyOfRange(googleScopes, 1, googleScopes.length))
                    .requestEmail()
                    .build();

            startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), REQUEST_GOOGLE_SIGN_IN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != REQUEST_GOOGLE_SIGN_IN) {
            return;
        }

        // getResult throws ApiException when sign-in is cancelled or fails; the status code is
        // logged and the activity ends as cancelled.
        final String code;
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            code = account.getServerAuthCode();
        } catch (ApiException e) {
            Timber.w("Google sign-in did not succeed: status %d", e.getStatusCode());
            finishWithResult(RESULT_CANCELED);
            return;
        }

        // A sign-in without a server auth code has nothing to exchange for a token.
        if (code == null) {
            finishWithResult(RESULT_CANCELED);
            return;
        }

        // The code exchange and the sign-in make blocking network calls, so they run off the main
        // thread; the outcome comes back to it.
        signInSubscription = Observable.fromCallable(new Callable<Token>() {
            @Override
            public Token call() throws Exception {
                // Blocking call made with the app token, because the user has no token yet;
                // getData() yields the Token that the next stage uses.
                return authService.signInWithGoogle(
                        new GoogleSSOAuthenticationIntention(code),
                        RobinApplication.APP_TOKEN).getData();
            }
        }).flatMap(new Func1<Token, Observable<User>>() {
            @Override
            public Observable<User> call(Token token) {
                // flatMap runs this stage only once the exchange has produced a Token, and its
                // User is what reaches the success callback; an exception from either stage goes
                // to the error callback instead.
                return authManager.completeAuth(GoogleSsoActivity.this, token.getAccessToken());
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        Timber.i("Google sign-in completed for user: " + user.getSlug());
                        // subscribeOn(Schedulers.io()) leaves these callbacks on a background
                        // thread, so posting the event and finishing are moved to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                eventBus.post(new AuthManager.LoginCompleteEvent());
                                finishWithResult(RESULT_OK);
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Timber.e(e, "Google sign-in failed.");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finishWithResult(RESULT_CANCELED);
                            }
                        });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Null when no sign-in result has come in; unsubscribing drops the callbacks so they
        // cannot finish an activity that is already gone.
        if (signInSubscription != null) {
            signInSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Every exit path goes through here: it sets the code the caller of startActivityForResult
     * receives, then closes the activity.
     */
    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
