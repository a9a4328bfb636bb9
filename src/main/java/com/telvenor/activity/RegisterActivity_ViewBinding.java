/*
 * Fills RegisterActivity's eight @BindView fields from a source view and clears them again in
 * unbind. Each field is found by its layout id with a required, type-checked lookup. A layout
 * missing any of these ids, or using a different view class for one, therefore fails as soon as
 * the binding is built. unbind nulls exactly the fields the constructor set and may run once; a
 * second call throws. The activity must not use these fields after unbind.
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

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // parentLinearLayout is the anchor RegisterActivity uses to show the country popup.
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parentLinearLayout'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.registerPhone = Utils.findRequiredViewAsType(source, R.id.hf_edit_register_phone, "field 'registerPhone'", HFEditText.class);
    target.registerCode = Utils.findRequiredViewAsType(source, R.id.hf_edit_register_code, "field 'registerCode'", HFEditText.class);
    target.registerPassword = Utils.findRequiredViewAsType(source, R.id.hf_edit_register_password, "field 'registerPassword'", HFEditText.class);
    target.registerButton = Utils.findRequiredViewAsType(source, R.id.button_register, "field 'registerButton'", Button.class);
    target.agreementTextView = Utils.findRequiredViewAsType(source, R.id.text_agreement, "field 'agreementTextView'", TextView.class);
    target.problemTextView = Utils.findRequiredViewAsType(source, R.id.text_problem, "field 'problemTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throwing here makes a double unbind visible instead of a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parentLinearLayout = null;
    target.titleBar = null;
    target.registerPhone = null;
    target.registerCode = null;
    target.registerPassword = null;
    target.registerButton = null;
    target.agreementTextView = null;
    target.problemTextView = null;

    // Clearing target last makes the null check above catch any later call.
    this.target = null;
  }
}
