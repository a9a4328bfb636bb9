/*
 * Binds the unsubscribe button, the push-time button and a divider of
 * PopupWindowViewSymptomFollowCancel with ButterKnife. unbind nulls all three and may run only
 * once.
 */
package com.telvenor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class PopupWindowViewSymptomFollowCancel_ViewBinding<T extends PopupWindowViewSymptomFollowCancel> implements Unbinder {
  protected T target;

  @UiThread public PopupWindowViewSymptomFollowCancel_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.button_unsubscribe, "field 'unsubscribeButton'");
    target.unsubscribeButton = Utils.castView(view, R.id.button_unsubscribe, "field 'unsubscribeButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.button_setting_push_time, "field 'settingPushTimeButton'");
    target.settingPushTimeButton = Utils.castView(view, R.id.button_setting_push_time, "field 'settingPushTimeButton'", Button.class);
    // The divider needs only a View, so the found view is stored with no castView step. A missing
    // id still throws.
    view = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
    target.lineView = view;
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.unsubscribeButton = null;
    target.settingPushTimeButton = null;
    target.lineView = null;
    this.target = null;
  }
}
