/*
 * Attaches the reason text view of a method recommendation row to its holder in the constructor
 * and detaches it in unbind; the two must run in that order, and unbind only once.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

/**
 * Binds text_recommend_reason to recommendReasonTextView. The view must exist in the row layout,
 * and unbind releases the reference.
 */
public class MethodRecommendReasonViewHolder_ViewBinding<T extends MethodRecommendReasonViewHolder> implements Unbinder {
  protected T target;

  @UiThread public MethodRecommendReasonViewHolder_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.text_recommend_reason, "field 'recommendReasonTextView'");
    target.recommendReasonTextView = Utils.castView(view, R.id.text_recommend_reason, "field 'recommendReasonTextView'", TextView.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recommendReasonTextView = null;
    // Dropping the target is what lets the check above catch a repeated call.
    this.target = null;
  }
}
