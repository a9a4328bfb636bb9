/*
 * ScrollView that lets its first child be dragged past the top or bottom edge and springs it back
 * on release. handleTouch shifts the child by half the finger movement while canPull reports the
 * scroll is at an end, recording the child's original bounds once per drag. On finger up or
 * cancel, restorePosition animates the child back and clears those bounds. onInterceptTouchEvent
 * leaves mostly horizontal gestures to the children.
 */
package com.telvenor.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {
    /**
     * Child bounds before the current pull; empty means no pull is in progress, which isPulled
     * relies on.
     */
    private Rect originalRect = new Rect();

    /**
     * False until the first move of a gesture, so a stale lastY from an earlier gesture is not
     * turned into a distance.
     */
    private boolean moving = false;

    // ScrollView包含的第一个子View
    private View child;

    // 记录发生Touch事件的y坐标
    private float lastY;

    /** 记录在onInterceptTouchEvent中发生Touch事件的X坐标 */
    private float lastX;
    /** 记录在onInterceptTouchEvent中发生Touch事件的Y坐标*/
    private float lastInterceptY;

    /**
     * Absolute movement summed since ACTION_DOWN, compared in onInterceptTouchEvent.
     */
    private float sumDx;
    private float sumDy;

    /**
     * 到顶或到底时是否设置背景颜色
     */
    public boolean changeBackground = false;

    // 松手还原后若子View曾被下拉，则滚动到该位置
    public int scrollOffset = 0;

    /**
     * When false, canPull returns false and the child never moves.
     */
    public boolean pullEnabled = true;

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is tracked; with no child, onTouchEvent skips the pull handling and
        // passes straight to ScrollView.
        if (getChildCount() > 0) {
            child = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (child != null) {
            handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 处理touch事件
     *
     * @param ev
     */
    public void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float currentY = lastY;
                float y = ev.getY();
                // Positive when the finger moves up; lastY is only updated here, since ACTION_DOWN
                // is not handled in this switch.
                int dy = (int) (currentY - y);
                if (!moving)
                    dy = 0;
                lastY = y;
                // Half the distance is applied, so dragging down 40 pixels (dy -40) moves the
                // child down 20.
                if (canPull()) {
                    if (originalRect.isEmpty()) {
                        //记录控件的原始位置
                        originalRect.set(child.getLeft(),
                                child.getTop(), child.getRight(),
                                child.getBottom());
                    }
                    //根据拉动距离的变化实时更新控件的位置
                    child.layout(child.getLeft(),
                            child.getTop() - dy / 2,
                            child.getRight(),
                            child.getBottom() - dy / 2);
                }
                moving = true;
                break;
            /**
             * 手指离开屏幕，开始还原ScrollView的position
             */
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moving = false;
                if (isPulled()) {
                    boolean b;
                    // A positive top means the child was pulled down from the top edge; it must be
                    // read before restorePosition moves the child back.
                    if (child.getTop() > 0){
                        b = true;
                    }else {
                        b = false;
                    }
                    restorePosition();
                    moving = false;
                    if (b && scrollOffset > 0) {
                        scrollTo(0, scrollOffset);
                    }
                }
                break;
        }
    }

    /**
     * 还原控件原始位置
     */
    public void restorePosition() {
        // The animation runs from the dragged top to the original one over 200 ms while the layout
        // jumps straight to the original bounds, so the child appears to slide back.
        TranslateAnimation animation = new TranslateAnimation(0, 0,
                child.getTop(), originalRect.top);
        animation.setDuration(200);
        child.startAnimation(animation);
        child.layout(originalRect.left, originalRect.top, originalRect.right,
                originalRect.bottom);
        // Clearing the rect ends the pull, so the next one records fresh bounds.
        originalRect.setEmpty();
    }

    /**
     * 判断ScrollView是否被拉动过
     *
     * @return true 表示ScrollView被拉动过
     */
    public boolean isPulled() {
        return !originalRect.isEmpty();
    }

    /**
     * 判断是否可以拉动
     */
    public boolean canPull() {
        boolean result = false;
        if (pullEnabled) {
            int childHeight = child.getMeasuredHeight();
            int viewHeight = getHeight();
            // Maximum scroll value: a 1500-pixel child in a 1000-pixel view gives 500, and a
            // shorter child gives a negative value so only the top matches.
            int dist = childHeight - viewHeight;
            int top = getScrollY();
            if (top == 0 || top == dist) {//滚动到最顶端或者最底端
                if (changeBackground) {
                    // 到顶或到底后设置相同的background颜色
                    if (top == dist) {
                        // When the child exactly fits (dist 0), this bottom branch wins and the
                        // background turns white.
                        setBackgroundColor(0xFFFFFFFF);
                    } else {
                        setBackgroundColor(0x00000000);
                    }
                }
                result = true;
            }
        }
        return result;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 累计的左右滑动距离超过上下滑动距离时不拦截事件
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                sumDx = 0;
                sumDy = 0;
                lastX = ev.getX();
                lastInterceptY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                final float y = ev.getY();
                final float dx = x - lastX;
                final float dy = y - lastInterceptY;
                sumDx += Math.abs(dx);
                sumDy += Math.abs(dy);
                lastX = x;
                lastInterceptY = y;
                // Moves of (5,2) then (6,3) sum to 11 against 5, so the event is not intercepted
                // and a horizontally scrolling child keeps it.
                if (sumDx > sumDy) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
