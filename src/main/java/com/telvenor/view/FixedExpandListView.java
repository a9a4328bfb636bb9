package com.telvenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView for use inside a scroll view: it measures itself as tall as all its rows, so
 * the enclosing scroll view scrolls them and the list itself never needs to.
 */
public class FixedExpandListView extends ExpandableListView {

    public FixedExpandListView(Context context) {
        super(context);
    }

    public FixedExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size an AT_MOST spec can carry lets the list measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
