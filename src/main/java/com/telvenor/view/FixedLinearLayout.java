package com.telvenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of a commodity's badges (icons and tags) in the old commodity detail.
 */
public class FixedLinearLayout extends LinearLayout {

    public FixedLinearLayout(Context context) {
        super(context);
    }

    public FixedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
