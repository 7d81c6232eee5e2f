package com.garnorex.compass.testing;

import android.content.Context;

import com.garnorex.compass.R;
import com.garnorex.stubs.server.StubApiServer;

import java.io.IOException;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Points the app at another API base URL (e.g. the stub API server's), through the same "user"
 * preference that PreferenceModule reads. Call it before the API clients are first used, e.g.
 * before launching MainActivity: the component keeps the clients it made first.
 *
 * As a rule ({@code @Rule public final StubEnvironment stub = new StubEnvironment();}) it starts a
 * stub API server on a free loopback port before each test, points the app at it, and stops it
 * after the test.
 */
public final class StubEnvironment extends ExternalResource {
    private StubApiServer server;

    public static void pointAt(Context app, String baseUrl) {
        app.getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit()
                .putString(app.getString(R.string.pref_environment), baseUrl)
                .commit();
    }

    /** The stub API server the app points at during the test. */
    public StubApiServer server() {
        return server;
    }

    @Override
    protected void before() throws IOException {
        server = StubApiServer.start(0);
        pointAt(RuntimeEnvironment.getApplication(), server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }
}
