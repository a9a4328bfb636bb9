/*
 * Connects PhotoViewActivity's @BindView fields to the views in a layout, and later detaches them,
 * following ButterKnife's Unbinder contract. The constructor looks up each id under source and
 * fails if a view is missing or has the wrong type. unbind nulls the same three fields and may be
 * called only once.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.CircleIndicator;
import com.telvenor.widget.HFTitleBar;

public class PhotoViewActivity_ViewBinding<T extends PhotoViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PhotoViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.imgViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'imgViewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator_img, "field 'indicator'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.imgViewPager = null;
    target.indicator = null;

    // Dropping the reference marks this binding as used, so the guard above catches any later
    // call.
    this.target = null;
  }
}
