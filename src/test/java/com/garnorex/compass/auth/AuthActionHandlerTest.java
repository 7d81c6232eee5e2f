/*
 * Tests how SIGN_IN and SIGN_OUT actions sent from JavaScript through
 * RobinNativeBridge.sendNativeAction are handled, against the StubEnvironment server. setUp builds
 * MainActivity so the handling is live, and it subscribes to everything posted on the event bus so
 * events can be counted by type. A successful sign-in with a server-issued token stores the token,
 * user and device id, keeps a single Android account holding the token, and adds the compose-event
 * shortcut. It also posts a LoginCompleteEvent and broadcasts LOGGED_IN. A failed status or a
 * rejected token stores nothing and does not block later sign-ins, while sign-out undoes all of
 * this and also empties the organization table.
 */
package com.garnorex.compass.auth;

import static com.garnorex.compass.auth.SignInTesting.email;
import static com.garnorex.compass.auth.SignInTesting.signIn;
import static com.garnorex.compass.auth.SignInTesting.signOut;
import static com.garnorex.compass.auth.SignInTesting.tokenFor;
import static com.garnorex.compass.auth.SignInTesting.user;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.garnorex.compass.MainActivity;
import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.persistence.OrganizationTable;
import com.garnorex.compass.reactnative.RobinNativeBridge;
import com.garnorex.compass.shortcut.ComposeEventShortcut;
import com.garnorex.compass.testing.Modules;
import com.garnorex.compass.testing.StubEnvironment;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthActionHandlerTest {
    @Rule
    public final StubEnvironment stub = new StubEnvironment();
    private final RobinApplication app = (RobinApplication) RuntimeEnvironment.getApplication();
    private final List<Object> posted = new ArrayList<>();
    private AuthInfoProvider auth;
    private MainActivity activity;
    private RobinNativeBridge bridge;

    @Before
    public void setUp() throws Exception {
        // The activity is built first because, as MainActivityTest shows, actions are handled only
        // while it lives; its ShortcutManager is also queried below.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = Modules.get("RobinNativeBridge");
        auth = app.getComponent().authInfoProvider();
        // Subscribing to Object receives every posted event, and count filters them by type later.
        app.getComponent().eventBus().events(Object.class).subscribe(posted::add);
    }

    @Test
    public void signInFromJavaScriptStoresTheSessionAndRegistersTheDevicePerUser() throws Exception {
        JsonObject ada = user(0);
        JsonObject grace = user(1);
        String token = tokenFor(stub.server(), ada);

        // A status other than success is ignored even with a valid token: no session, account,
        // event or broadcast results.
        bridge.sendNativeAction(signIn("failure", token));
        assertNull(auth.getAccessToken());
        assertEquals(0, accounts().length);
        assertEquals(0, count(AuthManager.LoginCompleteEvent.class));
        assertEquals(0, broadcasts("com.garnorex.compass.intent.action.LOGGED_IN"));

        bridge.sendNativeAction(signIn("success", token));
        assertEquals(token, auth.getAccessToken());
        assertEquals(ada.get("id").getAsInt(), (int) auth.getUserId());
        // The device id is kept to check later that it stays the same for the same user and
        // changes for another user.
        Integer device = auth.getDeviceId();
        assertNotNull(device);
        Account account = new Account(email(ada), "com.garnorex.compass");
        assertArrayEquals(new Account[] {account}, accounts());
        // The access token is also saved as the account's auth token under the
        // robinUserAccessToken type.
        assertEquals(token, AccountManager.get(app).peekAuthToken(account, "robinUserAccessToken"));
        List<ShortcutInfo> shortcuts = activity.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        // A sign-in adds exactly one dynamic shortcut, the compose-event one.
        assertEquals(1, shortcuts.size());
        assertEquals(ComposeEventShortcut.SHORTCUT_ID, shortcuts.get(0).getId());
        assertEquals(1, count(AuthManager.LoginCompleteEvent.class));
        assertEquals(1, broadcasts("com.garnorex.compass.intent.action.LOGGED_IN"));

        // The same user again: the device registered the first time.
        String again = tokenFor(stub.server(), ada);
        bridge.sendNativeAction(signIn("success", again));
        assertEquals(again, auth.getAccessToken());
        // A second sign-in by the same user replaces the token but keeps the device id.
        assertEquals(device, auth.getDeviceId());

        // Another user on this handset: a device of their own, and only their account.
        bridge.sendNativeAction(signIn("success", tokenFor(stub.server(), grace)));
        assertEquals(grace.get("id").getAsInt(), (int) auth.getUserId());
        assertNotEquals(device, auth.getDeviceId());
        // Only the new user's account remains, so the previous user's account was removed.
        assertArrayEquals(new Account[] {new Account(email(grace), "com.garnorex.compass")}, accounts());
        // Three successful sign-ins produce one LoginCompleteEvent each; the failed-status action
        // posted none.
        assertEquals(3, count(AuthManager.LoginCompleteEvent.class));
    }

    @Test
    public void aSignInWithATokenTheServerRejectsStoresNothingAndTheNextOneGoesThrough() throws Exception {
        // The server rejects this token, so no part of the session is stored.
        bridge.sendNativeAction(signIn("success", "not-a-token-the-server-issued"));
        assertNull(auth.getAccessToken());
        assertNull(auth.getUserId());
        assertNull(auth.getDeviceId());
        assertEquals(0, accounts().length);
        assertEquals(0, count(AuthManager.LoginCompleteEvent.class));
        assertEquals(0, broadcasts("com.garnorex.compass.intent.action.LOGGED_IN"));

        // The failure does not stop the handler: the next sign-in goes through.
        String token = tokenFor(stub.server(), user(0));
        bridge.sendNativeAction(signIn("success", token));
        assertEquals(token, auth.getAccessToken());
        assertEquals(1, count(AuthManager.LoginCompleteEvent.class));
    }

    @Test
    public void signOutFromJavaScriptClearsTheSession() throws Exception {
        bridge.sendNativeAction(signIn("success", tokenFor(stub.server(), user(0))));
        SQLiteDatabase db = app.getComponent().sqliteDatabase();
        // An organization row is inserted so the test can show that sign-out deletes stored
        // organizations as well as the session.
        db.execSQL("INSERT INTO " + OrganizationTable.TABLE_NAME + " (id, name, slug, avatar) VALUES (10, ?, ?, ?)",
                new Object[] {"Acme", "acme", ""});

        bridge.sendNativeAction(signOut());
        assertEquals(0, accounts().length);
        assertNull(auth.getAccessToken());
        assertNull(auth.getUserId());
        assertNull(auth.getDeviceId());
        // queryNumEntries counts the rows; zero shows the table was emptied.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, OrganizationTable.TABLE_NAME));
        assertTrue(activity.getSystemService(ShortcutManager.class).getDynamicShortcuts().isEmpty());
        assertEquals(1, count(AuthManager.LogoutCompleteEvent.class));
        assertEquals(1, broadcasts("com.garnorex.compass.intent.action.LOGGED_OUT"));
    }

    private Account[] accounts() {
        return AccountManager.get(app).getAccountsByType("com.garnorex.compass");
    }

    private int count(Class<?> type) {
        int n = 0;
        for (Object event : posted) {
            // isInstance also counts events whose class is a subclass of the type.
            n += type.isInstance(event) ? 1 : 0;
        }
        return n;
    }

    private int broadcasts(String action) {
        int n = 0;
        // Robolectric keeps every broadcast the app has sent; matching on the action alone counts
        // each send once.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            n += action.equals(intent.getAction()) ? 1 : 0;
        }
        return n;
    }
}
