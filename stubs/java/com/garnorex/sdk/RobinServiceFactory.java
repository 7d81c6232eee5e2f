// Stand-in for the public SDK's com.garnorex.sdk.RobinServiceFactory (the SDK is not available
// here); written from this project's callers.
package com.garnorex.sdk;

import com.garnorex.sdk.credential.Credential;
import com.garnorex.sdk.model.Urn;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.MainThreadExecutor;
import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedOutput;

/**
 * Builds Retrofit 1 services for the API at one endpoint.
 *
 * <p>JSON goes through Gson with snake_case field names and Joda {@link DateTime}s as ISO-8601
 * strings. A service's credential goes out as the Authorization header (its built value) unless
 * the call passes its own Authorization header. A blocking call that fails throws an
 * {@link IOException} whose cause is the {@link RetrofitError}; a callback gets the
 * {@link RetrofitError} itself, on the main thread.
 */
public class RobinServiceFactory {
    /**
     * Endpoint of the production API, used when no other is given.
     */
    private static final String DEFAULT_ENDPOINT = "https://api.compass.example.com/v1.0/";

    private static final String AUTHORIZATION = "Authorization";
    private static final List<String> METHODS_WITH_BODY = Arrays.asList("POST", "PUT", "PATCH");

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter().nullSafe())
            .registerTypeAdapter(Urn.class, new UrnTypeAdapter().nullSafe())
            .create();

    /** Threads that run callback-style calls; errors on them stay RetrofitErrors. */
    private static final ExecutorService HTTP_EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new HttpThread(runnable);
        thread.setDaemon(true);
        return thread;
    });

    private static OkHttpClient sharedHttpClient;

    private final HttpUrl endpoint;

    public RobinServiceFactory() {
        this(HttpUrl.parse(DEFAULT_ENDPOINT));
    }

    public RobinServiceFactory(HttpUrl endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * A builder set up with the endpoint, converter, executors and error handling; the client is
     * set by {@link #create(Class, Credential, Client)}.
     */
    protected RestAdapter.Builder getRestAdapterBuilder() {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint.toString())
                .setConverter(new GsonConverter(GSON))
                .setExecutors(HTTP_EXECUTOR, new MainThreadExecutor())
                .setErrorHandler(new BlockingCallErrorHandler());
    }

    public <T> T create(Class<T> serviceClass, Credential credential) {
        return create(serviceClass, credential, null);
    }

    /**
     * @param client the HTTP client; null for the factory's shared OkHttp client
     */
    public <T> T create(Class<T> serviceClass, Credential credential, Client client) {
        Client transport = client != null ? client : new OkClient(getSharedHttpClient());
        return getRestAdapterBuilder()
                .setClient(new CredentialClient(transport, credential))
                .build()
                .create(serviceClass);
    }

    private static synchronized OkHttpClient getSharedHttpClient() {
        if (sharedHttpClient == null) {
            sharedHttpClient = new OkHttpClient();
        }
        return sharedHttpClient;
    }

    /**
     * Adds the credential's Authorization header to requests that carry none of their own, and
     * gives a POST, PUT or PATCH without a body an empty one (OkHttp refuses them otherwise).
     */
    private static class CredentialClient implements Client {
        private final Client delegate;
        private final Credential credential;

        CredentialClient(Client delegate, Credential credential) {
            this.delegate = delegate;
            this.credential = credential;
        }

        @Override
        public Response execute(Request request) throws IOException {
            List<Header> headers = new ArrayList<>(request.getHeaders());
            String builtValue = credential == null ? null : credential.getBuiltValue();
            boolean hasAuthorization = false;
            for (Header header : headers) {
                hasAuthorization |= AUTHORIZATION.equalsIgnoreCase(header.getName());
            }
            if (builtValue != null && !hasAuthorization) {
                headers.add(new Header(AUTHORIZATION, builtValue));
            }
            TypedOutput body = request.getBody();
            if (body == null && METHODS_WITH_BODY.contains(request.getMethod())) {
                body = new TypedByteArray("application/octet-stream", new byte[0]);
            }
            return delegate.execute(new Request(request.getMethod(), request.getUrl(), headers, body));
        }
    }

    /**
     * Turns a failed blocking call's RetrofitError into an IOException; callback calls (which run
     * on {@link HttpThread}s) keep the RetrofitError.
     */
    private static class BlockingCallErrorHandler implements ErrorHandler {
        @Override
        public Throwable handleError(RetrofitError error) {
            if (Thread.currentThread() instanceof HttpThread) {
                return error;
            }
            Response response = error.getResponse();
            String message = response != null
                    ? "HTTP " + response.getStatus() + " " + response.getReason() + " from " + error.getUrl()
                    : error.getMessage();
            return new IOException(message, error);
        }
    }

    private static class HttpThread extends Thread {
        HttpThread(Runnable runnable) {
            super(runnable, "sdk-http");
        }
    }

    private static class DateTimeTypeAdapter extends TypeAdapter<DateTime> {
        @Override
        public void write(JsonWriter out, DateTime value) throws IOException {
            out.value(ISODateTimeFormat.dateTime().print(value));
        }

        @Override
        public DateTime read(JsonReader in) throws IOException {
            return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(in.nextString());
        }
    }

    private static class UrnTypeAdapter extends TypeAdapter<Urn> {
        @Override
        public void write(JsonWriter out, Urn value) throws IOException {
            out.value(value.toString());
        }

        @Override
        public Urn read(JsonReader in) throws IOException {
            try {
                return Urn.create(in.nextString());
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        }
    }
}
