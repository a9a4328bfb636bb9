/*
 * Connects a HomeFragment's view fields to the views of its inflated layout, then disconnects
 * them. The constructor finds each view by id inside the source view and stores it on the target.
 * Utils.findRequiredViewAsType fails right away if a required view is missing or has the wrong
 * type. unbind nulls the same fields and then drops the target.
 */
package com.telvenor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.CusPtrClassicFrameLayout;
import com.telvenor.widget.FixedRecyclerView;
import com.telvenor.widget.LoadingView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.homeRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_home, "field 'homeRecyclerView'", FixedRecyclerView.class);
    target.refreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'refreshFrame'", CusPtrClassicFrameLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.titleFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_title, "field 'titleFrameLayout'", FrameLayout.class);
    target.parentFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_parent, "field 'parentFrameLayout'", FrameLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.linear_search, "field 'searchLayout'", LinearLayout.class);
    target.searchTextView = Utils.findRequiredViewAsType(source, R.id.text_search, "field 'searchTextView'", TextView.class);
    // findRequiredView does no cast, so this lookup only checks that the view exists.
    target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call ends here, because the first call set target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeRecyclerView = null;
    target.refreshFrame = null;
    target.loadingView = null;
    target.titleFrameLayout = null;
    target.parentFrameLayout = null;
    target.searchLayout = null;
    target.searchTextView = null;
    target.lineView = null;

    // Clearing the reference last makes any later unbind throw instead of writing to the fragment
    // again.
    this.target = null;
  }
}
