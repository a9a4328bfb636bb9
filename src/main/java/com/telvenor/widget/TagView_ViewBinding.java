/*
 * Binds a TagView's text view by resource id. The lookup is required and type-checked. unbind
 * nulls the field and the target.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class TagView_ViewBinding<T extends TagView> implements Unbinder {
  protected T target;

  @UiThread
  public TagView_ViewBinding(T target, View source) {
    this.target = target;

    target.tagTextView = Utils.findRequiredViewAsType(source, R.id.text_tag, "field 'tagTextView'", FixedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tagTextView = null;

    this.target = null;
  }
}
