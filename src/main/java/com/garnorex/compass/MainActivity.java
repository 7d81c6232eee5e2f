/*
 * Hosts the React Native component named Compass. onCreate injects the activity, collects the two
 * auth action subscriptions into one CompositeSubscription that onDestroy releases, and processes
 * the launch intent. onNewIntent processes later intents the same way. Intents become actions
 * posted on the shared EventBus, not direct calls into JavaScript.
 */
package com.garnorex.compass;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.garnorex.common.eventbus.EventBus;
import com.garnorex.compass.auth.AuthActionHandler;
import com.garnorex.compass.content.IntentActions;
import com.garnorex.compass.internal.di.DaggerRobinActivityComponent;
import com.garnorex.compass.reactnative.model.action.DeepLinkAction;
import com.garnorex.compass.reactnative.model.action.shortcut.ComposeEventAction;
import com.garnorex.compass.shortcut.ComposeEventShortcut;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * The React Native activity. It turns app shortcuts and deep links into actions for JavaScript,
 * and listens for the auth actions JavaScript sends while it lives.
 */
public class MainActivity extends ReactActivity {
    /**
     * Returned by getMainComponentName as the JavaScript component that ReactActivity mounts.
     */
    private static final String MAIN_COMPONENT_NAME = "Compass";
    /**
     * Extra on an ACTION_SHORTCUT_SELECTED intent that names which shortcut was picked.
     */
    private static final String EXTRA_SHORTCUT_ID = "shortcutId";

    @Inject AuthActionHandler authActionHandler;
    @Inject AccountManager accountManager;
    @Inject EventBus eventBus;

    /**
     * Lets onDestroy end both auth subscriptions with one call; once unsubscribed, a
     * CompositeSubscription also unsubscribes anything added to it later.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected String getMainComponentName() {
        return MAIN_COMPONENT_NAME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DaggerRobinActivityComponent.builder()
                .robinApplicationComponent(((RobinApplication) getApplication()).getComponent())
                .build()
                .inject(this);

        // Subscribed only after injection, because authActionHandler is null until then.
        subscriptions.add(authActionHandler.handleAuthCompletedActions(this));
        subscriptions.add(authActionHandler.handleSignOutActions(this));

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return the newest intent rather than the one
        // that first started the activity.
        setIntent(intent);

        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();

        super.onDestroy();
    }

    /**
     * A selected app shortcut or an app deep link becomes an action on the bus; UIBufferedActions
     * holds it until JavaScript is ready.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // An unknown or missing shortcut id only logs a warning. A VIEW intent without data posts
        // nothing, and one with data posts its full data string.
        if (IntentActions.ACTION_SHORTCUT_SELECTED.equals(intent.getAction())) {
            String shortcutId = intent.getStringExtra(EXTRA_SHORTCUT_ID);
            if (ComposeEventShortcut.SHORTCUT_ID.equals(shortcutId)) {
                eventBus.post(new ComposeEventAction());
            } else {
                Timber.w("Unknown shortcut selected: %s", shortcutId);
            }
        } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            eventBus.post(new DeepLinkAction(intent.getDataString()));
        }
    }
}
