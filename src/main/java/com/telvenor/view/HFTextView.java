/*
 * A TextView that shrinks its font so the whole text fits on one line within the view's width. A
 * binary search over pixel sizes runs whenever the view is measured, the text changes or the width
 * changes. The XML size is the upper bound, and 16px is the lower bound.
 */
package com.telvenor.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class HFTextView extends TextView {
    /**
     * Both values are pixels, since getTextSize returns pixels and the fitted size is applied with
     * COMPLEX_UNIT_PX.
     */
    private static float MIN_TEXT_SIZE = 16f;
    private static float DEFAULT_TEXT_SIZE = 22f;
    private TextPaint textPaint;
    private float maxTextSize;
    private float minTextSize;

    public HFTextView(Context context) {
        super(context);
        initTextSize();
    }


    public HFTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextSize();
    }

    private void initTextSize() {
        textPaint = new TextPaint();
        maxTextSize = getTextSize();
        // An XML size of 14px, or any size at or below 16px, is replaced by 22px as the upper
        // bound.
        if (maxTextSize <= MIN_TEXT_SIZE) {
            maxTextSize = DEFAULT_TEXT_SIZE;
        }
        minTextSize = MIN_TEXT_SIZE;
    }


    private void fitTextToWidth(String text, int viewWidth) {
        if (viewWidth > 0) {
            int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
            // 利用二分法获取新的TextSize
            float trySize = maxTextSize;
            float fitSize = minTextSize;
            // The view's current paint, including its typeface, is copied so the measurement
            // matches how the text is drawn.
            textPaint.set(getPaint());
            float precise = 0.5f;

            while ((trySize - fitSize) > precise) {
                float mid = (trySize + fitSize) / 2;
                textPaint.setTextSize(mid);
                if (textPaint.measureText(text) >= availableWidth) {   // 若字体宽度超出,缩小trySize
                    trySize = mid;
                } else {   // 字体宽度未超出,增大fitSize
                    fitSize = mid;
                }
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, fitSize);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec's size is used rather than the measured width, so the view takes the full
        // available width even with wrap_content.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = getMeasuredHeight();
        fitTextToWidth(getText().toString(), width);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // getWidth is 0 before the first layout, so fitting is skipped until onMeasure runs.
        fitTextToWidth(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a change of width affects the fitted size, so a change of height alone does not
        // refit the text.
        if (w != oldw) {
            fitTextToWidth(getText().toString(), w);
        }
    }
}
