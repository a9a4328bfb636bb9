package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFEditText;

/**
 * Binds the login layout's views into a LoginActivity's fields and wires the click on
 * text_look_around. unbind() undoes both and may run only once.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind() can still detach the click listener after target.lookAround has been
   * nulled.
   */
  private View lookAroundView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another class, so the
    // layout must contain every one of these ids.
    target.titleRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'titleRelativeLayout'", RelativeLayout.class);
    target.registerTextView = Utils.findRequiredViewAsType(source, R.id.text_register, "field 'registerTextView'", TextView.class);
    // The view is looked up once and cast separately because it both fills a field and carries the
    // click handler.
    View view = Utils.findRequiredView(source, R.id.text_look_around, "field 'lookAround' and method 'lookAround'");
    target.lookAround = Utils.castView(view, R.id.text_look_around, "field 'lookAround'", TextView.class);
    lookAroundView = view;
    // The debouncing listener ignores a click that arrives right after another one, so a double
    // tap reaches lookAround once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is captured here, so the listener keeps the activity reachable until unbind()
        // removes it.
        target.lookAround(clickedView);
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.fastLoginRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_login_fast, "field 'fastLoginRadioButton'", RadioButton.class);
    target.loginRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_login, "field 'loginRadioButton'", RadioButton.class);
    target.loginLinearLayout = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'loginLinearLayout'", LinearLayout.class);
    target.loginPhone = Utils.findRequiredViewAsType(source, R.id.hf_edit_login_phone, "field 'loginPhone'", HFEditText.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.hf_edit_login_password, "field 'loginPassword'", HFEditText.class);
    target.fastLoginLinearLayout = Utils.findRequiredViewAsType(source, R.id.layout_fast_login, "field 'fastLoginLinearLayout'", LinearLayout.class);
    target.fastLoginPhone = Utils.findRequiredViewAsType(source, R.id.hf_edit_login_phone_fast, "field 'fastLoginPhone'", HFEditText.class);
    target.fastLoginCode = Utils.findRequiredViewAsType(source, R.id.hf_edit_login_code_fast, "field 'fastLoginCode'", HFEditText.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'loginButton'", Button.class);
    target.problemLoginTextView = Utils.findRequiredViewAsType(source, R.id.text_login_problem, "field 'problemLoginTextView'", TextView.class);
    target.forgetTextView = Utils.findRequiredViewAsType(source, R.id.text_forget_password, "field 'forgetTextView'", TextView.class);
    target.otherLoginRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_other_login, "field 'otherLoginRelativeLayout'", RelativeLayout.class);
    target.wxImageView = Utils.findRequiredViewAsType(source, R.id.img_wx_login, "field 'wxImageView'", ImageView.class);
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'parentLinearLayout'", LinearLayout.class);
    target.tipsTextView = Utils.findRequiredViewAsType(source, R.id.text_fast_tips, "field 'tipsTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleRelativeLayout = null;
    target.registerTextView = null;
    target.lookAround = null;
    target.radioGroup = null;
    target.fastLoginRadioButton = null;
    target.loginRadioButton = null;
    target.loginLinearLayout = null;
    target.loginPhone = null;
    target.loginPassword = null;
    target.fastLoginLinearLayout = null;
    target.fastLoginPhone = null;
    target.fastLoginCode = null;
    target.loginButton = null;
    target.problemLoginTextView = null;
    target.forgetTextView = null;
    target.otherLoginRelativeLayout = null;
    target.wxImageView = null;
    target.parentLinearLayout = null;
    target.tipsTextView = null;

    // Removing the listener drops the anonymous class's reference to target.
    lookAroundView.setOnClickListener(null);
    lookAroundView = null;

    // This is cleared last because its null is what the guard above checks.
    this.target = null;
  }
}
