/*
 * Looks up the view_symptom widget in a grid cell's view, stores it in the cell holder's
 * symptomItemView, and clears it on unbind. The holder's bind relies on this field having been set
 * first.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.SymptomItemView;

public class SearchSymptomViewHolder$GridAdapter$SymptomItemViewHolder_ViewBinding<T extends SearchSymptomViewHolder.GridAdapter.SymptomItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchSymptomViewHolder$GridAdapter$SymptomItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Construction fails if view_symptom is missing or is not a SymptomItemView, so a layout
    // mismatch shows up as soon as the cell is created.
    target.symptomItemView = Utils.findRequiredViewAsType(source, R.id.view_symptom, "field 'symptomItemView'", SymptomItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.symptomItemView = null;

    this.target = null;
  }
}
