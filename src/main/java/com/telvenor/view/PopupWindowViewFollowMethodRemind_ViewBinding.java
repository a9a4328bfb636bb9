/*
 * Binds the single reminder TextView of PopupWindowViewFollowMethodRemind by id and clears it on
 * unbind.
 */
package com.telvenor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class PopupWindowViewFollowMethodRemind_ViewBinding<T extends PopupWindowViewFollowMethodRemind> implements Unbinder {
  /**
   * Null once unbind has run.
   */
  protected T target;

  @UiThread public PopupWindowViewFollowMethodRemind_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws if the layout lacks textview_remind.
    view = Utils.findRequiredView(source, R.id.textview_remind, "field 'textviewRemind'");
    // castView stops binding if the view at that id is not a TextView.
    target.textviewRemind = Utils.castView(view, R.id.textview_remind, "field 'textviewRemind'", TextView.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Only clears the field; the popup itself stays as it is.
    target.textviewRemind = null;
    this.target = null;
  }
}
