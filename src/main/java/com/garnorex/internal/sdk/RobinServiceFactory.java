package com.garnorex.internal.sdk;

import com.squareup.okhttp.HttpUrl;

import retrofit.RestAdapter;

/**
 * Service factory that can give you the ability to interact with private (internal) services.
 * It extends {@link com.garnorex.sdk.RobinServiceFactory} to extend the services it can provide.
 */
public class RobinServiceFactory extends com.garnorex.sdk.RobinServiceFactory {
    /**
     * Default no-arg constructor, uses the default endpoint of the base factory.
     */
    public RobinServiceFactory() {
    }

    /**
     * Creates a {@link RobinServiceFactory} with the proper {@link HttpUrl} to use your custom endpoint.
     *
     * @param endpoint the {@link HttpUrl} that you want to use
     */
    public RobinServiceFactory(HttpUrl endpoint) {
        // The endpoint goes to the base factory; the no-arg constructor keeps the base default.
        super(endpoint);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected RestAdapter.Builder getRestAdapterBuilder() {
        // This returns the base builder unchanged, so adapters are configured exactly as in the
        // public SDK.
        return super.getRestAdapterBuilder();
    }
}
