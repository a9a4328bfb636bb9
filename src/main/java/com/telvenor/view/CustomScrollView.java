package com.telvenor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scroll view of the old commodity detail: an HFScrollView, whose listener hears each scroll
 * so the detail can pin its tab bar.
 */
public class CustomScrollView extends HFScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
