/*
 * A popup that shows a tip text next to an indicator image pointing at a given screen point.
 * showAt fills the text and registers layout listeners, then shows the popup at the top of the
 * parent and starts the enter animation. Each listener runs once after layout, when view heights
 * are known, and moves its view by changing its top and left margins.
 */
package com.telvenor.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.util.LogUtil;

public class PopupWindowTips extends BasePopupWindow {
    private static final String TAG = LogUtil.tagOf(PopupWindowTips.class);
    @BindView(R.id.relative_parent)
    RelativeLayout parentLayout;
    @BindView(R.id.text_content)
    TextView contentTextView;
    @BindView(R.id.img_indicator)
    ImageView indicator;
    Context tipsContext;
    RelativeLayout.LayoutParams contentParams;
    RelativeLayout.LayoutParams indicatorParams;

    public PopupWindowTips(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.popupwindow_tips, null);
    }

    public void setContentAndAnchor(int[] indicatorPoint, String content) {
        // The listeners read this same array later, at layout time, so changes the caller makes to
        // it before then are used.
        final int[] location = indicatorPoint;
        contentTextView.setText(content);
        indicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so the margin change that triggers another layout
                // pass does not run it again.
                indicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                indicatorParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                indicatorParams.leftMargin = location[0];
                // For example, a point of (120, 300) and a 40-pixel-tall indicator give leftMargin
                // 120 and topMargin 280, which centers the image vertically on the point.
                indicatorParams.topMargin = location[1] - indicator.getHeight() / 2;
                indicator.setLayoutParams(indicatorParams);
            }
        });
        contentTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Center the text vertically on the anchor, kept within the window bounds
                int top = location[1] - contentTextView.getHeight() / 2;
                // For example, an anchor at y 50 with a 200-pixel-tall text gives -50, which is
                // raised to 10. With the popup's height field at 1000 and the anchor at 950, the
                // text would start at 850, which is lowered to 800.
                if (top < 0) {
                    top = 10;
                } else if (top > height - contentTextView.getHeight()) {
                    top = height - contentTextView.getHeight();
                }
                contentParams = (RelativeLayout.LayoutParams) contentTextView.getLayoutParams();
                contentParams.topMargin = top;
                contentTextView.setLayoutParams(contentParams);
            }
        });


    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.transparent_7F;
    }


    public void showAt(View parent, int[] indicatorPoint, String content) {
        setContentAndAnchor(indicatorPoint, content);
        // The popup is placed with TOP gravity and no offset, and the margins set in the layout
        // listeners do the actual positioning.
        showAtLocation(parent, Gravity.TOP, 0, 0);
        startEnterAnimation();
        update();
    }


}
