/*
 * Assigns the comment RecyclerView and the LoadingView from the inflated view by id, failing if
 * either is absent or of another type. unbind clears both and can run only once.
 */
package com.telvenor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.LoadingView;

public class GoodsCommentListFragment_ViewBinding<T extends GoodsCommentListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsCommentListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_goods_comment_list, "field 'commentRecyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The check makes a repeated unbind throw, because target is nulled at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentRecyclerView = null;
    target.loadingView = null;

    this.target = null;
  }
}
