/*
 * Swipe-back host: attachToActivity moves the decor view's first child into this layout and puts
 * this layout in its place. onInterceptTouchEvent records where a touch starts and takes over a
 * mostly horizontal rightward move from the left edge. onTouchEvent then scrolls with the finger
 * and, on release, starts the Scroller either back to 0 or out by the full width. computeScroll
 * steps the scroll each frame and calls the listener once a slide-out ends.
 */
package com.telvenor.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * Swipe-back layout of the old screens. attachToActivity moves the activity's content into this
 * layout; a drag to the right that starts at the left edge moves the page along, and letting go
 * past a third of the width slides it out and asks the listener to finish the page, otherwise it
 * slides back.
 */
public class HFFinishRelativeLayout extends RelativeLayout {

    public interface OnFinishPageListener {
        void finishPage();
    }

    /**
     * The edge strip is 30 dp; at density 3 that is 90 pixels from the screen's left.
     */
    private static final int EDGE_DP = 30;
    private static final int SETTLE_MS = 250;

    private final int touchSlop;
    private final int edgeSize;
    private final Scroller scroller;
    private OnFinishPageListener onFinishPageListener;
    private View contentView;
    private float downX;
    private float downY;
    private boolean fromEdge;
    private boolean dragging;
    /**
     * True from a release past the threshold until the listener is called; no touches are handled
     * in that time.
     */
    private boolean finishing;

    public HFFinishRelativeLayout(Context context) {
        this(context, null);
    }

    public HFFinishRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HFFinishRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (EDGE_DP * context.getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
    }

    public void setOnFinishPageListener(OnFinishPageListener listener) {
        this.onFinishPageListener = listener;
    }

    /**
     * Puts this layout between the window's decor view and the activity's content.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // An empty decor view leaves the activity as it is and contentView null, so touches fall
        // through to RelativeLayout.
        if (decor.getChildCount() == 0) {
            return;
        }
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Scrolling happens on this layout itself, which moves all its children, including the
        // content moved in.
        contentView = this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are measured from the screen's left, so the edge test matches
                // the screen edge.
                downX = ev.getRawX();
                downY = ev.getRawY();
                fromEdge = downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = Math.abs(ev.getRawY() - downY);
                // The move must pass the touch slop and be more horizontal than vertical; leftward
                // moves never count.
                if (fromEdge && dx > touchSlop && dy < dx) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentView == null || finishing) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down only when it began at the edge keeps later moves coming here
                // when no child took the gesture.
                return fromEdge;
            case MotionEvent.ACTION_MOVE:
                float moveDx = event.getRawX() - downX;
                if (!dragging && fromEdge && moveDx > touchSlop
                        && Math.abs(event.getRawY() - downY) < moveDx) {
                    dragging = true;
                }
                if (dragging) {
                    // Clamped at 0, so dragging back left stops at the start; scrollTo with -dx
                    // shifts the children right by dx.
                    int dx = (int) Math.max(0, event.getRawX() - downX);
                    contentView.scrollTo(-dx, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int scrolled = -contentView.getScrollX();
                    // With width 1080 the threshold is 360. A release at scrolled 500 slides from
                    // -500 by -580 to -1080, and one at 200 slides by +200 back to 0.
                    if (scrolled > getWidth() / 3) {
                        // Slide the rest of the way out, then finish.
                        finishing = true;
                        scroller.startScroll(contentView.getScrollX(), 0, -(getWidth() - scrolled), 0, SETTLE_MS);
                    } else {
                        scroller.startScroll(contentView.getScrollX(), 0, scrolled, 0, SETTLE_MS);
                    }
                    // Invalidating makes the framework call computeScroll, which drives the slide.
                    postInvalidate();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            contentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (finishing && scroller.isFinished()) {
            finishing = false;
            if (onFinishPageListener != null) {
                onFinishPageListener.finishPage();
            }
        }
    }
}
