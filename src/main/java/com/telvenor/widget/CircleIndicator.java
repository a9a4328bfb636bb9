package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.telvenor.view.CirclePageIndicator;

/**
 * Dots under the photo pager: the new screens' name for the page indicator.
 */
public class CircleIndicator extends CirclePageIndicator {

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
