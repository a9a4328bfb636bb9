/*
 * Generic RecyclerView adapter base that keeps the Context and ViewHolderListener which subclasses
 * pass into each view holder they create.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.telvenor.iinterface.ViewHolderListener;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected ViewHolderListener viewHolderListener;

    public BaseRecyclerAdapter(Context context, ViewHolderListener viewHolderListener) {
        this.context = context;
        this.viewHolderListener=viewHolderListener;
    }
}
