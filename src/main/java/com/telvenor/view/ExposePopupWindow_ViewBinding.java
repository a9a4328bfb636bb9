/*
 * Binds an ExposePopupWindow's text, list and cancel button with ButterKnife. The constructor
 * looks each one up under source by id and casts it, and unbind nulls all three.
 */
package com.telvenor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFButton;

public class ExposePopupWindow_ViewBinding<T extends ExposePopupWindow> implements Unbinder {
  protected T target;

  @UiThread
  public ExposePopupWindow_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.text_reply_content, "field 'replyContentTextView'");
    target.replyContentTextView = Utils.castView(view, R.id.text_reply_content, "field 'replyContentTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.list_expose, "field 'exposeListView'");
    // FixedListView comes from this package, so the list here measures as tall as all its rows.
    target.exposeListView = Utils.castView(view, R.id.list_expose, "field 'exposeListView'", FixedListView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancelButton'");
    target.cancelButton = Utils.castView(view, R.id.btn_cancel, "field 'cancelButton'", HFButton.class);
  }

  /**
   * Subclasses overriding unbind must call this, and a second call throws.
   */
  @CallSuper @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.replyContentTextView = null;
    target.exposeListView = null;
    target.cancelButton = null;
    this.target = null;
  }
}
