package com.telvenor.view;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * Copies each bound view from the dialog's content into the matching field of the target.
 */
public class RemindTimeWheelViewDialog$$ViewBinder<T extends RemindTimeWheelViewDialog> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id, so every field must exist in the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.textview_setting_push_time_title, "field 'textviewSettingPushTimeTitle'");
    target.textviewSettingPushTimeTitle = finder.castView(view, R.id.textview_setting_push_time_title, "field 'textviewSettingPushTimeTitle'");
    view = finder.findRequiredView(source, R.id.checkbox_setting_push_time, "field 'checkboxSettingPushTime'");
    target.checkboxSettingPushTime = finder.castView(view, R.id.checkbox_setting_push_time, "field 'checkboxSettingPushTime'");
    view = finder.findRequiredView(source, R.id.wheel1, "field 'wheel1'");
    target.wheel1 = finder.castView(view, R.id.wheel1, "field 'wheel1'");
    view = finder.findRequiredView(source, R.id.wheel2, "field 'wheel2'");
    target.wheel2 = finder.castView(view, R.id.wheel2, "field 'wheel2'");
    view = finder.findRequiredView(source, R.id.linearlayout_wheelview, "field 'linearlayoutWheelview'");
    target.linearlayoutWheelview = finder.castView(view, R.id.linearlayout_wheelview, "field 'linearlayoutWheelview'");
    view = finder.findRequiredView(source, R.id.ensure_remind, "field 'ensureRemind'");
    target.ensureRemind = finder.castView(view, R.id.ensure_remind, "field 'ensureRemind'");
  }

  /**
   * Clears every bound field, so these fields must not be used after unbinding.
   */
  @Override public void unbind(T target) {
    target.textviewSettingPushTimeTitle = null;
    target.checkboxSettingPushTime = null;
    target.wheel1 = null;
    target.wheel2 = null;
    target.linearlayoutWheelview = null;
    target.ensureRemind = null;
  }
}
