package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class HFScrollView extends ScrollView {
    View.OnTouchListener touchListener;
    private GestureDetector gestureDetector;

    public HFScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ScrollDirectionListener());
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Non-short-circuit, so the detector sees every event (including the down). Interception
        // happens only when vertical movement dominates, so horizontal swipes stay with the child.
        return super.onInterceptTouchEvent(ev) & gestureDetector.onTouchEvent(ev);
    }

    // Return false if we're scrolling in the x direction
    class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // E.g. distanceX 10, distanceY 4 gives false.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
