/*
 * Binds the single country checkbox of a CountryItemViewHolder to its layout by id and clears it
 * again in unbind. unbind may run only once, because it nulls target, the field its guard checks.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class CountryItemViewHolder_ViewBinding<T extends CountryItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CountryItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.countryCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_country, "field 'countryCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.countryCheckBox = null;

    this.target = null;
  }
}
