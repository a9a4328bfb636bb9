/*
 * Wires CommentOptionView's two view fields. The constructor looks up each required view by id in
 * the source view and assigns it to the target. unbind clears both fields and the target
 * reference; a second unbind throws IllegalStateException.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class CommentOptionView_ViewBinding<T extends CommentOptionView> implements Unbinder {
  protected T target;

  @UiThread
  public CommentOptionView_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the id is missing or has the wrong
    // type.
    target.optionNameTextView = Utils.findRequiredViewAsType(source, R.id.text_option_name, "field 'optionNameTextView'", TextView.class);
    target.flowRadioGroup = Utils.findRequiredViewAsType(source, R.id.flow_radio_group, "field 'flowRadioGroup'", FlowRadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.optionNameTextView = null;
    target.flowRadioGroup = null;

    this.target = null;
  }
}
