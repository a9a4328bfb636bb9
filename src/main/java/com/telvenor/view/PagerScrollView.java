/*
 * A ScrollView that intercepts touches only while a scroll gesture is at least as vertical as it
 * is horizontal. Sideways swipes stay with child views such as pagers.
 */
package com.telvenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PagerScrollView extends ScrollView {

    private GestureDetector gestureDetector;

    public PagerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initGestures();
    }

    public PagerScrollView(Context context) {
        super(context);

        initGestures();
    }

    public PagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initGestures();
    }

    private void initGestures() {
        gestureDetector = new GestureDetector(getContext(), new ScrollDirectionListener());
        // Turns off the fading edge at the top and bottom of the scroll area.
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The non-short-circuit & always runs the gesture detector, even when super returns false,
        // so it sees every event. Touches are intercepted only when both sides agree.
        return super.onInterceptTouchEvent(ev)
                & gestureDetector.onTouchEvent(ev);
    }

    // Return false if we're scrolling more horizontally than vertically
    private class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distX, float distY) {
            // distX and distY are the distances since the previous scroll callback.
            return Math.abs(distY) >= Math.abs(distX);
        }
    }
}
