/*
 * Fills and clears the country popup's list and content layout fields. The constructor looks each
 * view up by id and fails if it is absent or of another type, and unbind nulls both fields and the
 * target. Calling unbind twice throws IllegalStateException.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class PopupWindowSelectCountry_ViewBinding<T extends PopupWindowSelectCountry> implements Unbinder {
  protected T target;

  @UiThread
  public PopupWindowSelectCountry_ViewBinding(T target, View source) {
    this.target = target;

    target.countryRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_country, "field 'countryRecyclerView'", RecyclerView.class);
    // contentLinearLayout must be bound here, or the popup's slide animation target is null.
    target.contentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'contentLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.countryRecyclerView = null;
    target.contentLinearLayout = null;

    this.target = null;
  }
}
