/*
 * Fills SettingActivity's nine view fields from its layout by id and clears them again. Each
 * lookup casts the found view to the field's type: HFOptionView for the six option rows, Button
 * for sign-out, TextView for the version text and HFTitleBar for the title. A lookup throws an
 * exception naming the field if its id is missing or of another type. unbind must run at most
 * once: it nulls every field and then the stored target, and a second call finds target null and
 * throws IllegalStateException.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFOptionView;
import com.telvenor.widget.HFTitleBar;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.recommendFriend = Utils.findRequiredViewAsType(source, R.id.option_recommend, "field 'recommendFriend'", HFOptionView.class);
    target.telvenorWeibo = Utils.findRequiredViewAsType(source, R.id.option_weibo, "field 'telvenorWeibo'", HFOptionView.class);
    target.aboutApp = Utils.findRequiredViewAsType(source, R.id.option_about_dailylife, "field 'aboutApp'", HFOptionView.class);
    target.evaluationApp = Utils.findRequiredViewAsType(source, R.id.option_evaluation, "field 'evaluationApp'", HFOptionView.class);
    target.agreement = Utils.findRequiredViewAsType(source, R.id.option_agreement, "field 'agreement'", HFOptionView.class);
    target.clearCache = Utils.findRequiredViewAsType(source, R.id.option_clear_cache, "field 'clearCache'", HFOptionView.class);
    target.exitAccount = Utils.findRequiredViewAsType(source, R.id.btn_exit_account, "field 'exitAccount'", Button.class);
    target.appVersionTextView = Utils.findRequiredViewAsType(source, R.id.text_app_version, "field 'appVersionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.recommendFriend = null;
    target.telvenorWeibo = null;
    target.aboutApp = null;
    target.evaluationApp = null;
    target.agreement = null;
    target.clearCache = null;
    target.exitAccount = null;
    target.appVersionTextView = null;

    // Clearing target last marks the binding as released, after all the activity's fields have
    // been nulled.
    this.target = null;
  }
}
