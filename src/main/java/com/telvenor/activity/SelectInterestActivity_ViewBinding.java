/*
 * Attaches each view field of SelectInterestActivity by looking up its id in the given source
 * view, and clears all of them again on unbind. Construction needs the layout already in place,
 * because findRequiredViewAsType throws when an id is missing or its view has the wrong type.
 * unbind may be called only once per instance.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.Loading;

public class SelectInterestActivity_ViewBinding<T extends SelectInterestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectInterestActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description is used only in the error raised when this id cannot be found
    // or cast.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_interest, "field 'recyclerView'", RecyclerView.class);
    target.listRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_interest_list, "field 'listRecyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'submitButton'", Button.class);
    target.listLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_list, "field 'listLinearLayout'", LinearLayout.class);
    target.guideLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_guide, "field 'guideLinearLayout'", LinearLayout.class);
    target.loadingLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'loadingLinearLayout'", LinearLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.hf_loading, "field 'loading'", Loading.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.listRecyclerView = null;
    target.titleBar = null;
    target.submitButton = null;
    target.listLinearLayout = null;
    target.guideLinearLayout = null;
    target.loadingLinearLayout = null;
    target.loading = null;

    // Dropping the reference lets the activity be collected and marks these bindings as cleared.
    this.target = null;
  }
}
