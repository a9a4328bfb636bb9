package com.telvenor.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.pulltorefresh.PullToRefreshListView;
import com.telvenor.widget.ActivityTitleViewV1;

public class NotificationListActivity$$ViewBinder<T extends NotificationListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the view is missing from the layout.
    view = finder.findRequiredView(source, R.id.view_activity_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.view_activity_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.list_notification_detail, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = finder.castView(view, R.id.list_notification_detail, "field 'mPullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.layout_empty_notification, "field 'layoutEmptyNotification'");
    target.layoutEmptyNotification = finder.castView(view, R.id.layout_empty_notification, "field 'layoutEmptyNotification'");
  }

  /**
   * Nulls the bound fields so they no longer hold the views.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.mPullToRefreshListView = null;
    target.layoutEmptyNotification = null;
  }
}
