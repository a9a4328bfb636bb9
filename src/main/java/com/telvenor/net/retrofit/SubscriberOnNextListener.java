/*
 * Callbacks that receive each emitted item, a terminal error, or completion.
 */
package com.telvenor.net.retrofit;

public interface SubscriberOnNextListener<T> {
    public void onNext(T t);

    void onError(Throwable e);

    void onCompleted();
}
