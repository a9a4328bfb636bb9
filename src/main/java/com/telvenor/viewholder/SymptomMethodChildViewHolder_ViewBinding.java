/*
 * Fills the step text, step image and step number fields of a SymptomMethodChildViewHolder from
 * the row view, each through a required, type-checked lookup, and nulls them on unbind. A layout
 * lacking any of the three ids fails as soon as the binding is constructed.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class SymptomMethodChildViewHolder_ViewBinding<T extends SymptomMethodChildViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SymptomMethodChildViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.stepContentTextView = Utils.findRequiredViewAsType(source, R.id.text_step_content, "field 'stepContentTextView'", TextView.class);
    target.stepImageView = Utils.findRequiredViewAsType(source, R.id.img_step, "field 'stepImageView'", ImageView.class);
    target.stepTextView = Utils.findRequiredViewAsType(source, R.id.text_step, "field 'stepTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run once: after the fields are cleared target is null, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stepContentTextView = null;
    target.stepImageView = null;
    target.stepTextView = null;

    this.target = null;
  }
}
