/*
 * Queues actions of origin NATIVE from the event bus until the first flush, then replays them and
 * forwards later ones directly. The chain is connected in the constructor, so buffering starts as
 * soon as the instance exists.
 */
package com.garnorex.compass.reactnative;

import com.garnorex.common.eventbus.EventBus;
import com.garnorex.compass.reactnative.model.action.Action;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;

public class UIBufferedActions {
    private static final int DEFAULT_CAPACITY = 10;

    private final EventBus bus;
    private final PublishSubject<Boolean> flush;
    private final ConnectableObservable<Action> actionObservable;

    @Inject
    public UIBufferedActions(EventBus bus) {
        this.bus = bus;
        this.flush = PublishSubject.create();

        Observable<Action> actions = bus.events(Action.class)
                .filter(new Func1<Action, Boolean>() {
                    @Override
                    public Boolean call(Action action) {
                        return action.getOrigin().equals(Action.Origin.NATIVE);
                    }
                });

        // takeUntil ends this branch on the first flush. The ring-buffer operator, given the same
        // signal and DEFAULT_CAPACITY, yields lists that flatMap turns back into single actions.
        // concatWith then switches to the live stream.
        actionObservable = actions.takeUntil(flush.asObservable())
                .lift(new OperatorRingBufferWithSingleObservable<Action>(flush.asObservable(), DEFAULT_CAPACITY))
                .flatMap(new Func1<List<Action>, Observable<Action>>() {
                    @Override
                    public Observable<Action> call(List<Action> bufferedActions) {
                        return Observable.from(bufferedActions);
                    }
                })
                .concatWith(actions)
                .publish();

        // Connecting immediately makes the shared chain run even before any subscriber attaches.
        actionObservable.connect();
    }

    public void flush() {
        flush.onNext(true);
    }

    public Observable<Action> getObservable() {
        return actionObservable.asObservable();
    }
}
