/*
 * Base for plain list adapters that keeps the Context and ViewHolderListener for subclasses to use
 * when they build their view holders.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.telvenor.iinterface.ViewHolderListener;

public abstract class BaseListAdapter extends BaseAdapter{

    protected Context context;
    protected ViewHolderListener viewHolderListener;

    public BaseListAdapter(Context context, ViewHolderListener viewHolderListener) {
        this.context = context;
        this.viewHolderListener=viewHolderListener;
    }
}
