/*
 * Initializes the Intercom React Native module when constructed. It picks the production app ID
 * and token when the auth info reports the production environment, and the development pair
 * otherwise. Each construction calls initialize again.
 */
package com.garnorex.compass.analytics;

import com.intercom.reactnative.IntercomModule;
import com.garnorex.compass.RobinApplication;
import com.garnorex.compass.auth.AuthInfoProvider;
import com.garnorex.compass.auth.Environment;

import timber.log.Timber;

public class Intercom {
    private RobinApplication application;
    private AuthInfoProvider authInfoProvider;

    private static final String INTERCOM_DEVELOPMENT_APP_ID = "YOUR_INTERCOM_DEVELOPMENT_APP_ID";
    private static final String INTERCOM_DEVELOPMENT_APP_TOKEN = "YOUR_INTERCOM_DEVELOPMENT_APP_TOKEN";

    private static final String INTERCOM_PRODUCTION_APP_ID = "YOUR_INTERCOM_PRODUCTION_APP_ID";
    private static final String INTERCOM_PRODUCTION_APP_TOKEN = "YOUR_INTERCOM_PRODUCTION_APP_TOKEN";

    public Intercom(RobinApplication application, AuthInfoProvider authInfoProvider) {
        this.application = application;
        this.authInfoProvider = authInfoProvider;

        // getCurrentEnvironment throws IllegalStateException when the endpoint matches no known
        // URL, so construction fails then. Both STAGING and TEST take the development branch.
        if (authInfoProvider.getCurrentEnvironment() == Environment.PRODUCTION) {
            // initialize receives the token before the ID, the reverse of the constants'
            // declaration order.
            IntercomModule.initialize(application, INTERCOM_PRODUCTION_APP_TOKEN, INTERCOM_PRODUCTION_APP_ID);
            Timber.i("Instantiated Intercom.");
        } else {
            IntercomModule.initialize(application, INTERCOM_DEVELOPMENT_APP_TOKEN, INTERCOM_DEVELOPMENT_APP_ID);
            Timber.i("Instantiated Intercom.");
        }
    }
}
