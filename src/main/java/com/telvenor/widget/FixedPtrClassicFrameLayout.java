/*
 * A pull-to-refresh frame layout that stops intercepting a gesture once the finger has moved
 * sideways further than the system touch slop, so horizontally scrolling children keep it.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FixedPtrClassicFrameLayout extends PtrClassicFrameLayout {

    private int touchSlop;
    private float touchDownX;

    public FixedPtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public FixedPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // 横向滑动超过阈值时不拦截，交给子控件处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the down X as the reference for the sideways distance.
                touchDownX = MotionEvent.obtain(e).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel is checked. With a slop of 24 px, a 30 px sideways move
                // returns false here and skips the superclass for that event. Smaller or purely
                // vertical moves go on to the superclass.
                if (Math.abs(e.getX() - touchDownX) > touchSlop) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(e);
    }
}
