/*
 * A ViewPager that measures each touch gesture's direction. While horizontal travel exceeds
 * vertical travel, it asks its ancestors not to intercept, so the pager keeps the swipe.
 */
package com.telvenor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	private float lastX, lastY;
	private float totalDx, totalDy;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The totals reset on each down event, so only the current gesture counts.
			totalDx = totalDy = 0;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX();
			float dy = event.getY();
			// Absolute steps add up total path length. For example, moves of +10 and then −10 in x
			// give totalDx 20.
			totalDx += Math.abs(dx - lastX);
			totalDy += Math.abs(dy - lastY);
			lastX = dx;
			lastY = dy;
			// A tie in travel leaves ancestors free to intercept.
			if (totalDx > totalDy)
				requestDisallowInterceptTouchEvent(true);
			else
				requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.onTouchEvent(event);
	}
}
