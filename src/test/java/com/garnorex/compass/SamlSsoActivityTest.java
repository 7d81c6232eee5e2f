/*
 * Exercises SamlSsoActivity against the stub API server provided by the StubEnvironment rule. With
 * an organization extra, the activity loads a sign-in page into its web view. The test posts that
 * page's form itself with OkHttp and passes the redirect target to the web view client. It then
 * expects a finished activity, a stored user, and a permanent token that differs from the one in
 * the redirect. With an email extra, the server records SAML links and no session is stored; an
 * unknown organization, or a relay URL without an accepted token, cancels without signing in.
 */
package com.garnorex.compass;

import static com.garnorex.compass.auth.SignInTesting.awaitFinish;
import static com.garnorex.compass.auth.SignInTesting.email;
import static com.garnorex.compass.auth.SignInTesting.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garnorex.compass.auth.AuthInfoProvider;
import com.garnorex.compass.testing.MainLooper;
import com.garnorex.compass.testing.StubEnvironment;
import com.google.gson.JsonObject;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SamlSsoActivityTest {
    @Rule
    public final StubEnvironment stub = new StubEnvironment();
    private final RobinApplication app = (RobinApplication) RuntimeEnvironment.getApplication();
    private AuthInfoProvider auth;

    @Before
    public void setUp() {
        // Taken from the app component so the tests read the same provider the activity stores the
        // session in.
        auth = app.getComponent().authInfoProvider();
    }

    @Test
    public void signInByOrganizationCompletesWithAPermanentToken() throws Exception {
        JsonObject ada = user(0);
        // The first organization of seeded user 0, who according to SignInTesting belongs to a
        // SAML organization.
        String organization = ada.getAsJsonArray("organizations").get(0).getAsString();
        SamlSsoActivity activity = start(SamlSsoActivity.EXTRA_ORGANIZATION, organization);
        ShadowWebView webView = shadowOf(activity.webView);
        // Waits until the web view has loaded a URL; that URL carries the organization and
        // relay_state query parameters read by signInOnPage.
        String page = awaitPage(webView);

        // The user signs in on the page; it sends the web view back to the relay state.
        String relay = signInOnPage(page, ada);
        String samlToken = Uri.parse(relay).getQueryParameter("access_token");
        // The relay URL is handed to the web view client as a navigation would be; true means the
        // client handles it instead of letting the web view load it.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(activity.webView, relay));
        awaitFinish(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(ada.get("id").getAsInt(), (int) auth.getUserId());
        // The token from the relay URL is exchanged: the stored token differs from it, and the
        // server reports the stored one as permanent.
        assertNotEquals(samlToken, auth.getAccessToken());
        assertTrue(stub.server().isPermanent(auth.getAccessToken()));
    }

    @Test
    public void signInByEmailHasTheServerSendTheLinks() throws Exception {
        String email = email(user(0));
        SamlSsoActivity activity = start(SamlSsoActivity.EXTRA_EMAIL, email);
        awaitFinish(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Exactly one set of links is recorded for the address, and no token is stored because
        // nobody signed in.
        assertEquals(1, stub.server().samlLinksSentTo(email).size());
        assertNull(auth.getAccessToken());
    }

    @Test
    public void anUnknownOrganizationFinishesWithoutSigningIn() throws Exception {
        SamlSsoActivity activity = start(SamlSsoActivity.EXTRA_ORGANIZATION, "no-such-organization");
        awaitFinish(activity);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // A null last URL shows that no sign-in page was loaded for the unknown organization.
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
        assertNull(auth.getAccessToken());
    }

    @Test
    public void aRelayWithoutOrWithARejectedTokenFinishesWithoutSigningIn() throws Exception {
        String organization = user(0).getAsJsonArray("organizations").get(0).getAsString();
        // Two relays are tried, each with a fresh activity: the bare relay state with no
        // access_token, and one carrying a token the server never issued.
        for (String relay : new String[] {SamlSsoActivity.RELAY_STATE, SamlSsoActivity.RELAY_STATE + "?access_token=forged"}) {
            SamlSsoActivity activity = start(SamlSsoActivity.EXTRA_ORGANIZATION, organization);
            awaitPage(shadowOf(activity.webView));
            assertTrue(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, relay));
            awaitFinish(activity);
            // The relay is the assertion message, so a failure shows which of the two cases broke.
            assertEquals(relay, Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
        assertNull(auth.getAccessToken());
    }

    private SamlSsoActivity start(String extra, String value) {
        Intent intent = new Intent(app, SamlSsoActivity.class).putExtra(extra, value);
        // setup() creates, starts and resumes the activity, which then starts its work from the
        // extra.
        return Robolectric.buildActivity(SamlSsoActivity.class, intent).setup().get();
    }

    private static String awaitPage(ShadowWebView webView) throws Exception {
        MainLooper.idleUntil("no sign-in page was shown", () -> webView.getLastLoadedUrl() != null);
        return webView.getLastLoadedUrl();
    }

    /** Posts the page's form with the user's email and password; returns where it redirects. */
    private static String signInOnPage(String page, JsonObject user) throws Exception {
        Uri uri = Uri.parse(page);
        OkHttpClient client = new OkHttpClient();
        // Redirects are not followed, so the 302 response and its Location header, the relay URL
        // carrying the SAML token, can be read.
        client.setFollowRedirects(false);
        Response response = client.newCall(new Request.Builder()
                .url(page.substring(0, page.indexOf('?')))
                .post(new FormEncodingBuilder()
                        .add("organization", uri.getQueryParameter("organization"))
                        .add("relay_state", uri.getQueryParameter("relay_state"))
                        .add("email", email(user))
                        .add("password", user.get("password").getAsString())
                        .build())
                .build()).execute();
        assertEquals(302, response.code());
        return response.header("Location");
    }
}
