/*
 * Shows a paged list of comments for one method and lets the user add or overwrite their own.
 * LoadCommentsTask fetches JSON through ApiClient, parses it into a CommentRoot and stores the
 * evaluation summary on the activity. The first successful load builds the header and adapter in
 * setupListView; later loads append to the shared comments list and notify the adapter. filterType
 * picks the sort order, and each task keeps its own copy so a result for an outdated order is
 * dropped and the first page is reloaded. isRequesting allows only one task in flight at a time.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.View;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.CommentAdapter;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.fragement.ConfirmDialogFragment2;
import com.telvenor.model.plan.CommentModel;
import com.telvenor.model.usercomment.CommentRoot;
import com.telvenor.model.plan.EvaluationModel;
import com.telvenor.service.UploadService;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.view.MethodHeaderView;
import com.telvenor.view.XListView;
import com.telvenor.viewholder.CommentActionListener;
import com.telvenor.widget.ActivityTitleView;

import java.util.ArrayList;
import java.util.List;

public class EvaluationListActivity extends BaseActivity implements XListView.OnRefreshListener, XListView.OnLoadMoreListener, CommentActionListener {
    private static final String TAG = LogUtil.makeTag(EvaluationListActivity.class);
    /**
     * Page name reported to AnalyticsUtil when the page starts in onResume and ends in onPause.
     */
    private static String PAGE_NAME = "方法评论列表页面";
    /**
     * Request code for EvaluationActivity; onActivityResult matches on it to learn that a comment
     * was saved.
     */
    public static final int REQUEST_CODE_COMMENT = 1000;
    /**
     * Keys for the intent extras read in onCreate.
     */
    public static final String EXTRA_METHOD_NAME = "methodName";
    public static final String EXTRA_METHOD_ID = "methodId";
    public static final String EXTRA_METHOD_TYPE = "methodType";
    public static final String EXTRA_IS_JUST_COMMENT = "isJustComment";
    XListView listView;
    /**
     * Summary from the last parsed response, assigned in doInBackground and read for header data,
     * the comment total and the user's own comment.
     */
    EvaluationModel evaluation;
    /**
     * Rows shown by the adapter. Refresh and filter changes clear it and every load appends to it,
     * so its size is the offset of the next page.
     */
    List<CommentModel> comments;
    CommentAdapter adapter;
    MethodHeaderView headerView;
    /**
     * Set by onLoadMore so that a failed page load keeps the existing rows instead of showing the
     * failure view.
     */
    boolean isLoadingMore = false;
    // 1: most useful first, 2: newest first
    private int filterType = 1;
    public String methodName;
    public String methodId;
    public String methodType;
    private boolean isJustComment = false;
    /**
     * Set in onPreExecute and cleared in onPostExecute or onError; loadComments does nothing while
     * it is true.
     */
    private boolean isRequesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_list);
        methodId = getIntent().getStringExtra(EXTRA_METHOD_ID);
        methodName = getIntent().getStringExtra(EXTRA_METHOD_NAME);
        methodType = getIntent().getStringExtra(EXTRA_METHOD_TYPE);
        isJustComment = getIntent().getBooleanExtra(EXTRA_IS_JUST_COMMENT, false);
        // Opening only to comment starts with newest first, which matches the header selection
        // made in setupListView.
        if (isJustComment) {
            filterType = 2;
        }
        comments = new ArrayList<>();
        initViews();
        // The list and its header are built only after this first page of ten arrives.
        loadComments(0, 10);
    }

    public void initViews() {
        ActivityTitleView activityTitleView = (ActivityTitleView) findViewById(R.id.frame_layout_title);
        activityTitleView.setRightClickListener(new ActivityTitleView.RightClickListener() {
            @Override
            public void onRightClick(View v) {
                // Checks the network before anything else, so offline taps only show a toast.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.net_error));
                    return;
                }
                // star is a string parsed to an int. For example, "3" asks for confirmation first,
                // and the dialog's result comes back through OnActionTaken; "0" or no earlier
                // comment goes straight to addComment.
                if (evaluation != null && evaluation.myComment != null && Integer.parseInt(evaluation.myComment.star) > 0) {
                    ConfirmDialogFragment2 dialogFragment2 = new ConfirmDialogFragment2();
                    dialogFragment2.cancelable = false;
                    dialogFragment2.title = "你已经评价过此方法";
                    dialogFragment2.message = "再次评价将覆盖之前的评价内容，并且清空之前的点赞记录。";
                    dialogFragment2.negativeText = "取消";
                    dialogFragment2.positiveText = "继续评价";
                    dialogFragment2.show(getSupportFragmentManager(), ConfirmDialogFragment2.TAG);
                } else {
                    addComment();
                }
            }
        });
        listView = (XListView) findViewById(R.id.list_evaluation_list);
    }

    /**
     * Called once, from onPostExecute, while adapter is still null. The adapter shares the
     * comments list, so later appends show up after notifyDataSetChanged.
     */
    public void setupListView() {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        headerView = new MethodHeaderView(context, methodName, this);
        headerView.setData(evaluation);
        listView.addHeaderView(headerView);
        adapter = new CommentAdapter(this, comments, this);
        listView.setAdapter(adapter);
        // The cast selects the refresh listener interface that this class implements.
        listView.setOnRefreshListener((XListView.OnRefreshListener) this);
        // Header index 1 pairs with filterType 2, the same pairing used in onActivityResult.
        if (isJustComment) {
            headerView.setRadioGroupSelect(1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A filter tap only acts when the order actually changes. Rows are cleared and the adapter
        // notified before filterType changes, so old rows vanish at once. If a request is still
        // running, loadComments skips it, and the running task's onPostExecute notices the
        // mismatch and reloads.
        switch (v.getId()) {
            case R.id.radio_button_useful:
                if (filterType == 2) {
                    AnalyticsUtil.onEvent(context, "CLICK_REVIEW_FILTER_BY_POPULAR_BUTTON");
                    showLoadingView();
                    comments.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    filterType = 1;
                    onRefresh();
                }
                break;
            case R.id.radio_button_new:
                if (filterType == 1) {
                    AnalyticsUtil.onEvent(context, "CLICK_REVIEW_FILTER_BY_NEWEST_BUTTON");
                    showLoadingView();
                    comments.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    filterType = 2;
                    onRefresh();
                }
                break;
            case R.id.btn_refresh:
                // Reloads from the first page with the loading view shown.
                showLoadingView();
                onRefresh();
                break;
        }
    }

    public void addComment() {
        AnalyticsUtil.onEvent(context, "CLICK_ADD_REVIEW_BUTTON_IN_REVIEW_DETAIL_PAGE");
        // Nothing happens until a load has filled evaluation. The user's earlier comment is reused
        // so the editor opens with it; otherwise a new model is used, and either way it is stamped
        // with this method's id, name and type.
        if (evaluation != null) {
            CommentModel myComment = evaluation.myComment != null ? evaluation.myComment : new CommentModel();
            myComment.methodId = methodId;
            myComment.methodName = methodName;
            myComment.methodType = methodType;
            EvaluationActivity.launch(this, REQUEST_CODE_COMMENT, myComment);
        }
    }

    @Override
    public void OnActionTaken(Bundle data, String tag) {
        super.OnActionTaken(data, tag);
        // Only the confirm dialog's tag leads on to addComment.
        if (TextUtils.equals(tag, ConfirmDialogFragment2.TAG)) {
            addComment();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing first makes the next result become the whole list.
        comments.clear();
        loadComments(0, 10);
    }

    @Override
    public void onLoadMore() {
        isLoadingMore = true;
        // The offset is the number of rows already shown. For example, 20 loaded rows give
        // loadComments(20, 10).
        loadComments(comments.size(), 10);
    }

    public void finishLoading() {
        if (evaluation != null) {
            // Load-more stays on only while 0 < shown < commentTotal. With a total of "25", 20
            // shown enables it, 25 shown disables it, and 0 shown disables it. A missing summary
            // or total also disables it.
            int total = evaluation.commentTotal != null ? Integer.valueOf(evaluation.commentTotal) : 0;
            if (comments.size() < total && comments.size() != 0) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }
        } else {
            listView.setPullLoadEnable(false);
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        dimissLoadingView();
        // FORMAT_SHOW_TIME gives only the clock time for the pull header's last-refresh label.
        String currentTimeMinStr = android.text.format.DateUtils.formatDateTime(this,
                System.currentTimeMillis(), android.text.format.DateUtils.FORMAT_SHOW_TIME);
        listView.setRefreshTime(currentTimeMinStr);
    }

    @Override
    public void onEmptyAction() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a saved comment, returns RESULT_OK to the caller, switches to newest first and
        // reloads from the start.
        if (requestCode == REQUEST_CODE_COMMENT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            filterType = 2;
            headerView.setRadioGroupSelect(1);
            onRefresh();
        }
    }

    public void loadComments(int offset, int limit) {
        if (!isRequesting) {
            // The task takes a copy of the current filterType so that its result can be checked
            // later.
            LoadCommentsTask loadCommentsTask = new LoadCommentsTask(methodId, filterType, offset, limit);
            loadCommentsTask.setTarget(this);
            loadCommentsTask.execute(this);
        }
    }

    @Override
    public void onApplaud(View view) {
        // The comment model travels as the view's tag. Its isZan value is sent to UploadService as
        // "type" with the commentId, and the caller gets RESULT_OK.
        CommentModel commentModel = (CommentModel) view.getTag();
        if (commentModel != null) {
            setResult(RESULT_OK);
            adapter.notifyDataSetChanged();
            Intent intent = new Intent(context, UploadService.class);
            intent.putExtra("type", commentModel.isZan);
            intent.putExtra("upload", "postOrDeleteSymptomMethodZan");
            intent.putExtra("commentId", commentModel.commentId);
            context.startService(intent);
        }

    }

    public class LoadCommentsTask extends
            BaseAsyncTask<EvaluationListActivity, EvaluationListActivity, Pair<String, String>, Boolean> {
        private String requestMethodId;
        /**
         * Filter order at the time the task was created, compared with the activity's current
         * value in onPostExecute.
         */
        private int filterType;
        private int offset;
        private int limit;
        CommentRoot commentRoot;

        public LoadCommentsTask(String requestMethodId, int filterType, int offset, int limit) {
            this.requestMethodId = requestMethodId;
            this.filterType = filterType;
            this.offset = offset;
            this.limit = limit;
        }

        @Override
        public boolean onPreExecute(EvaluationListActivity activity) {
            activity.isRequesting = true;
            // The full loading view is used only before the list exists; later loads rely on the
            // list's own refresh and load-more indicators.
            if (activity.adapter == null) {
                activity.showLoadingView();
            }
            return super.onPreExecute(activity);
        }

        @Override
        public Boolean doInBackground(EvaluationListActivity... params) {
            EvaluationListActivity activity = params[0];
            ApiClient apiClient = ApiClient.getInstance(activity);
            // methodType is read from the enclosing activity, not captured at construction.
            String json = apiClient.getMethodComments(requestMethodId, offset, limit, filterType, methodType);
            commentRoot = JacksonUtil.getInstance().readValue(json, CommentRoot.class);
            if (commentRoot != null) {
                activity.evaluation = commentRoot.comments;
            }
            return true;
        }

        @Override
        public boolean onPostExecute(EvaluationListActivity activity, Boolean result) {
            // Results are applied only if the user has not switched order since the request
            // started.
            if (this.filterType == activity.filterType) {
                if (commentRoot != null) {
                    // After a refresh this list was cleared beforehand, so the appended page
                    // becomes the first page.
                    activity.comments.addAll(activity.evaluation.list);
                    if (activity.adapter == null) {
                        activity.setupListView();
                    } else {
                        activity.adapter.notifyDataSetChanged();
                        activity.headerView.setData(activity.evaluation);
                    }
                    activity.onLoadSuccess();
                } else {
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.net_error));
                    // A failed load-more only resets the flag, so the rows already shown stay
                    // visible.
                    if (!activity.isLoadingMore) {
                        activity.onLoadFailure(activity);
                    } else {
                        activity.isLoadingMore = false;
                    }
                }
            }
            // This cleanup runs whether or not the result was used, so the indicators stop and a
            // new request is allowed.
            activity.isLoadingMore = false;
            activity.finishLoading();
            activity.dimissLoadingView();
            activity.isRequesting = false;
            // Example: the user taps newest first while a most-useful request is running, so that
            // loadComments call is skipped. When this task returns, 1 != 2, its rows are dropped
            // and the first page is fetched with order 2.
            if (this.filterType != activity.filterType) {
                activity.loadComments(0, 10);
            }
            return super.onPostExecute(activity, result);
        }

        @Override
        public boolean onError(EvaluationListActivity activity, Exception e) {
            // Same cleanup as onPostExecute, but it always shows the failure view and never
            // reloads for a changed filter.
            activity.finishLoading();
            activity.onLoadFailure(activity);
            activity.dimissLoadingView();
            activity.isRequesting = false;
            return super.onError(activity, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(context, PAGE_NAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(context, PAGE_NAME);
    }

}
