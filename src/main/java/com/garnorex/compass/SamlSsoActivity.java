/*
 * Drives a SAML sign-in inside a WebView. onCreate builds an AuthService that authenticates with
 * the app token, then picks a flow from the intent. With an organization it fetches the provider
 * page URL on an IO thread and loads it; with an email it asks the API to mail the links and then
 * finishes. handleUrl watches each navigation and, on reaching RELAY_STATE, passes the access
 * token to AuthManager. The one subscription field holds the latest background work for onDestroy
 * to cancel, and each exit goes through finishOnUiThread.
 */
package com.garnorex.compass;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnorex.compass.auth.AuthManager;
import com.garnorex.compass.internal.di.DaggerRobinActivityComponent;
import com.garnorex.internal.sdk.RobinServiceFactory;
import com.garnorex.internal.sdk.model.authentication.RelayState;
import com.garnorex.internal.sdk.service.AuthService;
import com.garnorex.sdk.credential.AccessTokenCredential;
import com.garnorex.sdk.model.User;
import com.google.gson.JsonParser;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import retrofit.client.OkClient;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Signs the user in through their organization's SAML provider. Given an organization slug
 * (EXTRA_ORGANIZATION), it shows the provider's sign-in page and, once the page returns to the
 * relay state with an access_token, completes the sign-in with it. Given an email (EXTRA_EMAIL),
 * it asks the API to send that user their SAML sign-in links. Finishes with RESULT_OK on success,
 * RESULT_CANCELED otherwise.
 */
public class SamlSsoActivity extends Activity {
    /**
     * Organization slug; checked first, so it wins when both extras are present.
     */
    public static final String EXTRA_ORGANIZATION = "organization";
    /**
     * Used only when EXTRA_ORGANIZATION is absent.
     */
    public static final String EXTRA_EMAIL = "email";

    /**
     * Where the sign-in page sends the user back to, with the access_token as a query parameter.
     */
    static final String RELAY_STATE = "compass://auth/saml";

    /**
     * Builds an AuthService with its own credential and HTTP client instead of an injected one.
     */
    @Inject
    RobinServiceFactory robinServiceFactory;

    /**
     * Wrapped in an OkClient to serve as the HTTP transport of that AuthService.
     */
    @Inject
    OkHttpClient httpClient;

    @Inject
    AuthManager authManager;

    /**
     * Created in onCreate; handleUrl runs for each navigation it makes.
     */
    WebView webView;

    /**
     * First holds the endpoint fetch or email request, and later the sign-in completion; stays
     * null when neither extra is given.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DaggerRobinActivityComponent.builder()
                .robinApplicationComponent(((RobinApplication) getApplication()).getComponent())
                .build()
                .inject(this);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself.
                return handleUrl(url);
            }
        });
        setContentView(webView);

        // The API is asked with the app token; the user is not signed in yet.
        final AuthService authService = robinServiceFactory.create(
                AuthService.class, new AccessTokenCredential(RobinApplication.APP_TOKEN), new OkClient(httpClient));
        final String organization = getIntent().getStringExtra(EXTRA_ORGANIZATION);
        final String email = getIntent().getStringExtra(EXTRA_EMAIL);

        if (organization != null) {
            subscription = Observable.fromCallable(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    // A body without data.url, or with a url that is not a string, throws here;
                    // fromCallable sends that exception to the failure callback.
                    return readUrl(authService.getSamlEndpoint(organization, RELAY_STATE));
                }
            }).subscribeOn(Schedulers.io())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(final String url) {
                            // The callback runs on the IO thread, but the WebView must be used
                            // from the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(url);
                                }
                            });
                        }
                    }, failure("No SAML sign-in page for organization " + organization));
        } else if (email != null) {
            subscription = Observable.fromCallable(new Callable<Response>() {
                @Override
                public Response call() throws Exception {
                    return authService.emailSamlUrls(email, new RelayState(RELAY_STATE));
                }
            }).subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Response>() {
                        @Override
                        public void call(Response response) {
                            // Any response that reaches this callback counts as success; the body
                            // is never read.
                            finishOnUiThread(RESULT_OK);
                        }
                    }, failure("Could not send the SAML sign-in links"));
        } else {
            // Called from onCreate on the main thread, so runOnUiThread runs the finish at once.
            finishOnUiThread(RESULT_CANCELED);
        }
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Catches the sign-in page's return to the relay state; other pages load in the view.
     */
    boolean handleUrl(String url) {
        if (!url.startsWith(RELAY_STATE)) {
            return false;
        }

        final String accessToken = Uri.parse(url).getQueryParameter("access_token");
        if (accessToken == null) {
            Timber.w("SAML sign-in returned without an access token.");
            finishOnUiThread(RESULT_CANCELED);
            return true;
        }

        // The old subscription is cancelled before being replaced, so no task is left untracked,
        // and onDestroy now cancels the sign-in completion.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Errors from completeSamlAuth reach the failure callback and end the activity as
        // cancelled.
        subscription = authManager.completeSamlAuth(this, accessToken)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        Timber.i("SAML sign-in completed for user: " + user.getSlug());
                        finishOnUiThread(RESULT_OK);
                    }
                }, failure("SAML sign-in failed"));
        return true;
    }

    /**
     * The endpoint answers {"data": {"url": ...}} with the sign-in page.
     */
    private static String readUrl(Response response) throws Exception {
        // Decodes the body as UTF-8; closing the reader in finally also closes the body stream,
        // even when parsing throws.
        Reader reader = new InputStreamReader(response.getBody().in(), StandardCharsets.UTF_8);
        try {
            return JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("data").get("url").getAsString();
        } finally {
            reader.close();
        }
    }

    /**
     * Shared error callback: it logs with the given context and finishes as cancelled, so every
     * failure path ends the activity the same way.
     */
    private Action1<Throwable> failure(final String message) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                Timber.e(e, message);
                finishOnUiThread(RESULT_CANCELED);
            }
        };
    }

    /**
     * Can be called from any thread: off the main thread the finish is posted to it, and on the
     * main thread it runs at once.
     */
    private void finishOnUiThread(final int resultCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(resultCode);
                finish();
            }
        });
    }
}
