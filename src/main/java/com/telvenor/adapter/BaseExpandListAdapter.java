/*
 * Base for expandable list adapters that keeps the Context and the ViewHolderListener for
 * subclasses to hand to the view holders they create.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import com.telvenor.iinterface.ViewHolderListener;

public abstract class BaseExpandListAdapter extends BaseExpandableListAdapter {

    protected Context context;
    protected ViewHolderListener viewHolderListener;

    public BaseExpandListAdapter(Context context, ViewHolderListener viewHolderListener) {
        this.context = context;
        this.viewHolderListener=viewHolderListener;
    }
}
