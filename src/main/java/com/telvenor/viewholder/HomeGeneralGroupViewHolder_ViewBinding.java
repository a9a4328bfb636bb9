/*
 * Binds three TextView fields of a HomeGeneralGroupViewHolder to views found by id under a source
 * view, and clears them again on unbind; the binding holds the target until then, so unbind can
 * succeed only once.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class HomeGeneralGroupViewHolder_ViewBinding<T extends HomeGeneralGroupViewHolder> implements Unbinder {
  protected T target;

  @UiThread public HomeGeneralGroupViewHolder_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // Each lookup throws, naming the field, if the id is absent under source, and the cast throws
    // if the view found is not a TextView.
    view = Utils.findRequiredView(source, R.id.text_title, "field 'titleTextView'");
    target.titleTextView = Utils.castView(view, R.id.text_title, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_right, "field 'rightTextView'");
    target.rightTextView = Utils.castView(view, R.id.text_right, "field 'rightTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_right_serach, "field 'rightSerachTextview'");
    target.rightSerachTextview = Utils.castView(view, R.id.text_right_serach, "field 'rightSerachTextview'", TextView.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleTextView = null;
    target.rightTextView = null;
    target.rightSerachTextview = null;
    this.target = null;
  }
}
