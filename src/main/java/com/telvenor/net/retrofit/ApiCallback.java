/*
 * Receiver interface for the three Rx signals, which ApiSubscriber forwards to when one is set.
 */
package com.telvenor.net.retrofit;

public interface ApiCallback<T> {
  void onCompleted();

  void onError(Throwable e);

  void onNext(T t);
}
