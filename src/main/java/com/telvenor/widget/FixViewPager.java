/*
 * A ViewPager that keeps horizontal drags from its parent and can be made non-swipeable.
 * dispatchTouchEvent records the down point and claims the gesture. While moving, it keeps the
 * gesture while the total offset is more horizontal, and lets the parent take it otherwise. When
 * scrolling is off, interception and touch handling report nothing handled, and
 * IllegalArgumentException from ViewPager is caught and logged.
 */
package com.telvenor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FixViewPager extends ViewPager {

    /**
     * Whether or not this pager can scroll horizontally.
     */
    private boolean scrollable = true;

    private float downX;
    private float downY;

    public FixViewPager(Context context) {
        super(context);
    }

    public FixViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set the scrollability of this view pager.
     *
     * @param scroll whether or not this view pager can scroll horizontally.
     */
    public void setIsScrollable(boolean scroll) {
        scrollable = scroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claims the gesture up front; the first MOVE may hand it back.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares the total offset from the down point: 30 right and 10 down is kept,
                // while 10 right and 30 down lets a vertical parent scroll. A tie counts as
                // vertical.
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This only affects touch; with scrolling off, the pager neither intercepts nor consumes,
        // so children and ancestors still get events.
        if (!this.scrollable) {
            return false;
        } else {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

                return false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.scrollable) {
            return false;
        } else {
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
