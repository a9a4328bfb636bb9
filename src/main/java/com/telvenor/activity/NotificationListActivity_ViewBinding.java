/*
 * Binds the notification list screen's title bar, its pull-to-refresh list and the layout shown
 * when there are no notifications to views of an inflated layout, and nulls them in unbind. All
 * three ids are required, so binding fails when any is missing.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.pulltorefresh.PullToRefreshListView;
import com.telvenor.widget.ActivityTitleViewV1;

public class NotificationListActivity_ViewBinding<T extends NotificationListActivity> implements Unbinder {
  /**
   * Held so unbind can clear the same screen, and set to null afterwards.
   */
  protected T target;

  /**
   * The lookups run in the order of the fields, so a failure partway leaves the earlier fields
   * already assigned.
   */
  @UiThread public NotificationListActivity_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws when the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.view_activity_title, "field 'titleView'");
    target.titleView = Utils.castView(view, R.id.view_activity_title, "field 'titleView'", ActivityTitleViewV1.class);
    view = Utils.findRequiredView(source, R.id.list_notification_detail, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = Utils.castView(view, R.id.list_notification_detail, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.layout_empty_notification, "field 'layoutEmptyNotification'");
    // The empty-state layout is bound like the others, so it must exist in the layout even when
    // the list has items.
    target.layoutEmptyNotification = Utils.castView(view, R.id.layout_empty_notification, "field 'layoutEmptyNotification'", RelativeLayout.class);
  }

  /**
   * Nulls the bound fields so they no longer hold the views.
   */
  @CallSuper @Override public void unbind() {
    T target = this.target;
    // Guards against clearing twice; only the first unbind gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleView = null;
    target.mPullToRefreshListView = null;
    target.layoutEmptyNotification = null;
    // Dropping the screen here lets the binding stop holding the activity.
    this.target = null;
  }
}
