/*
 * Binds the views of AddInfoActivity by id into the activity's fields and releases them again. The
 * constructor looks up each view with findRequiredViewAsType, which throws if a view is missing
 * from the layout or has another type, so every bound field is non-null after construction. unbind
 * sets each field back to null and clears target, so a second call throws IllegalStateException
 * instead of silently doing nothing; the CallSuper mark requires subclasses overriding it to call
 * this version.
 */
package com.telvenor.activity;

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
import com.telvenor.widget.HFEditText;
import com.telvenor.widget.HFTitleBar;
import com.makeramen.roundedimageview.RoundedImageView;

public class AddInfoActivity_ViewBinding<T extends AddInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatarImageView'", RoundedImageView.class);
    target.sexRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_sex, "field 'sexRadioGroup'", RadioGroup.class);
    target.womanRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_woman, "field 'womanRadioButton'", RadioButton.class);
    target.menRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_men, "field 'menRadioButton'", RadioButton.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.hf_edit_name, "field 'nameEditText'", HFEditText.class);
    target.birthdayEditText = Utils.findRequiredViewAsType(source, R.id.hf_edit_birthday, "field 'birthdayEditText'", HFEditText.class);
    target.enterButton = Utils.findRequiredViewAsType(source, R.id.btn_enter, "field 'enterButton'", Button.class);
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'parentLinearLayout'", LinearLayout.class);
    target.selectTextView = Utils.findRequiredViewAsType(source, R.id.text_select, "field 'selectTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.avatarImageView = null;
    target.sexRadioGroup = null;
    target.womanRadioButton = null;
    target.menRadioButton = null;
    target.nameEditText = null;
    target.birthdayEditText = null;
    target.enterButton = null;
    target.parentLinearLayout = null;
    target.selectTextView = null;

    this.target = null;
  }
}
