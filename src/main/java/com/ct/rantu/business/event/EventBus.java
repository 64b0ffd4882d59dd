/*
 * Process-wide publish/subscribe hub. post pushes any object into one shared subject, and
 * toObservable returns only the events that are instances of the requested type.
 */
package com.ct.rantu.business.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 基于 RxJava 的事件总线：post 发出事件，toObservable 按类型订阅
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    /**
     * SerializedSubject lets post be called from several threads at once. PublishSubject gives
     * each subscriber only the events posted after it subscribes, with no replay.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
