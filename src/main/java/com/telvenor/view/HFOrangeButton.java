/*
 * Builds a button from the hf_orange_button layout: a background drawable, an optional icon and a
 * text label, all read from the HFOrangeButton styleable in the constructor. configure later
 * resizes the button and replaces its icon, background and text. It has the same child views and
 * the same sizing rules as HFIconButton, without that class's text colour, size and bold options.
 */
package com.telvenor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.util.DensityUtil;
import com.telvenor.widget.HFAnimationLinearLayout;

public class HFOrangeButton extends HFAnimationLinearLayout {

    public LinearLayout buttonLayout;
    public ImageView iconView;
    public TextView contentView;
    Drawable icon;
    CharSequence text;
    Context context;
    Drawable background;

    public HFOrangeButton(Context context) {
        this(context, null);
    }

    /**
     * View.setBackground(Drawable) needs API 16, and the lint warning for it is suppressed here.
     */
    @SuppressLint("NewApi")
    public HFOrangeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.hf_orange_button, this);
        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
        iconView = (ImageView) findViewById(R.id.button_icon);
        contentView = (TextView) findViewById(R.id.button_content);

        // Attributes are read by raw index, so each index depends on the declared order of
        // HFOrangeButton's attributes.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.HFOrangeButton, 0, 0);
        background = ta.getDrawable(2);
        text = ta.getText(1);

        icon = ta.getDrawable(0);
        ta.recycle();

        if (background != null) {
            buttonLayout.setBackground(background);
        }
        if (text != null) {
            contentView.setText(text);
        }
        // Unlike HFIconButton, a missing drawable leaves the icon's visibility as the layout
        // declares it.
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
    }

    /**
     * type 为 1 或 isHeadItem 为 true 时按钮宽 260dp，否则宽 130dp
     */
    public void configure(boolean isHeadItem, int type, int iconResId, String content, int backgroundResId) {
        // Height is always 40dp. For example, type 0 with isHeadItem true gives 260dp, and type 0
        // with isHeadItem false gives 130dp.
        LinearLayout.LayoutParams params = null;
        if (type == 1) {
            params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 260), DensityUtil.dpToPx(context, 40));
        } else {
            if (!isHeadItem) {
                params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 130), DensityUtil.dpToPx(context, 40));
            } else {
                params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 260), DensityUtil.dpToPx(context, 40));
            }
        }
        buttonLayout.setLayoutParams(params);
        buttonLayout.setBackgroundResource(backgroundResId);
        if (iconResId != 0) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(iconResId);
        } else {
            iconView.setVisibility(GONE);
        }

        contentView.setText(content);
    }
}
