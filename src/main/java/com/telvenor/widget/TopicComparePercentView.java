/*
 * Splits its width between its first two children by a percentage, with a fixed gap between them.
 * setLeftPercent stores the left share and derives the right one so the two add up to 100, and
 * onLayout turns both shares into pixel widths and positions. It needs at least two children. It
 * resizes them only when the view's bounds change, so a percentage set later takes effect at the
 * next bounds change.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.telvenor.util.DensityUtil2;
import com.telvenor.util.LogUtil;

public class TopicComparePercentView extends LinearLayout{
    private int viewWidth;
    private double leftPercent;
    private double rightPercent;
    private int spacing ;

    public TopicComparePercentView(Context context) {
        this(context, null);
    }

    public TopicComparePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicComparePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        spacing = DensityUtil2.dipToPx(context,5.0F);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // The gap is taken off first so both shares divide what remains. If the view is 305 px
            // wide and spacing is 5 px, viewWidth is 300; with leftPercent 40 the left child gets
            // 120 px and the right child 180 px, laid out from 125 to 305.
            viewWidth = r-l-spacing;
            LogUtil.e("###","总宽度###"+viewWidth);
            View leftView = getChildAt(0);
            LinearLayout.LayoutParams leftLayoutParams = (LinearLayout.LayoutParams) leftView.getLayoutParams();
            leftLayoutParams.width = (int) (viewWidth*(leftPercent/100));
            LogUtil.e("###","leftLayoutParams.width###"+leftLayoutParams.width);
            leftView.setLayoutParams(leftLayoutParams);
            int leftWidth = (int) (viewWidth*(leftPercent/100));
            leftView.layout(0,0,leftWidth,b-t);
            View rightView = getChildAt(1);
            LinearLayout.LayoutParams rightLayoutParams = (LinearLayout.LayoutParams) rightView.getLayoutParams();
            rightLayoutParams.width = (int) (viewWidth*(rightPercent/100));
            rightLayoutParams.leftMargin = spacing;
            LogUtil.e("###", "rightLayoutParams.width###" + rightLayoutParams.width);
            rightView.setLayoutParams(rightLayoutParams);
            int rightWidth = (int)( viewWidth*(rightPercent/100));
            rightView.layout(leftWidth + spacing, 0, leftWidth + spacing + rightWidth, b - t);
        }
    }

    public void setLeftPercent(double leftPercent) {
        this.leftPercent = leftPercent;
        this.rightPercent = 100-leftPercent;
    }
    public int getViewWidth() {
        return viewWidth;
    }
}
