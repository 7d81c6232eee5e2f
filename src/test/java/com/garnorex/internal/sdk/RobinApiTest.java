/*
 * Runs the SDK client RobinApi against StubApiServer instances on free loopback ports. It covers
 * app and user authentication, token lifetimes by intention, the callback form, moving to another
 * endpoint, registration and settings, failed sign-in and device lookup. setUp starts one server,
 * reads the seed JSON that expectations are taken from, and makes a client without a credential
 * pointed at that server. startServer records each server it starts, so tearDown stops extra
 * servers too. currentToken asks the server which token the client's requests carry. statusOf
 * reads the HTTP status out of a blocking call's failure, and TokenCallback.await runs the main
 * looper where callbacks arrive.
 */
package com.garnorex.internal.sdk;

import com.garnorex.compass.testing.MainLooper;
import com.garnorex.internal.sdk.credential.ApplicationCredential;
import com.garnorex.internal.sdk.credential.HttpBasicCredential;
import com.garnorex.internal.sdk.model.RegistrationResult;
import com.garnorex.internal.sdk.model.Setting;
import com.garnorex.internal.sdk.model.authentication.NormalAuthenticationIntention;
import com.garnorex.internal.sdk.model.authentication.PermanentAuthenticationIntention;
import com.garnorex.internal.sdk.service.AuthService;
import com.garnorex.internal.sdk.service.RegistrationService;
import com.garnorex.internal.sdk.service.SettingsService;
import com.garnorex.sdk.credential.AccessTokenCredential;
import com.garnorex.sdk.credential.Credential;
import com.garnorex.sdk.model.BasicIdentifier;
import com.garnorex.sdk.model.Device;
import com.garnorex.sdk.model.Identifier;
import com.garnorex.sdk.model.Token;
import com.garnorex.sdk.model.Urn;
import com.garnorex.sdk.model.User;
import com.garnorex.sdk.service.AccountService;
import com.garnorex.sdk.service.DeviceService;
import com.garnorex.stubs.server.StubApiServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.okhttp.HttpUrl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The SDK client against the stub API server, on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class RobinApiTest {
    /**
     * Every server started by startServer, including extra ones made inside a test, so tearDown
     * can stop them all.
     */
    private final List<StubApiServer> servers = new ArrayList<>();
    private StubApiServer server;
    private JsonObject seed;
    private JsonObject ada;
    private RobinApi api;

    @Before
    public void setUp() throws IOException {
        server = startServer();
        // The seed JSON supplies the users, apps, app token and settings that expectations are
        // read from. ada is its first user.
        seed = StubApiServer.seed();
        ada = seed.getAsJsonArray("users").get(0).getAsJsonObject();
        // No credential here: each test authenticates or builds its own client.
        api = clientOf(server, null);
    }

    @After
    public void tearDown() {
        for (StubApiServer started : servers) {
            started.stop();
        }
    }

    @Test
    public void authenticatesTheAppWithAnApplicationCredential() throws IOException {
        // The first seeded app, whose client id and secret form the application credential.
        JsonObject app = seed.getAsJsonArray("apps").get(0).getAsJsonObject();

        // The intention is ignored for an app credential: the app gets an expiring app token.
        Token token = api.authenticate(
                new ApplicationCredential(app.get("client_id").getAsString(), app.get("client_secret").getAsString()),
                new PermanentAuthenticationIntention(false, appToken()));

        // The token that authenticate returned is the one the client now sends.
        assertEquals(token.getAccessToken(), currentToken(api));
        // Not permanent, even though a permanent intention was passed with the app credential.
        assertFalse(server.isPermanent(token.getAccessToken()));
        // An app token may register users, which a user token may not.
        api.getService(RegistrationService.class).registerUser(new User("Ann Other", "ann@other.example", "pw-1"));
    }

    @Test
    public void authenticatesAUserWithoutIntention() throws IOException {
        // The overload without an intention still installs a user token, and getMe then returns
        // ada's seeded email.
        api.authenticate(adaCredential());

        assertEquals(string(ada, "email"), api.getService(AccountService.class).getMe().getData().getPrimaryEmail().getEmail());
    }

    @Test
    public void rememberedUserGetsALongerLivedTokenThanANormalOne() throws IOException {
        // Two sign-ins in a row: the second, with remember set, replaces the first as the client's
        // token.
        Token normal = api.authenticate(adaCredential(), new NormalAuthenticationIntention(false));
        Token remembered = api.authenticate(adaCredential(), new NormalAuthenticationIntention(true));

        assertEquals(remembered.getAccessToken(), currentToken(api));
        // The remembered token must outlive the normal one by more than seven days.
        assertTrue(remembered.getExpireAt().isAfter(normal.getExpireAt().plusDays(7)));
    }

    @Test
    public void permanentIntentionWithTheAppTokenGivesATokenThatDoesNotExpire() throws IOException {
        // A permanent intention backed by the seeded app token gives a token with no expiry. The
        // server marks it permanent, and it still identifies ada.
        Token token = api.authenticate(adaCredential(), new PermanentAuthenticationIntention(false, appToken()));

        assertNull(token.getExpireAt());
        assertTrue(server.isPermanent(token.getAccessToken()));
        assertEquals(token.getAccessToken(), currentToken(api));
        // getId is boxed, so it is cast to int to compare two ints.
        assertEquals(ada.get("id").getAsInt(), (int) api.getService(AccountService.class).getMe().getData().getId());
    }

    @Test
    public void callbackFormInstallsTheTokenBeforeCallingBack() throws Exception {
        // A one-element array, because an anonymous class can only capture an effectively final
        // local, and the callback must write the value it sees.
        final String[] seenInCallback = new String[1];
        TokenCallback callback = new TokenCallback() {
            @Override
            public void success(Token token, Response response) {
                // super records the token and sets done. Reading currentToken afterwards shows the
                // client already sends the new token while the callback runs.
                super.success(token, response);
                try {
                    // success cannot throw a checked exception, so an IOException from the
                    // blocking call is rethrown as an AssertionError.
                    seenInCallback[0] = currentToken(api);
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
        };

        api.authenticate(adaCredential(), callback);
        // Idles the main looper until success or failure has run.
        callback.await();

        assertEquals(callback.token.getAccessToken(), seenInCallback[0]);
        assertEquals(callback.token.getAccessToken(), currentToken(api));
    }

    @Test
    public void setEndpointMovesTheClientToAnotherServer() throws IOException {
        api.authenticate(adaCredential());
        String firstServerToken = currentToken(api);
        StubApiServer other = startServer();

        // Repoints the existing client, still carrying the first server's token.
        api.setEndpoint(HttpUrl.parse(other.baseUrl()));

        // The other server never issued this token, so the moved client is turned away there ...
        assertEquals(401, statusOf(() -> api.getService(AuthService.class).getAuthToken()));
        // ... while the first server still knows it.
        assertEquals(firstServerToken,
                clientOf(server, new AccessTokenCredential(firstServerToken)).getService(AuthService.class)
                        .getAuthToken().getData().getAccessToken());
        // The other server accepts ada's credential too, and getMe then returns her seeded slug.
        api.authenticate(adaCredential());
        assertEquals(string(ada, "slug"), api.getService(AccountService.class).getMe().getData().getSlug());
    }

    @Test
    public void registersAUserAndReadsSettings() throws IOException {
        // A client authorized by the seeded app token, which may register users.
        RobinApi appClient = clientOf(server, new AccessTokenCredential(appToken()));

        RegistrationResult result = appClient.getService(RegistrationService.class)
                .registerUser(new User("Mary Somerville", "mary@acme.example", "connexion-1834")).getData();

        assertEquals("mary@acme.example", result.getUser().getPrimaryEmail().getEmail());
        // The token in the registration result is used directly as the new user's credential.
        RobinApi newUser = clientOf(server, new AccessTokenCredential(result.getToken()));
        assertEquals(result.getUser().getId(), newUser.getService(AccountService.class).getMe().getData().getId());

        // Uses the first seeded setting with owner_type "organization"; its owner_id picks the
        // organization and its slug must be among the returned settings.
        JsonObject organizationSetting = settingOf("organization");
        SettingsService settings = newUser.getService(SettingsService.class);
        List<String> slugs = new ArrayList<>();
        for (Setting setting : settings.getSettingsForOrganization(organizationSetting.get("owner_id").getAsInt(), null).getData()) {
            slugs.add(setting.getSlug());
            assertNotNull(setting.getCreatedAt());
        }
        assertTrue(slugs.contains(string(organizationSetting, "slug")));
        JsonObject userSetting = settingOf("user");
        // The first seeded user setting's owner_id and the default location slug give a setting
        // whose value must match the seed.
        Setting setting = settings.getUserSetting(
                userSetting.get("owner_id").getAsInt(), SettingsService.SETTING_DEFAULT_LOCATION, null).getData();
        assertEquals(string(userSetting, "value"), setting.getValue());
    }

    @Test
    public void wrongPasswordFailsAndLeavesTheCredentialUnchanged() throws Exception {
        api.authenticate(adaCredential());
        String tokenBefore = currentToken(api);
        // Same email with a password prefixed by "not-", so only the password is wrong.
        HttpBasicCredential wrong = new HttpBasicCredential(string(ada, "email"), "not-" + string(ada, "password"));

        // The blocking form fails with 401 through the IOException wrapping a RetrofitError.
        assertEquals(401, statusOf(() -> api.authenticate(wrong)));

        TokenCallback callback = new TokenCallback();
        // The callback form reports the same failure through failure() instead of throwing.
        api.authenticate(wrong, callback);
        callback.await();
        assertEquals(401, callback.error.getResponse().getStatus());

        // Neither failed attempt replaced the token from the earlier successful sign-in.
        assertEquals(tokenBefore, currentToken(api));
    }

    @Test
    public void devicesAreFoundByTheirIdentifierUrnAndUnknownOnesAre404() throws Exception {
        api.authenticate(adaCredential());
        DeviceService devices = api.getService(DeviceService.class);
        // An identifier URN with a fixed UUID that no seeded device has yet.
        Urn urn = Urn.create(Identifier.Interface.ROBIN_UUID, "6f1d0c1e-5b7a-4d8e-9a3b-2c4d5e6f7a8b");

        // Before any device carries this URN, looking it up gives 404.
        assertEquals(404, statusOf(() -> devices.getDevice(urn.toString(), null)));

        // Registers a device under the "identity-android" manifest and then attaches the URN, so
        // the lookup below can find it.
        int manifestId = devices.getDeviceManifest("identity-android", null).getData().getId();
        Device device = devices.addDevice(new Device.PostRequest(manifestId, "Phone")).getData();
        devices.addIdentifierToDevice(device.getId(), new BasicIdentifier(urn, Identifier.Interface.ROBIN_UUID, null, null));

        Device found = devices.getDevice(urn.toString(), null).getData();
        assertEquals(device.getId(), found.getId());
        // The device belongs to ada because it was added with her token.
        assertEquals(ada.get("id").getAsInt(), (int) found.getAccountId());
        assertEquals(manifestId, (int) found.getDeviceManifestId());
        assertNotNull(found.getCreatedAt());
    }

    // ---------------------------------------------------------------------------------------------

    private StubApiServer startServer() throws IOException {
        // Port 0 lets the system choose a free port. The server is recorded so tearDown stops it.
        StubApiServer started = StubApiServer.start(0);
        servers.add(started);
        return started;
    }

    private static RobinApi clientOf(StubApiServer target, Credential credential) {
        // A null credential selects the constructor without one.
        RobinApi client = credential == null ? new RobinApi() : new RobinApi(credential);
        // Points the client at the target server's base URL.
        client.setEndpoint(HttpUrl.parse(target.baseUrl()));
        return client;
    }

    private String appToken() {
        return string(seed, "app_token");
    }

    private HttpBasicCredential adaCredential() {
        return new HttpBasicCredential(string(ada, "email"), string(ada, "password"));
    }

    /**
     * Returns the first seeded setting whose owner_type matches, and fails the test if there is
     * none.
     */
    private JsonObject settingOf(String ownerType) {
        for (JsonElement setting : seed.getAsJsonArray("settings")) {
            if (string(setting.getAsJsonObject(), "owner_type").equals(ownerType)) {
                return setting.getAsJsonObject();
            }
        }
        throw new AssertionError("No seeded " + ownerType + " setting");
    }

    /** The token that the client's requests carry, as the server sees it. */
    private static String currentToken(RobinApi client) throws IOException {
        // Asks the server for the token this client's requests carry, instead of reading it from
        // client state.
        return client.getService(AuthService.class).getAuthToken().getData().getAccessToken();
    }

    /**
     * Reads a JSON member as a string; a missing member makes get return null and this call throw.
     */
    private static String string(JsonObject object, String name) {
        return object.get(name).getAsString();
    }

    /**
     * Lets statusOf take lambdas that throw IOException, which Runnable cannot.
     */
    private interface Request {
        void run() throws IOException;
    }

    /** The HTTP status of a blocking call that must fail with an IOException caused by a RetrofitError. */
    private static int statusOf(Request request) {
        try {
            request.run();
        } catch (IOException e) {
            // The failure must be an IOException caused by a RetrofitError, whose response holds
            // the status.
            assertTrue("cause: " + e.getCause(), e.getCause() instanceof RetrofitError);
            return ((RetrofitError) e.getCause()).getResponse().getStatus();
        }
        // fail throws an AssertionError, so the return after it is never reached.
        fail("The request succeeded");
        return 0;
    }

    /**
     * Records the outcome of an asynchronous authenticate: token on success, error on failure, and
     * done after either.
     */
    private static class TokenCallback implements Callback<Token> {
        Token token;
        RetrofitError error;
        private boolean done;

        @Override
        public void success(Token token, Response response) {
            this.token = token;
            done = true;
        }

        @Override
        public void failure(RetrofitError error) {
            this.error = error;
            done = true;
        }

        /** Runs the main looper, where callbacks are delivered, until the call has ended. */
        void await() throws Exception {
            // Polls done every 10 milliseconds while idling the main looper, and fails after 10
            // seconds.
            MainLooper.idleUntil("The callback was not called", () -> done);
        }
    }
}
