package com.garnorex.common.eventbus;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * In-process event bus. Every subscriber of events(type) gets each object posted after it
 * subscribed that is an instance of the type; nothing is replayed.
 */
@Singleton
public class EventBus {
    /**
     * Serialized, so posts from several threads reach each subscriber one at a time.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    @Inject
    public EventBus() {
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> events(Class<T> eventClass) {
        return bus.ofType(eventClass);
    }
}
