/*
 * Tests the Google sign-in activity against the stub API server. Each test builds the activity and
 * answers the sign-in intent it starts with a fake result. It then waits for the activity to
 * finish and checks the result code, the session stored in AuthInfoProvider and the login events
 * collected from the event bus. setUp subscribes before any activity runs, so no login event is
 * missed.
 */
package com.garnorex.compass;

import static com.garnorex.compass.auth.SignInTesting.awaitFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garnorex.compass.auth.AuthInfoProvider;
import com.garnorex.compass.auth.AuthManager;
import com.garnorex.compass.testing.StubEnvironment;
import com.garnorex.stubs.server.StubApiServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GoogleSsoActivityTest {
    @Rule
    public final StubEnvironment stub = new StubEnvironment();
    private final RobinApplication app = (RobinApplication) RuntimeEnvironment.getApplication();
    /**
     * Collects each LoginCompleteEvent posted during a test, and its size is the number of
     * completed logins.
     */
    private final List<Object> logins = new ArrayList<>();
    private AuthInfoProvider auth;

    @Before
    public void setUp() {
        auth = app.getComponent().authInfoProvider();
        app.getComponent().eventBus().events(AuthManager.LoginCompleteEvent.class).subscribe(logins::add);
    }

    @Test
    public void aCodeTheServerKnowsSignsThatUserIn() throws Exception {
        // Takes the first entry of the seed's google_codes object. The key is the code, and the
        // value is compared below with each seed user's email.
        Map.Entry<String, JsonElement> code = StubApiServer.seed().getAsJsonObject("google_codes").entrySet().iterator().next();

        Activity activity = signInWithGoogle(code.getKey());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject user = null;
        for (JsonElement candidate : StubApiServer.seed().getAsJsonArray("users")) {
            // The seed user whose email equals the code's value is the one the code should sign
            // in. If none matches, user stays null and the next assertion throws a
            // NullPointerException.
            if (candidate.getAsJsonObject().get("email").equals(code.getValue())) {
                user = candidate.getAsJsonObject();
            }
        }
        // The cast unboxes the provider's user id so both sides compare as numbers.
        assertEquals(user.get("id").getAsInt(), (int) auth.getUserId());
        assertNotNull(auth.getAccessToken());
        assertNotNull(auth.getDeviceId());
        assertEquals(1, logins.size());
    }

    @Test
    public void anUnknownCodeOrACancelledSignInStoresNothing() throws Exception {
        // A code the server never issued must end the activity with RESULT_CANCELED.
        Activity activity = signInWithGoogle("not-a-code-the-server-issued");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // A fresh activity gets a cancelled result with no data, as when the user leaves the
        // Google sign-in without choosing an account.
        Activity cancelled = Robolectric.buildActivity(GoogleSsoActivity.class).setup().get();
        shadowOf(cancelled).receiveResult(
                shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        awaitFinish(cancelled);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        // After both failures, no token or user id may be stored and no login event posted.
        assertNull(auth.getAccessToken());
        assertNull(auth.getUserId());
        assertEquals(0, logins.size());
    }

    /** Google sign-in answers the activity's sign-in intent with the code. */
    private Activity signInWithGoogle(String code) throws Exception {
        Activity activity = Robolectric.buildActivity(GoogleSsoActivity.class).setup().get();
        // setup() has already started the sign-in, so the next activity started for a result is
        // the Google sign-in intent.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // It asks for a server auth code for the configured client id and scopes.
        Properties google = new Properties();
        google.load(app.getAssets().open("google-services.properties"));
        assertEquals(google.getProperty("serverClientId"), signIn.intent.getStringExtra("serverClientId"));
        assertEquals(Arrays.asList(google.getProperty("scopes").split(",")),
                Arrays.asList(signIn.intent.getStringArrayExtra("scopes")));
        // The fake answer carries the code under serverAuthCode. awaitFinish waits for the
        // activity to finish before the caller reads its result code.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("serverAuthCode", code));
        awaitFinish(activity);
        return activity;
    }
}
