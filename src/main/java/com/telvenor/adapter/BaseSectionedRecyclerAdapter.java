/*
 * Base for sectioned RecyclerView adapters that keeps the Context and ViewHolderListener for
 * subclasses to use when they create their section and item holders.
 */
package com.telvenor.adapter;

import android.content.Context;

import com.telvenor.iinterface.ViewHolderListener;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

public abstract class BaseSectionedRecyclerAdapter extends SectionedRecyclerViewAdapter{

    protected Context context;
    protected ViewHolderListener viewHolderListener;

    public BaseSectionedRecyclerAdapter(Context context, ViewHolderListener viewHolderListener) {
        this.context = context;
        this.viewHolderListener=viewHolderListener;
    }
}
