/*
 * A Butter Knife binding for PopupWindowTips. It assigns the three annotated views found by ID in
 * the content view to the popup's fields, and unbind nulls them and forgets the popup.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class PopupWindowTips_ViewBinding<T extends PopupWindowTips> implements Unbinder {
  protected T target;

  @UiThread
  public PopupWindowTips_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the ID is missing or the view has a different
    // type.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.relative_parent, "field 'parentLayout'", RelativeLayout.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'contentTextView'", TextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.img_indicator, "field 'indicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind after a previous unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parentLayout = null;
    target.contentTextView = null;
    target.indicator = null;

    this.target = null;
  }
}
