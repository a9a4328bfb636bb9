/*
 * Binds the four symptom item views of a SymptomListChildViewHolder from its row layout and
 * releases them on unbind. Each lookup is required and checked against SymptomItemView, so a
 * missing or mistyped id fails when the binding is constructed rather than later in bind.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.SymptomItemView;

public class SymptomListChildViewHolder_ViewBinding<T extends SymptomListChildViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SymptomListChildViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.symptomItemView1 = Utils.findRequiredViewAsType(source, R.id.symptom_item1, "field 'symptomItemView1'", SymptomItemView.class);
    target.symptomItemView2 = Utils.findRequiredViewAsType(source, R.id.symptom_item2, "field 'symptomItemView2'", SymptomItemView.class);
    target.symptomItemView3 = Utils.findRequiredViewAsType(source, R.id.symptom_item3, "field 'symptomItemView3'", SymptomItemView.class);
    target.symptomItemView4 = Utils.findRequiredViewAsType(source, R.id.symptom_item4, "field 'symptomItemView4'", SymptomItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target last makes this check reject any second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.symptomItemView1 = null;
    target.symptomItemView2 = null;
    target.symptomItemView3 = null;
    target.symptomItemView4 = null;

    this.target = null;
  }
}
