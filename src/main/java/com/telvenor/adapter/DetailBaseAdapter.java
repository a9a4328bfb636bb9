package com.telvenor.adapter;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import com.telvenor.iinterface.ViewHolderListener;

/**
 * Base of the detail pages' tab lists (introduce, discussion, evaluation): keeps the context the
 * rows are inflated with and the listener handed to their holders.
 */
public abstract class DetailBaseAdapter extends BaseExpandableListAdapter {

    protected Context context;
    protected ViewHolderListener listener;

    public DetailBaseAdapter(Context context, ViewHolderListener listener) {
        this.context = context;
        this.listener = listener;
    }
}
