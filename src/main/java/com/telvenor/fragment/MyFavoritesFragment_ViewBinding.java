/*
 * Connects MyFavoritesFragment's pull frame, list, loading view and cart button to views found by
 * id in its inflated layout, and disconnects them again. Each lookup checks both presence and
 * type, so a layout that lacks one of these ids fails at bind time. unbind nulls the four fields
 * and then the target, so a second call throws.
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
import com.telvenor.widget.LoadingView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyFavoritesFragment_ViewBinding<T extends MyFavoritesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyFavoritesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_refresh, "field 'refreshFrameLayout'", PtrClassicFrameLayout.class);
    target.favoritesRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_favorites, "field 'favoritesRecyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.cartButton = Utils.findRequiredViewAsType(source, R.id.btn_cart, "field 'cartButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached on a repeated unbind, because the previous call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshFrameLayout = null;
    target.favoritesRecyclerView = null;
    target.loadingView = null;
    target.cartButton = null;

    this.target = null;
  }
}
