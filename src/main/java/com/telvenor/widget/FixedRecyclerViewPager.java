/*
 * A RecyclerViewPager that fades as it scrolls vertically. onScrolled adds each dy to a running
 * total and sets alpha to 1 - |total| / height of the first child. That alpha goes to the first
 * two children and to the listener.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.telvenor.util.LogUtil;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class FixedRecyclerViewPager extends RecyclerViewPager {
    /**
     * Sum of every vertical scroll step; nothing here resets it.
     */
    int scrolledDistance = 0;
    OnPageScrollListener pageScrollListener;

    public FixedRecyclerViewPager(Context context) {
        this(context,null);
    }

    public FixedRecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolledDistance += dy;
        // With no child there is no height to divide by, although the distance was already added
        // above.
        if (getChildAt(0) == null) {
            return;
        }
        // Example: child height 400 and total 100 gives 0.75; a total of -100 also gives 0.75.
        float alpha = 1 - Math.abs(scrolledDistance / (float) getChildAt(0).getMeasuredHeight());
        LogUtil.debug("ddddd", alpha+"=="+scrolledDistance);
        // When the total exceeds the child height the alpha is negative, so nothing is updated and
        // the last value stays.
        if (alpha >= 0) {
            if (getChildAt(0) != null) {
                getChildAt(0).setAlpha(alpha);
            }
            if (getChildAt(1) != null) {
                getChildAt(1).setAlpha(alpha);
            }
            if (pageScrollListener != null) {
                pageScrollListener.onAlphaChanged(alpha);
            }
        }
    }

    public void setOnPageScrollListener(OnPageScrollListener pageScrollListener) {
        this.pageScrollListener = pageScrollListener;
    }

    public interface OnPageScrollListener {
        void onAlphaChanged(float alpha);
    }
}
