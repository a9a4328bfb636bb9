/*
 * Connects DailyEatActivity's title bar, tab layout and view pager fields to views under a given
 * root, implementing Butter Knife's Unbinder. Each lookup uses findRequiredViewAsType, so a
 * missing id or an unexpected view class fails at bind time rather than later. unbind clears the
 * fields and the target, and throws if called a second time.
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

public class DailyEatActivity_ViewBinding<T extends DailyEatActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DailyEatActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_daily_eat, "field 'tabLayout'", SlidingTabLayout.class);
    target.dailyEatViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_daily_eat, "field 'dailyEatViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check turns a repeated unbind into an
    // IllegalStateException instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tabLayout = null;
    target.dailyEatViewPager = null;

    this.target = null;
  }
}
