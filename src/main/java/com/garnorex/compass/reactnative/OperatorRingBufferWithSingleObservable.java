package com.garnorex.compass.reactnative;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Keeps the last {@code capacity} items of the source; the oldest is dropped when a new one
 * arrives at a full buffer. When the given observable first emits, the kept items are handed on
 * as one list, oldest first, and the operator completes. Anything the source sends after that is
 * ignored.
 */
public final class OperatorRingBufferWithSingleObservable<T> implements Observable.Operator<List<T>, T> {
    private final Observable<?> trigger;
    private final int capacity;

    public OperatorRingBufferWithSingleObservable(Observable<?> trigger, int capacity) {
        if (capacity < 1) {
            throw new IllegalArgumentException("capacity must be at least 1: " + capacity);
        }
        this.trigger = trigger;
        this.capacity = capacity;
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super List<T>> child) {
        final Deque<T> buffer = new ArrayDeque<>(capacity);
        final boolean[] done = new boolean[1];

        // The list goes out on the trigger whether or not the source has ended before it.
        child.add(trigger.take(1).unsafeSubscribe(new Subscriber<Object>() {
            @Override
            public void onNext(Object signal) {
                List<T> items;
                synchronized (buffer) {
                    if (done[0]) {
                        return;
                    }
                    done[0] = true;
                    items = new ArrayList<>(buffer);
                    buffer.clear();
                }
                child.onNext(items);
                child.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                if (finish(buffer, done)) {
                    child.onError(e);
                }
            }

            @Override
            public void onCompleted() {
            }
        }));

        return new Subscriber<T>(child) {
            @Override
            public void onNext(T item) {
                synchronized (buffer) {
                    if (done[0]) {
                        return;
                    }
                    if (buffer.size() == capacity) {
                        buffer.removeFirst();
                    }
                    buffer.addLast(item);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (finish(buffer, done)) {
                    child.onError(e);
                }
            }

            /**
             * A source that ends before the trigger leaves its items waiting for the trigger.
             */
            @Override
            public void onCompleted() {
            }
        };
    }

    private static boolean finish(Object lock, boolean[] done) {
        synchronized (lock) {
            if (done[0]) {
                return false;
            }
            done[0] = true;
            return true;
        }
    }
}
