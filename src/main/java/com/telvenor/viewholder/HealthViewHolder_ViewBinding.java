/*
 * Butter Knife binder that finds the holder's single HFOptionView by id with a type check and
 * assigns it. unbind nulls the field and the target, so a second unbind throws.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFOptionView;

public class HealthViewHolder_ViewBinding<T extends HealthViewHolder> implements Unbinder {

  protected T target;

  @UiThread
  public HealthViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // This throws if R.id.option is missing or is not an HFOptionView.
    target.optionView = Utils.findRequiredViewAsType(source, R.id.option, "field 'optionView'",
            HFOptionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This rejects an unbind after bindings were already cleared.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.optionView = null;

    this.target = null;
  }
}
