/*
 * Stand-in for the shamanland fab library's ScrollDetector (com.shamanland.fab, not served by any
 * registry): set as a view's OnTouchListener, it reports each vertical scroll gesture past the
 * touch slop as onScrollDown (finger moves down) or onScrollUp (finger moves up), unless told to
 * ignore them. The touch itself is never consumed.
 * Replaces the obfuscated name com.shamanland.fab.b_2 (b -> onScrollDown, c -> onScrollUp,
 * d -> setIgnore).
 */
package com.shamanland.fab;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class ScrollDetector extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private boolean ignore;

    public ScrollDetector(Context context) {
        gestureDetector = new GestureDetector(context, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public abstract void onScrollDown();

    public abstract void onScrollUp();

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (ignore || e1 == null || e2 == null) {
            return false;
        }
        float moved = e2.getY() - e1.getY();
        if (Math.abs(moved) > touchSlop && Math.abs(distanceY) > Math.abs(distanceX)) {
            if (moved > 0) {
                onScrollDown();
            } else {
                onScrollUp();
            }
        }
        return false;
    }
}
