package com.app.cache;

import rx.Subscriber;

/**
 * A subscriber that ignores every event; subclasses override what they need.
 */
public class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
