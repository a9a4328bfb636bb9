/*
 * Lays children out left to right and wraps to a new row when the width runs out, with fixed
 * 10-pixel gaps. onMeasure forces every child's padding and measures it at its natural size.
 * onLayout then walks the children in the same order. Each row's position comes from the current
 * child's height times the row count, so rows line up only when children share one height.
 */
package com.telvenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FixGridLayout extends ViewGroup {
    private static final int LEFT_PADDING = 10;
    private static final int TOP_PADDING = 10;
    private static final int RIGHT_PADDING = 10;
    private static final int BOTTOM_PADDING = 10;

    public FixGridLayout(Context context) {
        super(context);
    }

    public FixGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int rowCount = 1;
        int right = r - l;
        int left = LEFT_PADDING;
        int rightPadding = LEFT_PADDING;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            left += width + rightPadding;
                    // On wrap, left restarts at width + 10, so the child's left edge lands at x =
                    // 10.
                    if (left > right) {
                left = width + rightPadding;
                rowCount++;
            }
            // For a 40-pixel child on the second row, bottom is 2 × 50 = 100 and top is 60.
            int bottom = rowCount * (height + TOP_PADDING);
            if (i == 0) {
                //排除掉第一个子VIEW多出来的padding
                child.layout(left - width - rightPadding, bottom - height, left - RIGHT_PADDING, bottom);
            } else {
                // The child spans the width just added, ending at the running left edge.
                child.layout(left - width, bottom - height, left, bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The available width subtracts both side gaps: a 320 spec leaves 300.
        int width = MeasureSpec.getSize(widthMeasureSpec) - (LEFT_PADDING + RIGHT_PADDING);
        int height = 0;
        int leftWidth = 0;
        int rowCount = 1;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Any padding the child already had is overwritten with the fixed gaps.
            child.setPadding(LEFT_PADDING, TOP_PADDING, RIGHT_PADDING, BOTTOM_PADDING);
            // A zero spec is UNSPECIFIED mode, so each child takes its natural size.
            child.measure(0, 0);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            leftWidth += childWidth + LEFT_PADDING;
            // When the running width passes the limit, a new row starts and counts this child's
            // width only.
            if (leftWidth > width) {
                leftWidth = childWidth;
                rowCount++;
            }
            // Recomputed on each child, so the final height uses the last child's height and the
            // total row count.
            height = rowCount * (childHeight + BOTTOM_PADDING);
        }
        // The width reported is the reduced width, not the full spec size.
        setMeasuredDimension(width, height);
    }
}
