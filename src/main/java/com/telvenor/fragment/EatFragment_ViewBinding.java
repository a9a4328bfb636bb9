/*
 * ButterKnife binding for EatFragment. The constructor finds the nine annotated views by id in the
 * source view and writes each into the fragment's package-visible field, throwing
 * IllegalStateException that names the field when a view is missing or of the wrong type. unbind
 * nulls the same nine fields and then the target reference. Because the fields are assigned
 * directly, the annotated fields in EatFragment cannot be private, and every id here must exist in
 * the view passed as source.
 */
package com.telvenor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.LoadingView;

public class EatFragment_ViewBinding<T extends EatFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EatFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_eat, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_eat, "field 'viewPager'", ViewPager.class);
    target.testButton = Utils.findRequiredViewAsType(source, R.id.btn_test, "field 'testButton'", Button.class);
    target.selectPersonTextView = Utils.findRequiredViewAsType(source, R.id.text_select_title, "field 'selectPersonTextView'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.titleFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_title, "field 'titleFrameLayout'", FrameLayout.class);
    target.moreButton = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'moreButton'", ImageButton.class);
    target.tabRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_tab, "field 'tabRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.testButton = null;
    target.selectPersonTextView = null;
    target.loadingView = null;
    target.titleFrameLayout = null;
    target.moreButton = null;
    target.tabRelativeLayout = null;

    // Clearing the target last is what lets a second unbind be detected above.
    this.target = null;
  }
}
