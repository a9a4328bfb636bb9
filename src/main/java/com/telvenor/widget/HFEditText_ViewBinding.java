/*
 * Binds an HFEditText's child views. The constructor finds five required views inside source by id
 * and stores them in the target's package-visible fields. Unbind nulls those fields and drops the
 * target. Construct it only after the target's layout exists, because a missing or wrongly typed
 * view makes the lookup throw.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class HFEditText_ViewBinding<T extends HFEditText> implements Unbinder {
  protected T target;

  @UiThread
  public HFEditText_ViewBinding(T target, View source) {
    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_input, "field 'editText'", EditText.class);
    target.clearButton = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'clearButton'", ImageButton.class);
    target.tipsTextView = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'tipsTextView'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
    target.vLineView = Utils.findRequiredView(source, R.id.view_line_v, "field 'vLineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText = null;
    target.clearButton = null;
    target.tipsTextView = null;
    target.lineView = null;
    target.vLineView = null;

    this.target = null;
  }
}
