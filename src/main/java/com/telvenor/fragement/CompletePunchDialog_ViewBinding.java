/*
 * Binds four views of an inflated layout into the target dialog's fields by id and clears them
 * again on unbind. The constructor must run on the root view after inflation, and unbind may run
 * only once.
 */
package com.telvenor.fragement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFAnimationTextView;

public class CompletePunchDialog_ViewBinding<T extends CompletePunchDialog> implements Unbinder {
  /**
   * Held only until unbind.
   */
  protected T target;

  /**
   * Every field is required. A missing view id makes binding fail, and the field name string
   * labels that error.
   */
  @UiThread public CompletePunchDialog_ViewBinding(final T target, View source) {
    this.target = target;
    // One local view is reused for each lookup, then cast to the field's type: TextView for the
    // title and all-punch views, HFAnimationTextView for the punch and close views.
    View view;
    view = Utils.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
    target.textviewTitle = Utils.castView(view, R.id.textview_title, "field 'textviewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textview_allpunch, "field 'textviewAllpunch'");
    target.textviewAllpunch = Utils.castView(view, R.id.textview_allpunch, "field 'textviewAllpunch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textview_punch, "field 'textviewPunch'");
    target.textviewPunch = Utils.castView(view, R.id.textview_punch, "field 'textviewPunch'", HFAnimationTextView.class);
    view = Utils.findRequiredView(source, R.id.textview_close, "field 'textviewClose'");
    target.textviewClose = Utils.castView(view, R.id.textview_close, "field 'textviewClose'", HFAnimationTextView.class);
  }

  /**
   * Clearing the fields lets the dialog drop its views once onDestroyView calls unbind.
   */
  @CallSuper @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.textviewTitle = null;
    target.textviewAllpunch = null;
    target.textviewPunch = null;
    target.textviewClose = null;
    // Dropping target is what marks the bindings as cleared.
    this.target = null;
  }
}
