/*
 * Binds the title bar, tab layout and view pager of GoodsCommentListActivity to their layout ids,
 * and clears all three on unbind.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;

public class GoodsCommentListActivity_ViewBinding<T extends GoodsCommentListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsCommentListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from source or its view has another type, so the
    // layout must provide all three ids.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_comment, "field 'tabLayout'", SlidingTabLayout.class);
    target.commentViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_comment, "field 'commentViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target becomes null at the end of unbind, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tabLayout = null;
    target.commentViewPager = null;

    this.target = null;
  }
}
