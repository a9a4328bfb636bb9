/*
 * Sets the profile screen's title text and its pull-to-refresh list from an inflated layout, and
 * clears both in unbind.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.pulltorefresh.PullToRefreshListView;

public class ProfileActivity_ViewBinding<T extends com.telvenor.activity.ProfileActivity> implements Unbinder {
  /**
   * The bound screen, nulled by unbind to mark the binding as cleared.
   */
  protected T target;

  @UiThread
  public ProfileActivity_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // Both ids are required under source, and a missing one or a view of another type throws
    // before any later field is set.
    view = Utils.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.textTitle = Utils.castView(view, R.id.text_title, "field 'textTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.list_profile, "field 'listViewProfile'");
    target.listViewProfile = Utils.castView(view, R.id.list_profile, "field 'listViewProfile'", PullToRefreshListView.class);
  }

  @CallSuper @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.textTitle = null;
    target.listViewProfile = null;
    // After this a repeated unbind throws IllegalStateException.
    this.target = null;
  }
}
