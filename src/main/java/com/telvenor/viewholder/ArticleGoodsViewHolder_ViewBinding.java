/*
 * Binds ArticleGoodsViewHolder's recyclerView and moreTextView to views in its layout, and clears
 * both on unbind. The constructor requires both ids in source and checks each against its class.
 * unbind nulls the fields and the target, and throws if it runs twice.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class ArticleGoodsViewHolder_ViewBinding<T extends ArticleGoodsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ArticleGoodsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup casts to RecyclerView, so recycler_goods must be one in the layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_goods, "field 'recyclerView'", RecyclerView.class);
    target.moreTextView = Utils.findRequiredViewAsType(source, R.id.text_more, "field 'moreTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.moreTextView = null;

    this.target = null;
  }
}
