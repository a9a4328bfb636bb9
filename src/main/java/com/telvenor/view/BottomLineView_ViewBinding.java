/*
 * Fills three view fields of a BottomLineView with the views found by id under source, casting the
 * arrow to an ImageView. unbind nulls those fields and drops the target, so it can run only once
 * per binding.
 */
package com.telvenor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class BottomLineView_ViewBinding<T extends com.telvenor.view.BottomLineView> implements Unbinder {
  protected T target;

  @UiThread public BottomLineView_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // The quoted field name is used in the error raised when the id is not found under source.
    view = Utils.findRequiredView(source, R.id.v_green_horizontal_line, "field 'mGreenHorizontalLineView'");
    target.mGreenHorizontalLineView = view;
    view = Utils.findRequiredView(source, R.id.img_green_arrow, "field 'mGreenArrowImageView'");
    target.mGreenArrowImageView = Utils.castView(view, R.id.img_green_arrow, "field 'mGreenArrowImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.view_bottom_line, "field 'lineView'");
    target.lineView = view;
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mGreenHorizontalLineView = null;
    target.mGreenArrowImageView = null;
    target.lineView = null;
    this.target = null;
  }
}
