/*
 * Fills the phone-binding screen's eight view fields (parent layout, title bar, phone and code
 * inputs, bind button and three text views) from the inflated layout, and clears them on unbind.
 * Each lookup is required, so a missing id or a view of another type fails at construction with
 * the quoted field name in the message.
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

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BindPhoneActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'parentLinearLayout'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.hf_edit_phone, "field 'phoneEditText'", HFEditText.class);
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.hf_edit_code, "field 'codeEditText'", HFEditText.class);
    target.bindButton = Utils.findRequiredViewAsType(source, R.id.btn_bind, "field 'bindButton'", Button.class);
    target.loginProblem = Utils.findRequiredViewAsType(source, R.id.text_login_problem, "field 'loginProblem'", TextView.class);
    target.lookAroundTextView = Utils.findRequiredViewAsType(source, R.id.text_look_around, "field 'lookAroundTextView'", TextView.class);
    target.tipsTextView = Utils.findRequiredViewAsType(source, R.id.text_phone_tips, "field 'tipsTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is read once and cleared last; it is the only guard, so a second unbind finds it
    // null and throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parentLinearLayout = null;
    target.titleBar = null;
    target.phoneEditText = null;
    target.codeEditText = null;
    target.bindButton = null;
    target.loginProblem = null;
    target.lookAroundTextView = null;
    target.tipsTextView = null;

    this.target = null;
  }
}
