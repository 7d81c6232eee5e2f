package com.garnorex.internal.sdk;

import com.garnorex.internal.sdk.credential.ApplicationCredential;
import com.garnorex.internal.sdk.model.authentication.AuthenticationIntention;
import com.garnorex.internal.sdk.model.authentication.PermanentAuthenticationIntention;
import com.garnorex.internal.sdk.service.AuthService;
import com.garnorex.sdk.credential.AccessTokenCredential;
import com.garnorex.sdk.credential.Credential;
import com.garnorex.sdk.model.ApiResponse;
import com.garnorex.sdk.model.Token;
import com.squareup.okhttp.HttpUrl;

import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.client.Response;

/**
 * API Client Adapter to handle interaction with private APIs.
 * There are several things that we handle behind-the-scenes in this, such as changing credentials (already handled
 * in the public SDK class) as well as changing services.
 */
public class RobinApi extends com.garnorex.sdk.RobinApi {
    /**
     * Default constructor for RobinApi via class reference.
     */
    public RobinApi() {
        // super() runs first, so init() below replaces whatever service factory the base
        // constructor set up.
        super();

        // Initiate RobinApi custom stuff
        init();
    }

    /**
     * Custom RobinApi constructor that allows us to use our own {@link Client} (e.g., OkHttpClient).
     *
     * @param client the custom {@link Client} that you want to change the HTTP client to be.
     */
    public RobinApi(Client client) {
        // Send along the custom client to the base SDK
        super(client);

        // Initiate RobinApi custom stuff
        init();
    }

    /**
     * Same as {@link com.garnorex.sdk.RobinApi#RobinApi(Credential)}.
     *
     * @param credential the credential you want to authenticate with
     * @see com.garnorex.sdk.RobinApi#RobinApi(Credential)
     */
    public RobinApi(Credential credential) {
        super(credential);

        // Initiate RobinApi custom stuff
        init();
    }

    /**
     * Constructor that allows you to use custom credentials upon initialization.
     *
     * @param credential the credential you want to authenticate with automatically upon initialization
     * @param client     the custom {@link Client} that you want to change the HTTP client to be
     * @see com.garnorex.sdk.RobinApi#RobinApi(Credential, Client)
     */
    public RobinApi(Credential credential, Client client) {
        // Send along the custom client to the base SDK
        super(credential, client);

        // Initiate RobinApi custom stuff
        init();
    }

    /**
     * Use our custom service factory to handle private/internal APIs.
     */
    private void init() {
        // Every constructor calls this after super, so services come from RobinServiceFactory
        // rather than from the base factory.
        this.serviceFactory = new RobinServiceFactory();
    }

    /**
     * Authenticates the user in order to gain access to the account.
     * Note: This is a blocking network request, and callers will need to handle this accordingly.
     * This method detects credential type and adjusts the sequence of events for proper authentication.
     * If you want to pass an intention you will need to use {@link #authenticate(Credential, AuthenticationIntention)}.
     *
     * @param credential the credential (Application or a user's authentication method) you want to authenticate with
     * @throws IOException          thrown upon network issues and bad things we'll handle later.
     * @see #authenticate(Credential, AuthenticationIntention)
     */
    public void authenticate(Credential credential) throws IOException {
        // The cast is required because a bare null would match both this overload and the Callback
        // one. A null intention sends user credentials through the credential-only request.
        authenticate(credential, (AuthenticationIntention) null);
    }

    /**
     * Authenticates the user in order to gain access to the account. <b>This method detects credential type and adjusts
     * the sequence of events for proper authentication.</b>
     *
     * @param credential the credential (Application or a user's authentication method) you want to authenticate with
     * @param intention  the {@link com.garnorex.internal.sdk.model.authentication.NormalAuthenticationIntention},
     *                   {@link PermanentAuthenticationIntention}, or
     *                   {@link com.garnorex.internal.sdk.model.authentication.SSOAuthenticationIntention} intention
     * @return the {@link Token} object indicating that you're now authenticated successfully.
     * @throws IOException           thrown upon network issues and bad things we'll handle later.
     */
    public Token authenticate(Credential credential, AuthenticationIntention intention) throws IOException {
        // The lookup goes through serviceFactory, so it follows the factory set by init() or
        // setEndpoint.
        AuthService service = getService(AuthService.class);

        Token token;

        // This check comes first, so an ApplicationCredential ignores the intention entirely.
        if (credential instanceof ApplicationCredential) {
            token = service.authenticateApp((ApplicationCredential) credential).getData();
        } else {
            // instanceof is false for null, so a null intention falls to the else branch. The
            // permanent intention's app token is sent as a separate argument.
            if (intention instanceof PermanentAuthenticationIntention) {
                token = service.authenticateUser(
                        credential,
                        intention,
                        ((PermanentAuthenticationIntention) intention).getAppToken()
                ).getData();
            } else {
                // Let the private API handle the Authentication, this is a user credential.
                    if (intention != null) {
                        // Any other non-null intention, whether normal or SSO, is sent with the
                        // credential.
                        token = service.authenticateUser(credential, intention).getData();
                    } else {
                        // With no intention, only the credential is sent.
                        token = service.authenticateUser(credential).getData();
                    }
            }
        }

        // Manually set credentials to be an AccessTokenCredential.
        // The passed credential is replaced by the token, so later requests use it. If the request
        // throws, this line is never reached and the previous credential stays.
        setCredential(new AccessTokenCredential(token));

        // The same token is both returned and installed as the current credential.
        return token;
    }

    /**
     * Same API call as {@link #authenticate(Credential)} above.
     *
     * <p>The implementation is special here: it takes credential type into account and performs the
     * proper authentication sequence depending on which type of credential is provided.
     *
     * @param credential the credential you want to authenticate with
     * @param callback   the {@link Callback} that you want to be triggered upon success or failure
     * @see #authenticate(Credential, AuthenticationIntention, Callback)
     */
    public void authenticate(Credential credential, Callback<Token> callback) {
        // The three-argument form has no competing overload, so null needs no cast here. It
        // selects the credential-only request for user credentials.
        authenticate(credential, null, callback);
    }

    /**
     * Same API call as {@link #authenticate(Credential, AuthenticationIntention)} above.
     *
     * <p>The implementation is special here: it takes credential type into account and performs the
     * proper authentication sequence depending on which type of credential is provided.
     *
     * @param credential the credential you want to authenticate with
     * @param intention  the {@link com.garnorex.internal.sdk.model.authentication.NormalAuthenticationIntention},
     *                   {@link PermanentAuthenticationIntention}, or
     *                   {@link com.garnorex.internal.sdk.model.authentication.SSOAuthenticationIntention} intention
     * @param callback   the {@link Callback} that you want to be triggered upon success or failure
     */
    public void authenticate(final Credential credential, final AuthenticationIntention intention, final Callback<Token> callback) {
        final AuthService service = getService(AuthService.class);

        // This wrapper unwraps ApiResponse so the caller gets a plain Token. It also installs the
        // new credential first.
        Callback<ApiResponse<Token>> tokenCallbackWrapper = new Callback<ApiResponse<Token>>() {
            @Override
            public void success(ApiResponse<Token> apiResponse, Response response) {
                Token token = apiResponse.getData();

                // Let the public SDK know we have a new credential that's an AccessTokenCredential after
                // the authentication from this one completes.
                RobinApi.this.setCredential(new AccessTokenCredential(token));

                // The credential is already switched here, so requests made inside the caller's
                // success handler use the new token.
                callback.success(token, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures pass through unchanged, and the current credential is left untouched.
                callback.failure(error);
            }
        };

        // Inspect the credential to see whether we should just login with the app. Otherwise, this is a user
        // credential and we authenticate the user.
        if (credential instanceof ApplicationCredential) {
            // Branching mirrors the blocking authenticate: app credential, then permanent
            // intention, then other intention, then none.
            service.authenticateApp((ApplicationCredential) credential, tokenCallbackWrapper);
        } else {
            if (intention instanceof PermanentAuthenticationIntention) {
                service.authenticateUser(
                        credential,
                        intention,
                        ((PermanentAuthenticationIntention) intention).getAppToken(),
                        tokenCallbackWrapper
                );
            } else {
                // Let the private API handle the Authentication, this is a user credential.
                if (intention != null) {
                    service.authenticateUser(credential, intention, tokenCallbackWrapper);
                } else {
                    service.authenticateUser(credential, tokenCallbackWrapper);
                }
            }
        }
    }

    /**
     * Changes {@link com.garnorex.sdk.RobinApi#serviceFactory} to use our
     * {@link RobinServiceFactory} with the given endpoint.
     *
     * @param url the {@link HttpUrl} you want to change the API endpoint to
     */
    public void setEndpoint(HttpUrl url) {
        // The factory must be replaced before the cache is cleared, so services rebuilt afterwards
        // use the new endpoint.
        this.serviceFactory = new RobinServiceFactory(url);
        // Without this, cached services built against the old endpoint would keep being returned.
        clearServiceCache();
    }
}
