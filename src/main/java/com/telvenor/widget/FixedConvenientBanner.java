/*
 * Banner that keeps horizontal drags for itself so that a vertically scrolling parent does not
 * take them. Both touch callbacks record the finger position on ACTION_DOWN in shared fields. On
 * each move they compare the horizontal and vertical distance from that point.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class FixedConvenientBanner<T> extends ConvenientBanner<T> {

    /**
     * Position of the last ACTION_DOWN, written by whichever touch callback receives it and read
     * on later moves.
     */
    private float mPrevX;
    private float mPrevY;

    public FixedConvenientBanner(Context context) {
        super(context);
    }

    public FixedConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FixedConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = MotionEvent.obtain(event).getX();
                mPrevY = MotionEvent.obtain(event).getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float curY = event.getY();
                //当手指左右滑动时，消费该事件
                if (Math.abs(curX - mPrevX) > Math.abs(curY - mPrevY)) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = MotionEvent.obtain(event).getX();
                mPrevY = MotionEvent.obtain(event).getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float curY = event.getY();
                //当手指左右滑动时，禁止父控件拦截事件
                if (Math.abs(curX - mPrevX) > Math.abs(curY - mPrevY)) {
                    // The disallow request holds for the rest of the current gesture, because
                    // ViewGroup resets it when a new gesture starts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

}
