/*
 * Binds the title bar, symptom list, loading view and title frame of a SymptomFragment by resource
 * id, and clears them on unbind. It is constructed once with the inflated root and unbound once
 * afterwards.
 */
package com.telvenor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.LoadingView;

public class SymptomFragment_ViewBinding<T extends SymptomFragment> implements Unbinder {
  protected T target;

  /**
   * Throws if any of the four ids is missing from source or belongs to a view of another class,
   * naming the field in the message.
   */
  @UiThread
  public SymptomFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.symptomListView = Utils.findRequiredViewAsType(source, R.id.list_symptom, "field 'symptomListView'", ExpandableListView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.titleFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_title, "field 'titleFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here. The adapter field is not a bound view, so unbind leaves it
    // untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.symptomListView = null;
    target.loadingView = null;
    target.titleFrameLayout = null;

    this.target = null;
  }
}
