/*
 * Base for pager adapters that stores the Context and the Marker callback as protected fields for
 * subclasses building pages.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;

import com.telvenor.ui.Marker;

public abstract class ContextPagerAdapter extends PagerAdapter {
    protected Context context;
    protected Marker callback;

    public ContextPagerAdapter(Context context, Marker callback) {
        this.context = context;
        this.callback = callback;
    }
}
