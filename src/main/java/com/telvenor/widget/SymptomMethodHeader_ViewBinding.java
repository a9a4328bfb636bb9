/*
 * Binds a SymptomMethodHeader to the views of its inflated layout and releases them later. The
 * constructor looks up the frame container, background image, expert view and title text by
 * resource id and type, storing each in the header's package-visible fields.
 * findRequiredViewAsType throws if an id is missing or the view has the wrong type, so
 * construction either fills all four fields or fails. unbind nulls the same fields and then drops
 * the target.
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

public class SymptomMethodHeader_ViewBinding<T extends SymptomMethodHeader> implements Unbinder {
  protected T target;

  @UiThread
  public SymptomMethodHeader_ViewBinding(T target, View source) {
    this.target = target;

    target.containerFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'containerFrameLayout'", FrameLayout.class);
    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'bgImageView'", ImageView.class);
    target.expertView = Utils.findRequiredViewAsType(source, R.id.view_expert, "field 'expertView'", ExpertView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.containerFrameLayout = null;
    target.bgImageView = null;
    target.expertView = null;
    target.titleTextView = null;

    this.target = null;
  }
}
