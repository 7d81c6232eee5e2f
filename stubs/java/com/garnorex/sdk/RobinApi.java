// Stand-in for the public SDK's com.garnorex.sdk.RobinApi (the SDK is not available here);
// written from this project's callers.
package com.garnorex.sdk;

import com.garnorex.sdk.credential.Credential;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Client;

/**
 * API client: hands out services (one per class, cached) that send this client's current
 * credential. The credential is read at each request, so a credential set later applies to
 * services handed out before.
 */
public class RobinApi {
    /**
     * Builds this client's services; subclasses may replace it (then call {@link #clearServiceCache()}).
     */
    protected RobinServiceFactory serviceFactory;

    private final Client client;
    private final Map<Class<?>, Object> services = new HashMap<>();
    private volatile Credential credential;

    /** Sends the current credential of this client, or no Authorization header while it has none. */
    private final Credential currentCredential = new Credential() {
        @Override
        public String getValue() {
            Credential current = credential;
            return current == null ? null : current.getValue();
        }

        @Override
        public String getBuiltValue() {
            Credential current = credential;
            return current == null ? null : current.getBuiltValue();
        }

        @Override
        public String getType() {
            Credential current = credential;
            return current == null ? null : current.getType();
        }
    };

    public RobinApi() {
        this(null, null);
    }

    public RobinApi(Client client) {
        this(null, client);
    }

    public RobinApi(Credential credential) {
        this(credential, null);
    }

    /**
     * @param client the HTTP client; null for the factory's shared OkHttp client
     */
    public RobinApi(Credential credential, Client client) {
        this.credential = credential;
        this.client = client;
        this.serviceFactory = new RobinServiceFactory();
    }

    /**
     * The service of the given class, built on first use and then reused until
     * {@link #clearServiceCache()}.
     */
    public synchronized <T> T getService(Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            service = serviceFactory.create(serviceClass, currentCredential, client);
            services.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }

    public void setCredential(Credential credential) {
        this.credential = credential;
    }

    public synchronized void clearServiceCache() {
        services.clear();
    }
}
