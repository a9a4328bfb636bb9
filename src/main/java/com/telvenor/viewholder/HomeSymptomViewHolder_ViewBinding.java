/*
 * Finds the RecyclerView with id recycler_symptom under the source view and assigns it to the
 * HomeSymptomViewHolder's recyclerView field, failing when it is absent or not a RecyclerView.
 * unbind clears the field and throws if it runs a second time.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class HomeSymptomViewHolder_ViewBinding<T extends HomeSymptomViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeSymptomViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_symptom, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
