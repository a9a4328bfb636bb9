/*
 * Binds the recycler view and the title bar of SelectionGoodsActivity into its fields by id. Each
 * lookup throws an exception naming the field if the view is missing or of another type. unbind
 * clears both fields and the target, and a second unbind throws because target is already null.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;

public class SelectionGoodsActivity_ViewBinding<T extends SelectionGoodsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectionGoodsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.selectionRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_selection_goods, "field 'selectionRecyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectionRecyclerView = null;
    target.titleBar = null;

    this.target = null;
  }
}
