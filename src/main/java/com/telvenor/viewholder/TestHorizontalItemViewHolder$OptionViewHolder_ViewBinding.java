/*
 * Binds the option check box and its clickable surrounding frame for the nested OptionViewHolder
 * of TestHorizontalItemViewHolder, and nulls both on unbind. Both lookups are required and
 * type-checked, so an option layout missing either id fails when the binding is built.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class TestHorizontalItemViewHolder$OptionViewHolder_ViewBinding<T extends TestHorizontalItemViewHolder.OptionViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TestHorizontalItemViewHolder$OptionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.optionCheckBox = Utils.findRequiredViewAsType(source, R.id.check_option, "field 'optionCheckBox'", CheckBox.class);
    target.parentFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_parent, "field 'parentFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.optionCheckBox = null;
    target.parentFrameLayout = null;

    this.target = null;
  }
}
