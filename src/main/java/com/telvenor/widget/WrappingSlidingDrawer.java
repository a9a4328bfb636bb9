/*
 * Wraps the platform SlidingDrawer so it sizes itself to its handle and content instead of filling
 * its parent, and adds touch routing and progress callbacks. onInterceptTouchEvent leaves touches
 * on the views listed in touchableIds to those views. When handleId is set, it passes only presses
 * and releases on that handle view to the drawer. On a press it also records the handle's top,
 * which onTouchEvent uses to report slide progress to a SlideListener. dispatchTouchEvent
 * separately watches for downward drags inside the content and reports them to a PullDownListener.
 */
package com.telvenor.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SlidingDrawer;

import com.telvenor.util.LogUtil;

/**
 * A Sliding Drawer that resizes to fit its content.
 */
public class WrappingSlidingDrawer extends SlidingDrawer implements
        SlidingDrawer.OnDrawerCloseListener, SlidingDrawer.OnDrawerOpenListener {

    // 弹出
    private PullDownListener pullDownListener;
    private SlideListener slideListener;
    /**
     * Last touch point and summed absolute movement since ACTION_DOWN, kept by dispatchTouchEvent
     * to detect a pull-down.
     */
    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;
    // Sliding Drawer Attributes
    private int topOffset;
    private boolean vertical;
    private int handleId = 0;
    private int[] touchableIds = null;
    /**
     * Handle top captured on ACTION_DOWN in onInterceptTouchEvent; onTouchEvent measures slide
     * progress against it.
     */
    private float handleTop = 0;

    public WrappingSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attributes are read by raw name from the android namespace, so attrs must not be
        // null. A missing orientation means vertical, and a missing topOffset means 0.
        int orientation = attrs.getAttributeIntValue(
                "http://schemas.android.com/apk/res/android", "orientation",
                SlidingDrawer.ORIENTATION_VERTICAL);
        topOffset = attrs.getAttributeIntValue(
                "http://schemas.android.com/apk/res/android", "topOffset", 0);
        vertical = (orientation == SlidingDrawer.ORIENTATION_VERTICAL);
    }

    public WrappingSlidingDrawer(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);

        int orientation = attrs.getAttributeIntValue(
                "http://schemas.android.com/apk/res/android", "orientation",
                SlidingDrawer.ORIENTATION_VERTICAL);
        topOffset = attrs.getAttributeIntValue(
                "http://schemas.android.com/apk/res/android", "topOffset", 0);
        vertical = (orientation == SlidingDrawer.ORIENTATION_VERTICAL);
    }

    public int[] getTouchableIds() {
        return touchableIds;
    }

    public void setTouchableIds(int[] ids) {
        this.touchableIds = ids;
    }

    public int getHandleId() {
        return this.handleId;
    }

    public void setHandleId(int id) {
        this.handleId = id;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Wrapping needs a bound to measure the content against, so a parent that gives no bound
        // is rejected outright.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED
                || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException(
                    "SlidingDrawer cannot have UNSPECIFIED dimensions");
        }

        final View handle = getHandle();
        final View content = getContent();
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);

        int height, width;

        if (vertical) {
            // The content gets what is left after the handle and topOffset. With a height of 800,
            // a 60 px handle and topOffset 0, the content spec is 740 in the parent's mode, and
            // content measuring 300 gives a drawer height of 360.
            int contentHeightSpec = MeasureSpec.makeMeasureSpec(heightSpecSize
                    - handle.getMeasuredHeight() - topOffset, heightSpecMode);
            content.measure(widthMeasureSpec, contentHeightSpec);
            height = topOffset + handle.getMeasuredHeight() + content.getMeasuredHeight();
            width = content.getMeasuredWidth();

            if (handle.getMeasuredWidth() > width) {
                width = handle.getMeasuredWidth();
            }
        } else {
            int contentWidthSpec = MeasureSpec.makeMeasureSpec(widthSpecSize
                    - handle.getMeasuredWidth() - topOffset, widthSpecMode);
            getContent().measure(contentWidthSpec, heightMeasureSpec);
            width = topOffset + handle.getMeasuredWidth() + content.getMeasuredWidth();
            height = content.getMeasuredHeight();

            if (handle.getMeasuredHeight() > height) {
                height = handle.getMeasuredHeight();
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * getHitRect returns the view's bounds in its parent's coordinates. Adding the parent's screen
     * location therefore gives screen coordinates that can be compared with the ones built in
     * onInterceptTouchEvent. Without a View parent, the view's own location is used.
     */
    public Rect getScreenRect(final View view) {
        Rect offset = new Rect();
        int[] location = new int[2];

        View parent = view;
        if (view.getParent() instanceof View) {
            parent = (View) view.getParent();
        }
        parent.getLocationOnScreen(location);
        view.getHitRect(offset);
        offset.offset(location[0], location[1]);
        return offset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int[] l = new int[2];

        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

        // Get the Location relative to the screen
        getLocationOnScreen(l);
        int screenX = l[0] + x;
        int screenY = l[1] + y;

        Rect r = null;

        // Returning false leaves a touch on one of these views to that view. Each id must resolve
        // to a descendant that is a Button, since the log line casts it.
        if (touchableIds != null) {
            for (int id : touchableIds) {
                View view = findViewById(id);
                r = getScreenRect(view);
                if (r.contains(screenX, screenY)) {
                    LogUtil.debug("MySlidingDrawer on touch", String
                            .format("Action=%d Button=%s", ev.getAction(),
                                    ((Button) view).getText().toString()));

                    return false;
                }
            }
        }

        // only touches that hit the handle view reach the drawer
        if (ev.getAction() == MotionEvent.ACTION_DOWN && handleId != 0) {
            View v = findViewById(handleId);
            // Recorded before the hit test on every press, so onTouchEvent compares later handle
            // positions with where this gesture began.
            handleTop = this.getHandle().getTop();
            LogUtil.debug("MySlidingDrawer on touch",
                    String.format("%d,%d", screenX, screenY));
            r = getScreenRect(v);
            LogUtil.debug("MySlidingDrawer handle screen rect",
                    String.format("%d,%d %d,%d", r.left, r.top, r.right,
                            r.bottom));
            if (!r.contains(screenX, screenY)) {
                return false;
            } else {
                LogUtil.debug("MySlidingDrawer", "Hit handle");
            }
        }

        // A release away from the handle is likewise not passed on to the drawer's own
        // interception.
        if (ev.getAction() == MotionEvent.ACTION_UP && handleId != 0) {
            View v = findViewById(handleId);
            r = getScreenRect(v);
            if (!r.contains(screenX, screenY)) {
                return false;
            } else {
                LogUtil.debug("MySlidingDrawer", "Hit handle");
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.debug("MySlidingDrawer on touch", "Action=" + event.getAction());

        if (event.getAction() == MotionEvent.ACTION_MOVE && vertical
                && slideListener != null) {
            // Handle movement since the press, as a fraction of the content height. With content
            // 500 px high, the handle rising from 500 to 300 gives -0.4, reported as going up with
            // ratio 0.4; dropping by 100 gives 0.2, reported as going down with ratio 0.8. Exact 0
            // and ±1 are skipped here; onDrawerOpened and onDrawerClosed report 1 and 0 instead.
            float translation = (this.getHandle().getTop() - handleTop)
                    / this.getContent().getHeight();

            if (Math.abs(translation) != 0 && Math.abs(translation) != 1) {
                boolean isUp = (translation < 0);
                float ratio = isUp ? Math.abs(translation)
                        : 1 - Math.abs(translation);

                slideListener.onSlide(isUp, ratio);
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Content hit rect in this view's coordinates, the same space as ev.getX and ev.getY.
        Rect content = new Rect();
        getContent().getHitRect(content);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 触摸的初始点
                totalDx = 0;
                totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 在内容区域内向下滑动超过阈值时回调下拉
                if (content.contains((int) lastX, (int) lastY)) {
                    float curX = ev.getX();
                    float curY = ev.getY();
                    totalDx += Math.abs(curX - lastX);
                    totalDy += Math.abs(curY - lastY);

                    // The drag must move down, be more vertical than horizontal in total, and
                    // exceed 200 px of summed vertical travel. The totals are not reset after
                    // firing, so every further downward move in the same gesture fires again. Each
                    // such event is consumed without reaching the drawer.
                    if (curY > lastY && totalDy > totalDx && totalDy > 200
                            && pullDownListener != null) {
                        lastX = curX;
                        lastY = curY;
                        pullDownListener.onPullDown();
                        return true;
                    } else {
                        lastX = curX;
                        lastY = curY;
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setOnSlideListener(SlideListener listener) {
        this.slideListener = listener;

        // The open and close callbacks are registered only here, so onDrawerOpened and
        // onDrawerClosed run only after a listener has been set. Passing null here would make them
        // throw.
        setOnDrawerOpenListener(this);
        setOnDrawerCloseListener(this);
    }

    public void setOnPullDownListener(PullDownListener listener) {
        this.pullDownListener = listener;
    }

    @Override
    public void onDrawerOpened() {
        slideListener.onSlide(true, 1);
    }

    @Override
    public void onDrawerClosed() {
        slideListener.onSlide(false, 0);
    }

    public interface PullDownListener {
        public void onPullDown();
    }

    public interface SlideListener {
        /**
         * @param isUp  true if is going to stay up
         * @param ratio the ratio presents the progress of opening
         */
        public void onSlide(boolean isUp, float ratio);
    }
}
