/*
 * Binds HFTitleBar's two slot frames, two icon buttons, three text views and divider. The
 * constructor finds each required view in source by id and stores it in the target's
 * package-visible field. Unbind nulls those fields and drops the target. HFTitleBar reaches this
 * through ButterKnife.bind after inflating its layout.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class HFTitleBar_ViewBinding<T extends HFTitleBar> implements Unbinder {
  protected T target;

  @UiThread
  public HFTitleBar_ViewBinding(T target, View source) {
    this.target = target;

    // An id that is missing, or whose view is not of the given class, makes construction throw
    // with the quoted field name in the message.
    target.leftFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_left, "field 'leftFrameLayout'", FrameLayout.class);
    target.rightFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_right, "field 'rightFrameLayout'", FrameLayout.class);
    target.leftImageButton = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'leftImageButton'", ImageButton.class);
    target.rightImageButton = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'rightImageButton'", ImageButton.class);
    target.leftTextView = Utils.findRequiredViewAsType(source, R.id.text_left, "field 'leftTextView'", TextView.class);
    target.rightTextView = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'rightTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftFrameLayout = null;
    target.rightFrameLayout = null;
    target.leftImageButton = null;
    target.rightImageButton = null;
    target.leftTextView = null;
    target.rightTextView = null;
    target.titleTextView = null;
    target.lineView = null;

    this.target = null;
  }
}
