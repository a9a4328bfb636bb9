/*
 * Base for expandable-list adapters that holds the Context used to inflate rows and the Marker
 * callback handed to view holders; subclasses read both as protected fields.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import com.telvenor.ui.Marker;

public abstract class ContextExpandableAdapter extends BaseExpandableListAdapter {
    
    protected Context context;
    protected Marker callback;
    
    public ContextExpandableAdapter(Context context, Marker callback) {
        super();
        this.context = context;
        this.callback = callback;
    }
}
