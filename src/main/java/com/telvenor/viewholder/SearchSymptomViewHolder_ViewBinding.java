/*
 * Finds the recycler_symptom RecyclerView in a row view and assigns it to
 * SearchSymptomViewHolder.symptomRecyclerView. The field must already be set when the holder's
 * constructor adds the decoration and adapter.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class SearchSymptomViewHolder_ViewBinding<T extends SearchSymptomViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchSymptomViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.symptomRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_symptom, "field 'symptomRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.symptomRecyclerView = null;

    this.target = null;
  }
}
