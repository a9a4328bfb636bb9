/*
 * A ScrollView that reports every change of scroll position to one optional listener, passing the
 * new and old offsets.
 */
package com.telvenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ScrollView;

public class HFScrollView extends ScrollView {
    /**
     * Holds only one listener; each call to setScrollListener replaces the previous one, and null
     * stops the reports.
     */
    private OnScrollListener scrollListener;


    public HFScrollView(Context context) {
        this(context, null);
    }

    public HFScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HFScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The call comes after super, so the view's scroll state already holds the new offsets l
        // and t when the listener runs.
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    private GestureDetector gestureDetector; // 手势检测器
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;


    /**
     * Receives the scrolling view, then the new horizontal and vertical offsets, then the old
     * ones.
     */
    public interface OnScrollListener {

        void onScrolled(View view, int l, int t, int oldl, int oldt);
    }




}
