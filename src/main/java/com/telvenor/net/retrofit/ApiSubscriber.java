/*
 * Rx subscriber that passes each signal to an optional ApiCallback and then adds its own handling.
 * Socket timeouts and connection failures pop a short toast, and the onBegin/onFinished hooks
 * bracket the stream: begin on start, finished after completion or error.
 */
package com.telvenor.net.retrofit;

import android.content.Context;
import android.widget.Toast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

public class ApiSubscriber<T> extends Subscriber<T> {
    private ApiCallback callback;
    private Context context;

    public ApiSubscriber(ApiCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onCompleted() {
        if (callback != null) {
            callback.onCompleted();
        }
        onFinished();
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            callback.onError(e);
        }
        // The toast comes after the callback has run, and only for these two types; other errors,
        // including an ApiException from the interceptor, reach the callback alone.
        if (e instanceof SocketTimeoutException) {
            Toast.makeText(context, "网络中断，请检查您的网络状态", Toast.LENGTH_SHORT).show();
        } else if (e instanceof ConnectException) {
            Toast.makeText(context, "网络中断，请检查您的网络状态", Toast.LENGTH_SHORT).show();
        }
        onFinished();
    }

    @Override
    public void onNext(T t) {
        if (callback != null) {
            callback.onNext(t);
        }
    }

    @Override
    public void onStart() {
        onBegin();
    }

    private void onBegin() {
    }

    private void onFinished() {
    }

}
