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

public class MyFavoritesActivity_ViewBinding<T extends MyFavoritesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyFavoritesActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.favoritesTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_favorites, "field 'favoritesTabLayout'", SlidingTabLayout.class);
    target.favoritesViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_favorites, "field 'favoritesViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws here, because the target reference is nulled last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.favoritesTabLayout = null;
    target.favoritesViewPager = null;

    this.target = null;
  }
}
