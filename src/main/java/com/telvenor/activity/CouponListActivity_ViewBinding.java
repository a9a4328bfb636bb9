/*
 * Binds CouponListActivity's three view fields to views found under a given root, and clears them
 * again through Butter Knife's Unbinder. The constructor looks up each id with
 * findRequiredViewAsType, which throws if a view is missing or of the wrong type. unbind nulls the
 * same fields and may be called only once.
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

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CouponListActivity_ViewBinding<T extends CouponListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CouponListActivity_ViewBinding(T target, View source) {
    // target is kept so that unbind can null the same fields later; its being null also marks the
    // binding as already released.
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.couponRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_coupon, "field 'couponRecyclerView'", RecyclerView.class);
    target.refreshFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_refresh, "field 'refreshFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.couponRecyclerView = null;
    target.refreshFrameLayout = null;

    this.target = null;
  }
}
