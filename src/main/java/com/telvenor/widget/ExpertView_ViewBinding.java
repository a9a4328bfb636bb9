/*
 * Wires ExpertView's four view fields: the image, name text, content text and parent layout. The
 * constructor finds each required view by id in the source view and assigns it to the target.
 * unbind nulls all four fields and the target reference, and throws IllegalStateException if
 * called again after that.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class ExpertView_ViewBinding<T extends ExpertView> implements Unbinder {
  protected T target;

  @UiThread
  public ExpertView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if its id is missing or the view has another
    // type.
    target.expertImageView = Utils.findRequiredViewAsType(source, R.id.img_expert, "field 'expertImageView'", ImageView.class);
    target.expertNameTextView = Utils.findRequiredViewAsType(source, R.id.text_expert_name, "field 'expertNameTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.text_expert_content, "field 'contentTextView'", TextView.class);
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'parentLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.expertImageView = null;
    target.expertNameTextView = null;
    target.contentTextView = null;
    target.parentLinearLayout = null;

    this.target = null;
  }
}
