/*
 * Base for presenters that hold their view only through a WeakReference, so an attached view can
 * still be garbage-collected, and that carry a Context set from outside.
 */
package com.telvenor.presenter2;

import android.content.Context;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {

    protected Reference<T> viewRef;

    public Context context;

    /**
     * 绑定View
     *
     * @param view view
     */
    public void attachView(T view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * 断开View
     */
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * View接口类
     *
     * @return T
     */
    protected T getView() {
        // Throws a NullPointerException if called before attachView or after detachView, since
        // viewRef is then null; check isViewAttached first.
        return viewRef.get();
    }

    /**
     * 是否已与View建立连接
     *
     * @return boolean
     */
    public boolean isViewAttached() {
        // Also false once the view has been collected, even without detachView.
        return viewRef != null && viewRef.get() != null;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
