/*
 * Adapts an RxJava subscriber to two abstract callbacks: values go to next, errors go to
 * onFailure, and completion is ignored.
 */
package com.basesdk.rx.subscriber;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    public abstract void next(T t);

    public abstract void onFailure(Throwable e);

    @Override
    public void onNext(T t) {
        next(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onCompleted() {
    }
}
