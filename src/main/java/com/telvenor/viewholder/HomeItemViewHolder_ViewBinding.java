/*
 * Binds HomeItemViewHolder's single homeItemView field to the HomeItemView with id item_home under
 * the source view, and fails if that view is absent or of another type. unbind clears the field,
 * and calling unbind a second time throws.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HomeItemView;

public class HomeItemViewHolder_ViewBinding<T extends HomeItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.homeItemView = Utils.findRequiredViewAsType(source, R.id.item_home, "field 'homeItemView'", HomeItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeItemView = null;

    this.target = null;
  }
}
