/*
 * Assigns the three check boxes found by id under the source view to InterestViewHolder's fields,
 * failing when one is absent or is not a CheckBox. unbind clears them and nulls the target last,
 * so a second unbind is caught and throws.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class InterestViewHolder_ViewBinding<T extends InterestViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public InterestViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.checkBox1 = Utils.findRequiredViewAsType(source, R.id.check1, "field 'checkBox1'", CheckBox.class);
    target.checkBox2 = Utils.findRequiredViewAsType(source, R.id.check2, "field 'checkBox2'", CheckBox.class);
    target.checkBox3 = Utils.findRequiredViewAsType(source, R.id.check3, "field 'checkBox3'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkBox1 = null;
    target.checkBox2 = null;
    target.checkBox3 = null;

    this.target = null;
  }
}
