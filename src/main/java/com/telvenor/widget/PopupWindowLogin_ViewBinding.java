/*
 * Assigns the eighteen view fields of PopupWindowLogin from views looked up by id in the source
 * view, and sets the same eighteen back to null on unbind. Lookups run in declaration order, and
 * every one except bottomView also demands a specific view class. Clearing target at the end of
 * unbind makes a repeated unbind throw instead of silently doing nothing.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class PopupWindowLogin_ViewBinding<T extends PopupWindowLogin> implements Unbinder {
  /**
   * Popup whose fields are filled; null after unbind.
   */
  protected T target;

  @UiThread
  public PopupWindowLogin_ViewBinding(T target, View source) {
    this.target = target;

    // If an id is missing or of the wrong class the lookup fails with the quoted field name, and
    // the fields assigned before it stay set.
    target.contentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'contentLinearLayout'", LinearLayout.class);
    target.tipsTextView = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'tipsTextView'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.fastLoginRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_login_fast, "field 'fastLoginRadioButton'", RadioButton.class);
    target.loginRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_login, "field 'loginRadioButton'", RadioButton.class);
    target.fastLoginLinearLayout = Utils.findRequiredViewAsType(source, R.id.layout_fast_login, "field 'fastLoginLinearLayout'", LinearLayout.class);
    // HFEditText and LoadingView need no import because they live in this same package.
    target.fastLoginPhone = Utils.findRequiredViewAsType(source, R.id.hf_edit_login_phone_fast, "field 'fastLoginPhone'", HFEditText.class);
    target.fastLoginCode = Utils.findRequiredViewAsType(source, R.id.hf_edit_login_code_fast, "field 'fastLoginCode'", HFEditText.class);
    target.fastPassword = Utils.findRequiredViewAsType(source, R.id.hf_edit_password, "field 'fastPassword'", HFEditText.class);
    target.loginLinearLayout = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'loginLinearLayout'", LinearLayout.class);
    target.loginPhone = Utils.findRequiredViewAsType(source, R.id.hf_edit_login_phone, "field 'loginPhone'", HFEditText.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.hf_edit_login_password, "field 'loginPassword'", HFEditText.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'loginButton'", Button.class);
    target.problemLoginTextView = Utils.findRequiredViewAsType(source, R.id.text_login_problem, "field 'problemLoginTextView'", TextView.class);
    target.forgetTextView = Utils.findRequiredViewAsType(source, R.id.text_forget_password, "field 'forgetTextView'", TextView.class);
    target.wxLoginLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_wx_login, "field 'wxLoginLinearLayout'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    // bottomView is taken as a plain View; the keyboard listener only changes its visibility and
    // LinearLayout params.
    target.bottomView = Utils.findRequiredView(source, R.id.view_bottom, "field 'bottomView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached on a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLinearLayout = null;
    target.tipsTextView = null;
    target.radioGroup = null;
    target.fastLoginRadioButton = null;
    target.loginRadioButton = null;
    target.fastLoginLinearLayout = null;
    target.fastLoginPhone = null;
    target.fastLoginCode = null;
    target.fastPassword = null;
    target.loginLinearLayout = null;
    target.loginPhone = null;
    target.loginPassword = null;
    target.loginButton = null;
    target.problemLoginTextView = null;
    target.forgetTextView = null;
    target.wxLoginLinearLayout = null;
    target.loadingView = null;
    target.bottomView = null;

    this.target = null;
  }
}
