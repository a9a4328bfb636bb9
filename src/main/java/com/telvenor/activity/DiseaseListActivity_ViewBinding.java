/*
 * Fills DiseaseListActivity's title bar and disease RecyclerView fields from a root view and
 * releases them on unbind, following Butter Knife's Unbinder. A missing or wrongly typed view
 * throws during construction. A second unbind throws IllegalStateException because the first one
 * clears target.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;

public class DiseaseListActivity_ViewBinding<T extends DiseaseListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DiseaseListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.diseaseRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_disease, "field 'diseaseRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.diseaseRecyclerView = null;

    this.target = null;
  }
}
