/*
 * Binds ResetPasswordActivity's seven view fields to views under a source view and releases them
 * in unbind. Each lookup is required and type-checked, so the layout must contain every one of
 * these ids with a matching view class, or the constructor fails. unbind nulls the same seven
 * fields and clears target, after which any further call throws IllegalStateException.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFEditText;
import com.telvenor.widget.HFTitleBar;

public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ResetPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // This screen's parent layout uses the id linear_parent, and the activity anchors its country
    // popup to it.
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'parentLinearLayout'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.hf_edit_phone, "field 'phoneEditText'", HFEditText.class);
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.hf_edit_code, "field 'codeEditText'", HFEditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.hf_edit_password, "field 'passwordEditText'", HFEditText.class);
    target.resetButton = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'resetButton'", Button.class);
    target.problemTextView = Utils.findRequiredViewAsType(source, R.id.text_problem, "field 'problemTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parentLinearLayout = null;
    target.titleBar = null;
    target.phoneEditText = null;
    target.codeEditText = null;
    target.passwordEditText = null;
    target.resetButton = null;
    target.problemTextView = null;

    // Cleared last, so the guard above trips on any repeat call.
    this.target = null;
  }
}
