/*
 * Connects a reference row's holder to its text view and divider line, both found by id in the
 * row's layout. unbind clears both fields so the holder no longer keeps the views.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class SymptomMethodReferenceViewHolder_ViewBinding<T extends com.telvenor.viewholder.SymptomMethodReferenceViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SymptomMethodReferenceViewHolder_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.text_reference, "field 'referenceTextView'");
    target.referenceTextView = Utils.castView(view, R.id.text_reference, "field 'referenceTextView'", TextView.class);
    // The line is kept as a plain View, so no cast is needed; only its presence in the layout is
    // checked.
    view = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
    target.lineView = view;
  }

  @CallSuper @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.referenceTextView = null;
    target.lineView = null;
    this.target = null;
  }
}
