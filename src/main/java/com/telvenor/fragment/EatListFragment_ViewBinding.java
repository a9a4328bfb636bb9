/*
 * Binds the fragment's list and pull-to-refresh frame from its inflated view by id and clears them
 * on unbind. findRequiredViewAsType fails when an id is absent or has another view type.
 */
package com.telvenor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class EatListFragment_ViewBinding<T extends EatListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EatListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.eatListView = Utils.findRequiredViewAsType(source, R.id.list_eat, "field 'eatListView'", ExpandableListView.class);
    target.refreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'refreshFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once, because target is cleared at the end and a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.eatListView = null;
    target.refreshFrame = null;

    this.target = null;
  }
}
