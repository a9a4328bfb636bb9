/*
 * Binds FamilyProfileActivity's view fields to views found by id in the given source view, and
 * clears them again in unbind. Every field is looked up as required, so a layout missing any id or
 * holding the wrong view type fails at bind time rather than later.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFOptionView;
import com.telvenor.widget.HFTitleBar;

public class FamilyProfileActivity_ViewBinding<T extends FamilyProfileActivity> implements Unbinder {
  /**
   * Activity whose fields are bound. It is set to null after unbind so a second unbind can be
   * detected.
   */
  protected T target;

  @UiThread
  public FamilyProfileActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is absent
    // or the view cannot be cast to the given class.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatarImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameTextView'", TextView.class);
    target.headerLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_header, "field 'headerLinearLayout'", LinearLayout.class);
    target.myTizhiOptionView = Utils.findRequiredViewAsType(source, R.id.option_my, "field 'myTizhiOptionView'", HFOptionView.class);
    target.diseaseOptionView = Utils.findRequiredViewAsType(source, R.id.option_disease, "field 'diseaseOptionView'", HFOptionView.class);
    target.deleteFamilyButton = Utils.findRequiredViewAsType(source, R.id.btn_delete_family, "field 'deleteFamilyButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to views after teardown. Any later access
    // to them will then throw a NullPointerException.
    target.titleBar = null;
    target.avatarImageView = null;
    target.nameTextView = null;
    target.headerLinearLayout = null;
    target.myTizhiOptionView = null;
    target.diseaseOptionView = null;
    target.deleteFamilyButton = null;

    this.target = null;
  }
}
