/*
 * Stand-in for RecyclerViewPager (com.lsjwzh.widget.recyclerviewpager, not served by any
 * registry): a RecyclerView that settles on whole pages. A fling moves to the next or previous
 * page (further for fast flings, scaled by the fling factor); a drag that ends past the trigger
 * offset (a fraction of the page size) moves one page on, otherwise the page slides back.
 */
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewPager extends RecyclerView {

    private float mTriggerOffset = 0.25f;
    private float mFlingFactor = 0.15f;
    /** The page shown when the current drag began, or -1 outside a drag. */
    private int mPositionBeforeScroll = -1;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** How far (as a fraction of the page size) a drag must move a page to turn it. */
    public void setTriggerOffset(float triggerOffset) {
        mTriggerOffset = triggerOffset;
    }

    /** Scales the fling velocity when working out how many pages a fling turns. */
    public void setFlingFactor(float flingFactor) {
        mFlingFactor = flingFactor;
    }

    /** The adapter position of the page that takes up most of the view. */
    public int getCurrentPosition() {
        View best = null;
        int bestVisible = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int visible = vertical()
                    ? Math.min(child.getBottom(), getHeight()) - Math.max(child.getTop(), 0)
                    : Math.min(child.getRight(), getWidth()) - Math.max(child.getLeft(), 0);
            if (visible > bestVisible) {
                bestVisible = visible;
                best = child;
            }
        }
        return best == null ? NO_POSITION : getChildAdapterPosition(best);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int velocity = vertical() ? velocityY : velocityX;
        int current = getCurrentPosition();
        if (getAdapter() == null || current == NO_POSITION || velocity == 0) {
            return super.fling(velocityX, velocityY);
        }
        int pageSize = vertical() ? getHeight() : getWidth();
        int pages = pageSize > 0 ? (int) Math.abs(velocity * mFlingFactor / pageSize) : 0;
        int step = Math.max(1, pages) * (velocity > 0 ? 1 : -1);
        mPositionBeforeScroll = -1;
        smoothScrollToPosition(clamp(current + (reversed() ? -step : step)));
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            mPositionBeforeScroll = getCurrentPosition();
        } else if (state == SCROLL_STATE_IDLE && mPositionBeforeScroll != -1) {
            int start = mPositionBeforeScroll;
            mPositionBeforeScroll = -1;
            settleAfterDrag(start);
        }
    }

    private void settleAfterDrag(int start) {
        LayoutManager lm = getLayoutManager();
        View page = lm == null ? null : lm.findViewByPosition(start);
        if (page == null) {
            smoothScrollToPosition(clamp(getCurrentPosition()));
            return;
        }
        int offset = vertical() ? page.getTop() - getPaddingTop() : page.getLeft() - getPaddingLeft();
        int size = vertical() ? page.getHeight() : page.getWidth();
        int target = start;
        if (offset < -mTriggerOffset * size) {
            target = start + (reversed() ? -1 : 1);
        } else if (offset > mTriggerOffset * size) {
            target = start + (reversed() ? 1 : -1);
        }
        target = clamp(target);
        View targetView = lm.findViewByPosition(target);
        if (targetView != null) {
            int delta = vertical() ? targetView.getTop() - getPaddingTop() : targetView.getLeft() - getPaddingLeft();
            if (delta != 0) {
                smoothScrollBy(vertical() ? 0 : delta, vertical() ? delta : 0);
            }
        } else {
            smoothScrollToPosition(target);
        }
    }

    private int clamp(int position) {
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        return Math.max(0, Math.min(count - 1, position));
    }

    private boolean vertical() {
        LayoutManager lm = getLayoutManager();
        return lm != null && lm.canScrollVertically();
    }

    /** With a reversed layout, higher positions lie up (or left) on the screen. */
    private boolean reversed() {
        LayoutManager lm = getLayoutManager();
        return lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getReverseLayout();
    }
}
