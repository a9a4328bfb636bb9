/*
 * Fills GoodsListFragment's four view fields with views looked up by id in the inflated layout,
 * and clears them again on unbind.
 */
package com.telvenor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class GoodsListFragment_ViewBinding<T extends GoodsListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all four views.
    target.goodsListView = Utils.findRequiredViewAsType(source, R.id.list_goods, "field 'goodsListView'", RecyclerView.class);
    target.upButton = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'upButton'", ImageButton.class);
    target.cartButton = Utils.findRequiredViewAsType(source, R.id.btn_cart, "field 'cartButton'", ImageButton.class);
    target.refreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'refreshFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsListView = null;
    target.upButton = null;
    target.cartButton = null;
    target.refreshFrame = null;

    // Dropping the reference releases the fragment and marks this binding as spent.
    this.target = null;
  }
}
