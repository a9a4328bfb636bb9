/*
 * Assigns six views of RemindTimeWheelViewDialog's layout to the target's fields: the title, the
 * checkbox, two WheelViewRemindTime wheels, their container and the confirm button. unbind sets
 * them back to null.
 */
package com.telvenor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.wheel.WheelViewRemindTime;

/**
 * Copies each bound view from the dialog's content into the matching field of the target.
 */
public class RemindTimeWheelViewDialog_ViewBinding<T extends RemindTimeWheelViewDialog> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; being null is what makes a second
   * unbind throw.
   */
  protected T target;

  @UiThread public RemindTimeWheelViewDialog_ViewBinding(final T target, View source) {
    this.target = target;
    // Reused for each lookup, since every field is first found and then cast.
    View view;
    // findRequiredView throws if the layout lacks this id, so every field must exist in the
    // inflated layout.
    view = Utils.findRequiredView(source, R.id.textview_setting_push_time_title, "field 'textviewSettingPushTimeTitle'");
    target.textviewSettingPushTimeTitle = Utils.castView(view, R.id.textview_setting_push_time_title, "field 'textviewSettingPushTimeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.checkbox_setting_push_time, "field 'checkboxSettingPushTime'");
    target.checkboxSettingPushTime = Utils.castView(view, R.id.checkbox_setting_push_time, "field 'checkboxSettingPushTime'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.wheel1, "field 'wheel1'");
    // wheel1 and wheel2 must both be WheelViewRemindTime views; otherwise castView stops binding
    // and names the field in the error.
    target.wheel1 = Utils.castView(view, R.id.wheel1, "field 'wheel1'", WheelViewRemindTime.class);
    view = Utils.findRequiredView(source, R.id.wheel2, "field 'wheel2'");
    target.wheel2 = Utils.castView(view, R.id.wheel2, "field 'wheel2'", WheelViewRemindTime.class);
    view = Utils.findRequiredView(source, R.id.linearlayout_wheelview, "field 'linearlayoutWheelview'");
    target.linearlayoutWheelview = Utils.castView(view, R.id.linearlayout_wheelview, "field 'linearlayoutWheelview'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ensure_remind, "field 'ensureRemind'");
    // The confirm button is typed as HFIconButton, so the view at ensure_remind in the layout must
    // be one.
    target.ensureRemind = Utils.castView(view, R.id.ensure_remind, "field 'ensureRemind'", HFIconButton.class);
  }

  /**
   * Clears every bound field, so these fields must not be used after unbinding.
   */
  @CallSuper @Override public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.textviewSettingPushTimeTitle = null;
    target.checkboxSettingPushTime = null;
    target.wheel1 = null;
    target.wheel2 = null;
    target.linearlayoutWheelview = null;
    target.ensureRemind = null;
    this.target = null;
  }
}
