/*
 * A ConvenientBanner that, once setParentView has given it a parent, asks that parent not to
 * intercept touches. The request is made in dispatch, interception and touch handling for every
 * action except ACTION_UP, so horizontal swipes stay with the banner inside a scrolling container.
 * Without a parent view set, it behaves like ConvenientBanner.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class CusConvenientBanner<T> extends ConvenientBanner {
    /**
     * Null until setParentView is called, which disables all the requests below.
     */
    private ViewGroup parentView;

    public CusConvenientBanner(Context context) {
        super(context);
    }

    public CusConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Nothing here clears the request on UP; the framework resets the disallow flag at the
        // next ACTION_DOWN.
        if (parentView != null && ev.getAction() != MotionEvent.ACTION_UP) {
            parentView.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentView != null && ev.getAction() != MotionEvent.ACTION_UP) {
            parentView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (parentView != null && ev.getAction() != MotionEvent.ACTION_UP) {
            parentView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }
}
