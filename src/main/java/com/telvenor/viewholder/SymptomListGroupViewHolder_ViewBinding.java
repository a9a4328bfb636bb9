/*
 * Looks up the title text and the top frame of a SymptomListGroupViewHolder and assigns them to
 * its fields, and unbind nulls them. Both lookups are required and type-checked, so a layout
 * missing either id fails when the binding is built.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class SymptomListGroupViewHolder_ViewBinding<T extends SymptomListGroupViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SymptomListGroupViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
    target.topFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_top, "field 'topFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.topFrameLayout = null;

    this.target = null;
  }
}
