/*
 * Loads the user's notifications once when the screen is created, groups them with
 * NotificationGrouper and shows them in a pinned-header expandable list with every group expanded.
 * NotificationLoadTask fetches and parses the JSON in doInBackground into the activity's
 * notifications field. onPostExecute then reads that field on the UI thread and builds either the
 * grouped adapter or, when nothing came back, an empty-state header. Tapping an order notification
 * marks it read locally, regroups the list and opens its order detail screen.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.NotificationAdapter;
import com.telvenor.data.ApiClient;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.helper.NotificationGrouper;
import com.telvenor.model.UserNotification;
import com.telvenor.model.UserNotificationRoot;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyNotificationActivity extends BaseActivity implements View.OnClickListener, ActionDialogFragment.ActionListener {
    private static final String TAG = LogUtil.getTag(MyNotificationActivity.class);
    private static final String PAGE_NAME = "我的通知";

    List<UserNotification> notifications;
    PinnedHeaderListView notificationList;
    NotificationAdapter adapter;
    NotificationLoadTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.setupPageTracking(this);
        setContentView(R.layout.activity_mynotification);
        notificationList = ((PinnedHeaderListView) findViewById(R.id.list_notification));
        // Points the inherited context at this activity before the task runs, because the task's
        // callbacks inflate views and build the adapter with it.
        context = this;
        loadTask = new NotificationLoadTask();
        loadTask.setActivity(MyNotificationActivity.this);
        loadTask.execute(MyNotificationActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private final class NotificationLoadTask extends BaseAsyncTask<MyNotificationActivity, MyNotificationActivity, String, Integer> {

        ApiClient apiClient;

        @Override
        public boolean onPreExecute(MyNotificationActivity thisActivity) {
            // The client is fetched here on the UI thread and reused later by doInBackground for
            // the request.
            apiClient = ApiClient.getInstance(thisActivity);
            thisActivity.showLoadingView();
            return true;
        }

        @Override
        public Integer doInBackground(MyNotificationActivity... params) throws Exception {
            MyNotificationActivity activity = params[0];
            String jsonStr = apiClient.fetchNotifications();
            // On an empty response notifications stays null, and onPostExecute handles that the
            // same way as an empty list; the returned 0 carries no meaning.
            if (!TextUtils.isEmpty(jsonStr)) {
                UserNotificationRoot notificationRoot = JacksonUtil.getInstance().readValue(jsonStr, UserNotificationRoot.class);
                notifications = notificationRoot.notification;
            }
            return 0;
        }

        @Override
        public boolean onPostExecute(MyNotificationActivity thisActivity, Integer result) {
            thisActivity.dimissLoadingView();
            // The header is inflated against the list so its layout params resolve, but it is not
            // attached (false), because setPinnedHeader is given the view itself.
            View v = LayoutInflater.from(context).inflate(R.layout.list_header_notification, notificationList, false);
            notificationList.setPinnedHeader(v);
            // Returning true consumes every group click, so users cannot collapse the groups that
            // are expanded below.
            notificationList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });

            if (notifications != null && notifications.size() > 0) {
                Map<String, List<UserNotification>> groupedNotifications = NotificationGrouper.group(notifications);
                adapter = new NotificationAdapter(context, groupedNotifications);
                notificationList.setAdapter(adapter);
                // Expands group indexes 0 through groupCount minus 1; a null or empty grouping
                // gives 0, so nothing is expanded.
                int groupCount = groupedNotifications == null || groupedNotifications.size() == 0 ? 0 : groupedNotifications.size();
                for (int i = 0; i < groupCount; i++) {
                    notificationList.expandGroup(i);
                }

                notificationList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        UserNotification selectedNotification = adapter.getNotification(groupPosition, childPosition);
                        // Only notifications of type order that have a content id react to a tap;
                        // any other child click is still consumed by returning true.
                        if (!TextUtils.isEmpty(selectedNotification.contentId) && !TextUtils.isEmpty(selectedNotification.type)
                                && selectedNotification.type.equals("order")) {
                            //mark this notification as read
                            if (!TextUtils.equals(selectedNotification.status, "0")) {
                                // Status "0" counts as read. For an unread item the list is copied
                                // with the clicked item's status set to "0", then regrouped so the
                                // adapter redraws with the new state.
                                List<UserNotification> updatedNotifications = new ArrayList<UserNotification>();
                                for (UserNotification un : notifications) {
                                    // Matching is by reference, so only the clicked item is
                                    // marked read.
                                    if (un == selectedNotification) {
                                        un.status = "0";
                                    }
                                    updatedNotifications.add(un);
                                }
                                notifications = updatedNotifications;
                                Map<String, List<UserNotification>> groupedNotifications = NotificationGrouper.group(notifications);
                                adapter.updateData(groupedNotifications);
                            }


                            // The order detail screen opens whether or not the item was already
                            // read, and it is keyed by the notification's contentId under
                            // "orderIdKey".
                            Intent intent = new Intent();
                            intent.setClass(context, OrderDetailActivity.class);
                            intent.putExtra("orderIdKey", selectedNotification.contentId);
                            startActivity(intent);
                        }
                        return true;
                    }
                });
            } else {
                // With no notifications the adapter gets null data, and the empty_notification
                // view is added as a list header before setAdapter, so the empty message is the
                // only thing the list shows.
                adapter = new NotificationAdapter(context, null);
                View headerView = LayoutInflater.from(context).inflate(R.layout.empty_notification, null);
                notificationList.addHeaderView(headerView);
                notificationList.setAdapter(adapter);
            }
            return super.onPostExecute(thisActivity, result);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void OnActionTaken(Bundle data, String action) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking starts here and ends in onPause, so each stretch while the screen is in the
        // foreground is recorded as one page view.
        AnalyticsUtil.onPageStart(this, PAGE_NAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, PAGE_NAME);
    }
}
