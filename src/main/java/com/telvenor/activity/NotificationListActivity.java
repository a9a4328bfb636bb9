/*
 * Shows the user's notifications in a pull-to-refresh list, loads them in pages, and opens the
 * content each notification points at. Paging is cursor based: PagingState keeps the id of the
 * last notice received, and resetting it to 0 starts over from the first page. Pull gestures set
 * isPullRequest, which hides the full-screen loading view and turns an empty page into a "no more"
 * toast. Returning from any screen opened from here clears the list and loads it again from the
 * top.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.NotificationListAdapter;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.model.symptomgroup.NotificationDetail;
import com.telvenor.model.symptomgroup.NotificationDetailRoot;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.pulltorefresh.PullToRefreshBase;
import com.telvenor.pulltorefresh.PullToRefreshListView;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.PullRefreshUtil;
import com.telvenor.util.StringUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.viewholder.HeaderClickListener;
import com.telvenor.widget.ActivityTitleViewV1;

public class NotificationListActivity extends BaseActivity implements HeaderClickListener {
    public static final int REQUEST_PROFILE = 1001;
    public static final int REQUEST_COMMODITY = 1002;
    public static final int REQUEST_SYMPTOM_METHOD = 1003;
    public static final int REQUEST_PICTURE_LIST = 1004;
    public static final int REQUEST_FUDAI_WEBVIEW = 1005;

    public final static String TAG = LogUtil.makeLogTag(NotificationListActivity.class);
    private static String pageName = "通知页";
    @BindView(R.id.view_activity_title)
    ActivityTitleViewV1 titleView;
    @BindView(R.id.list_notification_detail)
    PullToRefreshListView mPullToRefreshListView;
    @BindView(R.id.layout_empty_notification)
    RelativeLayout layoutEmptyNotification;
    private NotificationDetailRoot notificationRoot;
    private NotificationListAdapter adapter;
    /**
     * Holds the paging cursor that LoadNotificationsTask reads. Pull-down refresh and refreshList
     * reset it.
     */
    private NotificationListActivity.PagingState pagingState;

    /**
     * True while a load was started by a pull gesture. onPostExecute always resets it to false.
     */
    private boolean isPullRequest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        ButterKnife.bind(this);
        noteFragmentStateNotSaved();
    }

    /**
     * The given context must be a FragmentActivity, since it is cast to one to start the screen
     * for a result.
     */
    public static void launchFromContext(Context context, int requestCode) {
        Intent intent = new Intent(context, NotificationListActivity.class);
        ((FragmentActivity) context).startActivityForResult(intent, requestCode);
    }

    public static void launchFromFragment(Fragment fragment, int REQUEST_NOTIFICATION) {
        Intent intent = new Intent(fragment.getActivity(), NotificationListActivity.class);
        fragment.startActivityForResult(intent, REQUEST_NOTIFICATION);
    }

    /**
     * Builds the adapter and paging state, wires click and pull listeners, then starts the first
     * load. It runs once, from onCreate, after ButterKnife has bound the views.
     */
    private void noteFragmentStateNotSaved() {
        pagingState = new NotificationListActivity.PagingState();
        adapter = new NotificationListAdapter(context, this);
        mPullToRefreshListView.setAdapter(adapter);
        PullRefreshUtil.setup(mPullToRefreshListView);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                NotificationDetail notificationDetail = (NotificationDetail) adapter.getItem((int) id);
                if (notificationDetail != null) {

                    // Discussion notifications open their target with method 1, and all others
                    // with method 2. Only the commodity screen receives this value.
                    int method = 0;
                    if (notificationDetail.isDiscuss()) {
                        method = 1;
                    } else {
                        method = 2;
                    }
                    openNotificationItem(String.valueOf(notificationDetail.isValid), notificationDetail.commentObjId, notificationDetail.commentObjType, method);
                }
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down clears the cursor and the rows before loading, so the first page
                // replaces the list. Pull-up keeps both and loads the next page.
                pagingState.resetPaging();
                adapter.clearNotifications();
                isPullRequest = true;
                loadNotifications();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullRequest = true;
                loadNotifications();
            }
        });

        loadNotifications();
    }


    public void openNotificationItem(String isValid, String commentObjId, String commentObjType, int method) {
        // Only a notification whose isValid is "1" opens anything. Otherwise a "deleted" toast is
        // shown.
        if (TextUtils.equals("1", isValid)) {
            if (TextUtils.equals(commentObjType, "40")) {
                // Type "40" expects commentObjId to hold two comma-separated parts, which are
                // passed on as separate arguments.
                String[] str = commentObjId.split(",");
                PictureListActivity.startForResult(context, REQUEST_PICTURE_LIST, str[0], str[1]);
            } else if (TextUtils.equals(commentObjType, "100")) {
                CommodityDetailNewActivity.start(NotificationListActivity.this, REQUEST_COMMODITY, commentObjId, method);
            } else if (!TextUtils.isEmpty(commentObjType) && Integer.valueOf(commentObjType) >= 21 && Integer.valueOf(commentObjType) <= 28) {
                Intent intent = new Intent(context, WebViewFudaiDetailActivity.class);
                MethodModelV3 methodModelV3 = new MethodModelV3();
                methodModelV3.methodId = commentObjId;
                methodModelV3.methodType = commentObjType;
                intent.putExtra("methodModelV3", methodModelV3);
                intent.putExtra("isFudaiButton", false);
                intent.putExtra("url", ApiClient.getInstance(context).getFudaiDetailUrl(application.currentUser.uid, commentObjId));
                startActivityForResult(intent, REQUEST_FUDAI_WEBVIEW);
            } else {
                // Every other type is parsed as an integer and passed to SymptomMethodActivity.
                SymptomMethodActivity.startFromActivity(NotificationListActivity.this, commentObjId, Integer.parseInt(commentObjType), REQUEST_SYMPTOM_METHOD);
            }
        } else {
            ToastUtil.show(context, "该条内容详情已删除");
        }
    }

    class PagingState {
        /**
         * 0 means "from the start". After each non-empty page it holds the noticeId of that page's
         * last notice, which the next request sends.
         */
        public long lastNoticeId = 0;
        // default
        public int pageSize = 10;

        public PagingState() {

        }

        public PagingState(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Reset paging parameters;
         */
        public void resetPaging() {
            this.lastNoticeId = 0;
        }
    }

    private void loadNotifications() {
        if (NetworkUtil.isConnected(context)) {
            LoadNotificationsTask loadNotificationsTask = new LoadNotificationsTask();
            loadNotificationsTask.attach(NotificationListActivity.this);
            loadNotificationsTask.execute();
        } else {
            ToastUtil.show(context, getString(R.string.no_internet_connect_hint));
        }
    }


    /**
     * Fetches one page using the current cursor and appends it, and sets the cursor ready for the
     * next page.
     */
    private final class LoadNotificationsTask extends BaseAsyncTask<Context, String, String, String> {
        @Override
        public boolean onPreExecute(Context host) {
            // Pull loads already show the list's own refresh indicator, so the full loading view
            // is only used for other loads.
            if (!isPullRequest) {
                showLoadingView();
            }
            return super.onPreExecute(host);
        }

        @Override
        public String runInBackground(String... params) throws Exception {

            ApiClient apiClient = ApiClient.getInstance(context);

            String result = apiClient.getNotificationList(pagingState.lastNoticeId, pagingState.pageSize);
            // An empty response is replaced with StringUtil.EMPTY_RESULT, so the parser gets that
            // constant instead of an empty string.
            if (TextUtils.isEmpty(result)) {
                result = StringUtil.EMPTY_RESULT;
            }
            return result;
        }

        @Override
        public boolean onPostExecute(Context activity, String result) {

            notificationRoot = JacksonUtil.getInstance().readValue(result, NotificationDetailRoot.class);

            if (notificationRoot != null && notificationRoot.isSuccess) {
                if (notificationRoot.noticeList != null && notificationRoot.noticeList.size() > 0) {
                    layoutEmptyNotification.setVisibility(View.GONE);
                    // Moves the cursor to the last notice of this page. For example, a page ending
                    // at noticeId 57 makes the next request send 57.
                    pagingState.lastNoticeId = notificationRoot.noticeList.get(notificationRoot.getSize() - 1).noticeId;
                    adapter.addNotifications(notificationRoot.noticeList);

                } else {
                    // An empty page after a pull only shows a toast, and the existing rows stay.
                    // An empty page from any other load shows the empty layout.
                    if (isPullRequest) {
                        ToastUtil.show(activity, "亲，没有更多的通知了。");
                        isPullRequest = false;
                    } else {
                        layoutEmptyNotification.setVisibility(View.VISIBLE);
                    }
                }
            }
            // These steps run whatever the parse result was, so the pull indicator and loading
            // view are always cleared after a response.
            isPullRequest = false;
            mPullToRefreshListView.onRefreshComplete();

            dimissLoadingView();
            return super.onPostExecute(activity, result);
        }

        @Override
        public boolean onError(Context activity, Exception e) {
            return super.onError(activity, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsUtil.onPageStart(this, pageName);
        AnalyticsUtil.onEvent(context, "ENTER_NOTIFICATION");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, pageName);
    }

    @Override
    public void onClickHeader(View view) {
        // The header view's tag is read as a NotificationDetail. A null tag ignores the click, and
        // an invalid one shows a toast.
        if (view.getTag() != null) {
            NotificationDetail detail = (NotificationDetail) view.getTag();
            if (detail.isValid == 1) {
                ProfileActivity.startProfileForResult(context, REQUEST_PROFILE, detail.uid);
            } else {
                ToastUtil.show(context, "该条内容详情已删除.");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each of the five request codes refreshes the list whatever the result code is.
        if (requestCode == REQUEST_PROFILE) {
            refreshList();
        } else if (requestCode == REQUEST_COMMODITY) {
            refreshList();
        } else if (requestCode == REQUEST_PICTURE_LIST) {
            refreshList();
        } else if (requestCode == REQUEST_SYMPTOM_METHOD) {
            refreshList();
        } else if (requestCode == REQUEST_FUDAI_WEBVIEW) {
            refreshList();
        }
    }

    /**
     * Scrolls to the top, then clears the rows and the cursor before loading, so the first page
     * comes back as a full replacement. isPullRequest is false here, so the loading view is shown.
     */
    private void refreshList() {
        mPullToRefreshListView.getRefreshableView().setSelection(0);
        adapter.clearNotifications();
        pagingState.resetPaging();
        loadNotifications();
    }

}
