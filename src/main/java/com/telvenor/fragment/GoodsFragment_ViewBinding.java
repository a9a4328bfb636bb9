/*
 * Looks up every view the store fragment binds, among them the title bar, tab strip, pager,
 * buttons, texts, loading view and title frame, and assigns each to the matching fragment field.
 * unbind reverses this by nulling each field and then the target.
 */
package com.telvenor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.LoadingView;

public class GoodsFragment_ViewBinding<T extends GoodsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is not in the inflated view or the view is not of the named
    // class, so the layout must contain all nine views.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_goods, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_goods, "field 'viewPager'", ViewPager.class);
    target.testButton = Utils.findRequiredViewAsType(source, R.id.btn_test, "field 'testButton'", Button.class);
    target.selectPersonTextView = Utils.findRequiredViewAsType(source, R.id.text_select_title, "field 'selectPersonTextView'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.titleFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_title, "field 'titleFrameLayout'", FrameLayout.class);
    target.explainTextView = Utils.findRequiredViewAsType(source, R.id.text_explain, "field 'explainTextView'", TextView.class);
    target.moreButton = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'moreButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.testButton = null;
    target.selectPersonTextView = null;
    target.loadingView = null;
    target.titleFrameLayout = null;
    target.explainTextView = null;
    target.moreButton = null;

    // Clearing target marks the bindings as released, and the null check at the top relies on it.
    this.target = null;
  }
}
