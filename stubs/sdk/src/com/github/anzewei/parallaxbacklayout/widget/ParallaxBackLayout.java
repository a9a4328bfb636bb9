/*
 * Stand-in for ParallaxBackLayout's widget (com.github.anzewei.parallaxbacklayout, not served by
 * any registry): wraps an activity's window content. A drag that starts at the chosen edge (left
 * by default, or right) slides the content sideways over a fading shade; released past the
 * threshold (or flung outwards) it slides out and the activity finishes, otherwise it slides back.
 * scrollToFinishActivity does the same slide-out without a finger.
 * Replaces the obfuscated name com.github.anzewei.parallaxbacklayout.f.a_2 (s -> scrollToFinishActivity).
 */
package com.github.anzewei.parallaxbacklayout.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ParallaxBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;

    private final ViewDragHelper dragHelper;
    private final Paint shadePaint = new Paint();
    private Activity activity;
    private View content;
    private boolean enableGesture = true;
    private int edgeFlag = EDGE_LEFT;
    private float scrollThreshold = 0.5f;
    private int contentLeft;
    private boolean finishing;

    public ParallaxBackLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(edgeFlag);
    }

    /** Moves the activity's window content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** EDGE_LEFT or EDGE_RIGHT: the edge a swipe-back drag starts from. */
    public void setEdgeFlag(int edgeFlag) {
        this.edgeFlag = edgeFlag;
        dragHelper.setEdgeTrackingEnabled(edgeFlag);
    }

    /** The fraction of the width the content must be dragged for a release to finish the activity. */
    public void setScrollThresHold(float threshold) {
        scrollThreshold = threshold;
    }

    /** Slides the content out over duration milliseconds (at once for 0) and finishes the activity. */
    public boolean scrollToFinishActivity(int duration) {
        if (activity == null || content == null || finishing) {
            return false;
        }
        if (duration <= 0) {
            finishActivity();
            return true;
        }
        int target = (edgeFlag & EDGE_RIGHT) != 0 ? -getWidth() : getWidth();
        ValueAnimator animator = ValueAnimator.ofInt(contentLeft, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int left = (Integer) animation.getAnimatedValue();
                content.offsetLeftAndRight(left - content.getLeft());
                contentLeft = left;
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishActivity();
            }
        });
        animator.start();
        return true;
    }

    private void finishActivity() {
        if (!finishing && activity != null) {
            finishing = true;
            activity.finish();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || content == null) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || content == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout pass puts the content back at 0; keep it where the drag left it.
        if (content != null && contentLeft != 0) {
            content.offsetLeftAndRight(contentLeft);
        }
    }

    /**
     * Only a darkening shade over the uncovered strip is drawn here; the library instead shows the
     * previous activity beneath the sliding content, with its parallax movement, which this stub
     * does not draw.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == content && contentLeft != 0 && getWidth() > 0) {
            float percent = Math.abs(contentLeft) / (float) getWidth();
            shadePaint.setColor(((int) (0x99 * (1 - percent)) << 24));
            if (contentLeft > 0) {
                canvas.drawRect(0, 0, contentLeft, getHeight(), shadePaint);
            } else {
                canvas.drawRect(getWidth() + contentLeft, 0, getWidth(), getHeight(), shadePaint);
            }
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return enableGesture && child == content && dragHelper.isEdgeTouched(edgeFlag, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if ((edgeFlag & EDGE_RIGHT) != 0) {
                return Math.min(0, Math.max(-getWidth(), left));
            }
            return Math.max(0, Math.min(getWidth(), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            invalidate();
            if (Math.abs(left) >= getWidth() && getWidth() > 0) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            boolean right = (edgeFlag & EDGE_RIGHT) != 0;
            float outwards = right ? -xvel : xvel;
            boolean finish = outwards > 0
                    || (outwards == 0 && Math.abs(contentLeft) > width * scrollThreshold);
            int target = finish ? (right ? -width : width) : 0;
            dragHelper.settleCapturedViewAt(target, 0);
            invalidate();
        }
    }
}
