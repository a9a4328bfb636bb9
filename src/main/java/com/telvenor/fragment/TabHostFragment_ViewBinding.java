/*
 * Binds the pager, background image and share button of a TabHostFragment by resource id and sets
 * them back to null on unbind. The binding is constructed once with the inflated root and unbound
 * once afterwards.
 */
package com.telvenor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.FixedRecyclerViewPager;

public class TabHostFragment_ViewBinding<T extends TabHostFragment> implements Unbinder {
  protected T target;

  /**
   * Throws if any of the three ids is missing from source or has a different view class; the
   * quoted field name appears in that error.
   */
  @UiThread
  public TabHostFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerViewPager = Utils.findRequiredViewAsType(source, R.id.recycler_view_pager, "field 'recyclerViewPager'", FixedRecyclerViewPager.class);
    target.solarImageView = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'solarImageView'", ImageView.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'shareButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here because the first call left target null. Fields that are not
    // views, such as solarPage, are not touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerViewPager = null;
    target.solarImageView = null;
    target.shareButton = null;

    this.target = null;
  }
}
