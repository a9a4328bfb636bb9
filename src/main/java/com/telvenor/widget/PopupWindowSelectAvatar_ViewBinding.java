/*
 * Fills and clears the view fields of an avatar popup. The constructor looks up each required view
 * by id in the inflated layout and casts it to the field's type, and unbind nulls those fields and
 * forgets the target. A second unbind throws IllegalStateException, so each binding can be cleared
 * only once.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class PopupWindowSelectAvatar_ViewBinding<T extends PopupWindowSelectAvatar> implements Unbinder {
  protected T target;

  @UiThread
  public PopupWindowSelectAvatar_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view has a different type, so
    // the layout must contain all four views.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.relative_parent, "field 'parentLayout'", RelativeLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.img_indicator, "field 'indicator'", ImageView.class);
    target.avatarRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_avatar, "field 'avatarRecyclerView'", RecyclerView.class);
    target.selectButton = Utils.findRequiredViewAsType(source, R.id.btn_select_avatar, "field 'selectButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parentLayout = null;
    target.indicator = null;
    target.avatarRecyclerView = null;
    target.selectButton = null;

    this.target = null;
  }
}
