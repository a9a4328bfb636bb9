/*
 * A TextView whose height spec is replaced with AT_MOST (1 << 29) - 1, the largest size that fits
 * in a MeasureSpec's 30-bit size field, so the text reports its full content height.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FixedTextView extends TextView{
    public FixedTextView(Context context) {
        super(context);
    }

    public FixedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受父布局限制，按内容测量
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
