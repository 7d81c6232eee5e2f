package com.garnorex.compass.testing;

import com.facebook.react.bridge.Promise;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * A Promise that records how it was settled. await() waits for modules that answer on another
 * thread.
 */
public class RecordingPromise implements Promise {
    private final CountDownLatch settled = new CountDownLatch(1);
    private volatile boolean resolved;
    private volatile boolean rejected;
    private volatile Object value;
    private volatile String code;
    private volatile String message;

    /** A new promise, handed to the module method; e.g. {@code RecordingPromise.call(module::getUserId)}. */
    public static RecordingPromise call(Consumer<Promise> method) {
        RecordingPromise promise = new RecordingPromise();
        method.accept(promise);
        return promise;
    }

    @Override
    public void resolve(Object value) {
        this.value = value;
        this.resolved = true;
        settled.countDown();
    }

    @Override
    public void reject(String code, String message) {
        this.code = code;
        this.message = message;
        this.rejected = true;
        settled.countDown();
    }

    /** Waits up to 10 seconds for resolve or reject; fails if neither came. */
    public RecordingPromise await() throws InterruptedException {
        if (!settled.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("The promise was neither resolved nor rejected");
        }
        return this;
    }

    public boolean isResolved() {
        return resolved;
    }

    public boolean isRejected() {
        return rejected;
    }

    public Object getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return resolved ? "resolved(" + value + ")" : rejected ? "rejected(" + code + ", " + message + ")" : "pending";
    }
}
