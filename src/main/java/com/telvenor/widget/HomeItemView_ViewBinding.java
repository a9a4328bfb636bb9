/*
 * Assigns HomeItemView's four bound fields from the inflated view by id and nulls them again on
 * unbind. A missing id or a wrong view type makes the lookup throw.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class HomeItemView_ViewBinding<T extends HomeItemView> implements Unbinder {
  protected T target;

  @UiThread
  public HomeItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'bgImageView'", ImageView.class);
    target.tagImageView = Utils.findRequiredViewAsType(source, R.id.img_tag, "field 'tagImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
    target.parentFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_item, "field 'parentFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds the target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bgImageView = null;
    target.tagImageView = null;
    target.titleTextView = null;
    target.parentFrameLayout = null;

    // Dropping the reference releases the view and marks this binding as cleared.
    this.target = null;
  }
}
