/*
 * Base for plain list adapters that keeps the Context and the Marker callback as protected fields
 * for subclasses to inflate and wire rows.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.telvenor.ui.Marker;

public abstract class ContextListAdapter extends BaseAdapter {
    protected Context context;
    protected Marker callback;

    public ContextListAdapter(Context context, Marker callback) {
        super();
        this.context = context;
        this.callback = callback;
    }
}
