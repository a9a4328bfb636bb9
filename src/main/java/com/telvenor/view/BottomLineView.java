/*
 * Draws a bottom edge in one of two styles: a plain line, or a green horizontal line with a green
 * arrow, stacked vertically and centred. The style comes from the first attribute of the
 * BottomLineView styleable, false by default, and setBottomLineColor can switch it later.
 */
package com.telvenor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;

public class BottomLineView extends LinearLayout {

    @BindView(R.id.view_bottom_line)
    View lineView;

    @BindView(R.id.v_green_horizontal_line)
    View mGreenHorizontalLineView;

    @BindView(R.id.img_green_arrow)
    ImageView mGreenArrowImageView;


    public BottomLineView(Context context) {
        this(context, null);
    }

    public BottomLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BottomLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_triangle_bottom_edge, this);
        // Binding must follow the inflate into this view and come before setBottomLineColor, which
        // uses the bound views.
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomLineView, defStyle, 0);
        boolean isGreen = typedArray.getBoolean(0, false);
        typedArray.recycle();
        setBottomLineColor(isGreen);
    }


    /**
     * Exactly one style is visible afterwards; the hidden one is GONE, so it takes no space in the
     * vertical layout.
     */
    public void setBottomLineColor(boolean isGreen) {
        if (isGreen) {
            mGreenHorizontalLineView.setVisibility(VISIBLE);
            mGreenArrowImageView.setVisibility(VISIBLE);
            lineView.setVisibility(GONE);
        } else {
            mGreenHorizontalLineView.setVisibility(GONE);
            mGreenArrowImageView.setVisibility(GONE);
            lineView.setVisibility(VISIBLE);
        }
    }
}
