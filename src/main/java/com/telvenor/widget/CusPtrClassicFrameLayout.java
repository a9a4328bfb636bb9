/*
 * A pull-to-refresh frame that decides, for each gesture, whether the drag is horizontal. A
 * GestureDetector sees every event except UP and CANCEL, and its first onScroll fixes the
 * direction by comparing step sizes. A horizontal gesture is routed through
 * dispatchTouchEventSupper instead of the superclass dispatch. UP and CANCEL clear the gesture
 * state, and the requestDisallowInterceptTouchEvent override records children's requests.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CusPtrClassicFrameLayout extends PtrClassicFrameLayout {

    private GestureDetector gestureDetector;
    /**
     * True while a descendant has asked this layout not to intercept.
     */
    private boolean interceptDisallowed = false;
    private boolean horizontalScroll = false;
    /**
     * True until the first scroll of a gesture sets horizontalScroll; the choice then holds until
     * UP or CANCEL.
     */
    private boolean scrollDecisionPending = true;

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true reports the down event as handled to the detector.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Sizes of the step since the previous scroll event; 12 across and 5 down is
            // horizontal, and a tie counts as vertical.
            float dx = distanceX < 0 ? -distanceX : distanceX;
            float dy = distanceY < 0 ? -distanceY : distanceY;
            if (dx > dy) {
                if (scrollDecisionPending) {
                    horizontalScroll = true;
                    scrollDecisionPending = false;
                }
                // True for any horizontal step, even after the direction is fixed;
                // dispatchTouchEvent uses this result.
                return true;
            } else {
                if (scrollDecisionPending) {
                    horizontalScroll = false;
                    scrollDecisionPending = false;
                }
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    public CusPtrClassicFrameLayout(Context context) {
        super(context);
        initGestureDetector();
    }

    public CusPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public CusPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // UP and CANCEL reset the gesture state.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // The state is reset before the event is passed on; these two actions never reach the
            // gesture detector.
            scrollDecisionPending = true;
            horizontalScroll = false;
            interceptDisallowed = false;
            return super.dispatchTouchEvent(ev);
        }
        // The detector call comes first in the condition, so the detector sees every event that
        // reaches this line.
        if (gestureDetector.onTouchEvent(ev) && interceptDisallowed && horizontalScroll) {
            return dispatchTouchEventSupper(ev);
        }
        if (horizontalScroll) {
            return dispatchTouchEventSupper(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The flag is recorded before the request goes up the hierarchy as usual.
        this.interceptDisallowed = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
