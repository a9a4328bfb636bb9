package com.telvenor.view;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.telvenor.R;

public class PopupWindowViewSymptomFollowCancel$$ViewBinder<T extends PopupWindowViewSymptomFollowCancel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in popupwindow_view_follow_cancel or binding throws; lineView is a plain
    // View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.button_unsubscribe, "field 'unsubscribeButton'");
    target.unsubscribeButton = (Button) finder.castView(view, R.id.button_unsubscribe, "field 'unsubscribeButton'");
    view = finder.findRequiredView(source, R.id.button_setting_push_time, "field 'settingPushTimeButton'");
    target.settingPushTimeButton = (Button) finder.castView(view, R.id.button_setting_push_time, "field 'settingPushTimeButton'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'lineView'");
    target.lineView = view;
  }

  @Override public void unbind(T target) {
    // Clears all three fields; listeners set on the buttons are left in place.
    target.unsubscribeButton = null;
    target.settingPushTimeButton = null;
    target.lineView = null;
  }
}
