/*
 * Looks up the symptom view and the parent row of a HomeSymptomItemViewHolder under the source
 * view and stores them in its fields, and unbind sets them back to null. A missing or mistyped
 * view makes construction fail.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.SymptomItemView;

public class HomeSymptomItemViewHolder_ViewBinding<T extends HomeSymptomItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeSymptomItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.symptomItemView = Utils.findRequiredViewAsType(source, R.id.view_symptom, "field 'symptomItemView'", SymptomItemView.class);
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'parentLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guards against releasing twice: the second call sees a null target and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.symptomItemView = null;
    target.parentLinearLayout = null;

    this.target = null;
  }
}
