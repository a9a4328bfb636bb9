/*
 * Base for RecyclerView adapters that keeps the Context for inflating items and the Marker
 * callback passed into each view holder.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.telvenor.ui.Marker;

public abstract class ContextRecyclerAdapter<VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH> {

  protected Context context;

  protected Marker callback;

  public ContextRecyclerAdapter(Context context, Marker callback) {
    this.context = context;
    this.callback = callback;
  }
}
