package com.garnorex.compass.auth;

import android.app.Activity;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.garnorex.compass.testing.MainLooper;
import com.garnorex.internal.sdk.RobinApi;
import com.garnorex.internal.sdk.credential.HttpBasicCredential;
import com.garnorex.internal.sdk.model.authentication.AuthenticationIntention;
import com.garnorex.stubs.server.StubApiServer;
import com.google.gson.JsonObject;
import com.squareup.okhttp.HttpUrl;

import java.io.IOException;

/**
 * What the sign-in tests share: seeded users, tokens the stub server issues, the actions
 * JavaScript sends, and waiting for an activity that finishes from a background thread.
 */
public final class SignInTesting {
    private SignInTesting() {
    }

    /** The seeded user at the index: 0 is a member of a SAML organization and has a Google code. */
    public static JsonObject user(int index) throws IOException {
        return StubApiServer.seed().getAsJsonArray("users").get(index).getAsJsonObject();
    }

    public static String email(JsonObject user) {
        return user.get("email").getAsString();
    }

    /** A new access token for the user, issued by the server for the user's email and password. */
    public static String tokenFor(StubApiServer server, JsonObject user) throws IOException {
        RobinApi api = new RobinApi();
        api.setEndpoint(HttpUrl.parse(server.baseUrl()));
        return api.authenticate(new HttpBasicCredential(email(user), user.get("password").getAsString()),
                (AuthenticationIntention) null).getAccessToken();
    }

    /** A SIGN_IN action as sendNativeAction receives it: {type, status, response: {data: {access_token}}}. */
    public static WritableMap signIn(String status, String accessToken) {
        WritableMap data = new WritableNativeMap();
        data.putString("access_token", accessToken);
        WritableMap response = new WritableNativeMap();
        response.putMap("data", data);
        WritableMap action = new WritableNativeMap();
        action.putString("type", "SIGN_IN");
        action.putString("status", status);
        action.putMap("response", response);
        return action;
    }

    public static WritableMap signOut() {
        WritableMap action = new WritableNativeMap();
        action.putString("type", "SIGN_OUT");
        return action;
    }

    /** Runs the main looper until the activity finishes (its work runs on other threads). */
    public static void awaitFinish(Activity activity) throws Exception {
        MainLooper.idleUntil(activity + " did not finish", activity::isFinishing);
    }
}
