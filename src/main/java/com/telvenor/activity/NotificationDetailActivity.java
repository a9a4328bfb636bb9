/*
 * Shows the server's notification list in a pull-to-refresh list and opens the matching group
 * activity detail when a row is tapped. onCreate binds the views, installs the row click handler,
 * then builds the adapter, and building the adapter starts the first load. Loading runs through an
 * AsyncLoadTask: the fetch happens in loadInBackground, and onLoadComplete parses the JSON into
 * detailRoot and hands the notice list to the adapter. Without a network connection no task starts
 * and only a toast is shown. Page start and end analytics are reported in onResume and onPause.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.NotificationDetailAdapter;
import com.telvenor.net.NetworkChecker;
import com.telvenor.net.ServerApi;
import com.telvenor.model.activityparam.GroupActiveDetailParam;
import com.telvenor.model.symptomgroup.NotificationDetail;
import com.telvenor.model.symptomgroup.NotificationDetailRoot;
import com.telvenor.model.symptomgroup.SymptomGroupActiveDetail;
import com.telvenor.task.AsyncLoadTask;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.StringUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.widget.ActivityTitleView;

/**
 * 通知页
 */
public class NotificationDetailActivity extends BaseActivity {

    public static final String TAG = LogUtil.makeTag(NotificationDetailActivity.class);
    /**
     * Request code the row click handler passes when it opens the group activity detail screen.
     */
    public static final int REQUEST_GROUP_ACTIVE_DETAIL = 1001;
    private ActivityTitleView titleView;
    private ListView listView;
    private static String pageName = "通知页";

    private NotificationDetailAdapter adapter;
    /**
     * Last parsed server response, replaced by each completed load.
     */
    private NotificationDetailRoot detailRoot;
    public static final int TYPE_NOTIFICATION = 1;
    public static final int TYPE_ACTIVITY = 1;
    /**
     * Page size sent with the fetch; only page 1 is requested, and no later pages are fetched
     * here.
     */
    public static final int PAGE_SIZE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        initViews();
        initListeners();
        initAdapter();
    }

    /**
     * The context is cast to FragmentActivity to start this screen for a result, so any other kind
     * of context throws ClassCastException.
     */
    public static void launchForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, NotificationDetailActivity.class);
        ((FragmentActivity) context).startActivityForResult(intent, requestCode);
    }

    private void initViews() {
        titleView = (ActivityTitleView) findViewById(R.id.view_title);
        // The layout holds a pull-to-refresh wrapper, and the inner ListView it wraps is what gets
        // the adapter and the click listener.
        listView = ((com.telvenor.pulltorefresh.PullToRefreshListView) findViewById(R.id.list_notification_detail)).getRefreshableView();
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the activity id and creation time are copied from the tapped notice into a
                // fresh detail object, so the detail screen receives nothing else from the notice.
                NotificationDetail item = (NotificationDetail) adapter.getItem(position);
                GroupActiveDetailParam param = new GroupActiveDetailParam();
                param.context = context;
                param.requestCode = REQUEST_GROUP_ACTIVE_DETAIL;
                SymptomGroupActiveDetail groupActiveDetail = new SymptomGroupActiveDetail();
                groupActiveDetail.activityId = item.activityId;
                groupActiveDetail.dateTimeCreate = item.createTime;

                param.groupActiveDetail = groupActiveDetail;
                // The detail screen opens without raising the soft keyboard.
                param.isShowSoftKeyboard = false;

                GroupActiveDetailActivity.startForResult(param);
            }
        });
    }

    private void initAdapter() {
        // The adapter must exist before loadNotifications runs, because onLoadComplete writes into
        // it.
        adapter = new NotificationDetailAdapter(context, imageLoader);
        listView.setAdapter(adapter);
        loadNotifications();
    }

    private void loadNotifications() {
        // When offline, only a toast is shown and the list keeps whatever it held.
        if (!NetworkChecker.isNetworkAvailable(context)) {
            ToastUtil.show(context, getString(R.string.no_internet_connect_hint));
        } else {
            NotificationLoadTask task = new NotificationLoadTask();
            task.attach(this);
            task.execute();
        }
    }

    /**
     * 拉取通知列表
     */
    private final class NotificationLoadTask extends
            AsyncLoadTask<Context, String, String, String> {
        @Override
        public boolean onLoadStart(Context context) {
            // The loading view shown here is dismissed in onLoadComplete.
            showLoadingView();
            return super.onLoadStart(context);
        }

        @Override
        public String loadInBackground(String... strings) throws Exception {
            // Runs off the UI thread and returns the raw JSON string.
            String json = ServerApi.getInstance(NotificationDetailActivity.this.context).fetchNotifications(1, 1, PAGE_SIZE);
            // An empty response is replaced by StringUtil.EMPTY_RESULT, so onLoadComplete
            // always parses a non-empty string.
            if (TextUtils.isEmpty(json)) {
                json = StringUtil.EMPTY_RESULT;
            }
            return json;
        }

        @Override
        public boolean onLoadComplete(Context context, String json) {
            // If parsing gives no root or a root without the success flag, the adapter is left
            // unchanged; a successful root with a null or empty noticeList clears the list
            // instead.
            detailRoot = JacksonUtil.getInstance().readValue(json, NotificationDetailRoot.class);
            if (detailRoot != null && detailRoot.isSuccess) {
                if (detailRoot.noticeList != null && detailRoot.noticeList.size() > 0) {
                    adapter.setData(detailRoot.noticeList);
                } else {
                    adapter.clearData();
                }
            }
            // Dismissed whether or not the response succeeded, so a failed response still removes
            // the loading view.
            dimissLoadingView();
            return super.onLoadComplete(context, json);
        }

        @Override
        public boolean onLoadError(Context context, Exception exception) {
            return super.onLoadError(context, exception);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name pairs this start with the end in onPause, and the enter event is logged on
        // every resume, including a return from the detail screen.
        AnalyticsUtil.onPageStart(this, pageName);
        AnalyticsUtil.onEvent(context, "ENTER_NOTIFICATION");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, pageName);
    }
}
