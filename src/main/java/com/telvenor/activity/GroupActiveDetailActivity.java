/*
 * Shows one group activity post with its likes and comments, and lets the user write a comment or
 * a reply and delete comments from a popup menu. onCreate reads the post, an optional reply target
 * and a keyboard flag from the Intent extras, builds the list with a like-names header, and then
 * starts a load through LoadCommentsTask, which rebinds the header view, the like names and the
 * comment adapter from the server response. Sending and deleting both go through submitComment and
 * CommentSubmitTask, whose onSuccess always ends by calling loadComments again. Comments sent
 * successfully here are collected in myNewComments and handed back to the caller with
 * RESULT_COMMENT_CHANGED when the title's left button is pressed.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.CommentListAdapter;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.model.ActivityShareInfo;
import com.telvenor.model.activityparam.GroupActiveDetailParam;
import com.telvenor.model.symptomgroup.CommentInfo;
import com.telvenor.model.symptomgroup.GroupActiveCommentRoot;
import com.telvenor.model.symptomgroup.GroupActiveDetailRoot;
import com.telvenor.model.symptomgroup.SymptomGroupActiveDetail;
import com.telvenor.pulltorefresh.ILoadingLayout;
import com.telvenor.pulltorefresh.PullToRefreshBase;
import com.telvenor.pulltorefresh.PullToRefreshListView;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.CommentPopupMenu;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.StringUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.viewholder.CommentViewHolder2;
import com.telvenor.widget.ActivityTitleView;
import com.telvenor.widget.GroupActiveInfoView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Acts as OnCommentActionListener so the adapter can open the comment menu for a row, and as
 * ZanClickListener so a like toggled in the header view refreshes the like names shown above the
 * comments.
 */
public class GroupActiveDetailActivity extends BaseActivity implements CommentViewHolder2.OnCommentActionListener, GroupActiveInfoView.ZanClickListener {
    public static final String TAG = LogUtil.makeLogTag(GroupActiveDetailActivity.class);
    /**
     * Set as the result code only after at least one comment was sent successfully on this page;
     * the result Intent then carries myNewComments under the key "myNewComments".
     */
    public static final int RESULT_COMMENT_CHANGED = 2001;
    private static String pageTitle = "动态评论详情页";
    private ActivityTitleView titleView;
    private TextView addCommentText;
    private EditText commentEditText;
    private GroupActiveInfoView groupActiveInfoView;
    private LinearLayout sendCommentLayout;
    /**
     * Overwritten in onCreate from the "isShowSoftKeyboard" extra, which defaults to false; when
     * false, initViews makes the edit text unfocusable by touch until the user clicks it.
     */
    private boolean showSoftKeyboard = true;
    /**
     * Latest parsed server response; activeDetail below stays the post passed in by the caller and
     * supplies the activityId for every request.
     */
    private GroupActiveDetailRoot activeDetailRoot;
    private SymptomGroupActiveDetail activeDetail;
    private PullToRefreshListView commentListView;
    private CommentListAdapter commentAdapter;
    private LinearLayout zanLayout;
    private TextView zanTextView;
    /**
     * Set only by pull-to-refresh so that LoadCommentsTask skips the full-screen loading view;
     * onStart resets it, so the next load shows the loading view again.
     */
    private boolean refreshing = false;
    /**
     * Comment being replied to, or null for a top-level comment; set from the launch extra or a
     * list tap, and cleared once a reply is sent.
     */
    private CommentInfo replyTarget;
    /**
     * Comment built by the last send; CommentSubmitTask records this field, not its own parameter,
     * in myNewComments when the server accepts it.
     */
    private CommentInfo newComment;
    private ListView listView;
    /**
     * lineHeight and sendLayoutHeight stay 0 until onWindowFocusChanged measures them; the
     * TextWatcher grows or shrinks the send bar by lineHeight for each change in lineCount.
     */
    private int lineHeight = 0;
    private int lineCount = 1;
    private int sendLayoutHeight = 0;
    private ActivityShareInfo commentMenuParam;
    private ArrayList<CommentInfo> myNewComments; //用户在本页新发布的评论
    private boolean commentsChanged = false; //本页是否有新发布的评论

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_active_detail);
        // These keys must match the ones written by start and startForResult.
        activeDetail = (SymptomGroupActiveDetail) getIntent().getSerializableExtra("groupActiveDetailParam");
        replyTarget = (CommentInfo) getIntent().getSerializableExtra("commentInfo");
        showSoftKeyboard = getIntent().getBooleanExtra("isShowSoftKeyboard", false);
        myNewComments = new ArrayList<>();
        initViews();
        // Must run after initViews, because it attaches listeners to the views found there, and
        // before initData starts the first load.
        noteFragmentStateNotSaved();
        initData();
    }

    /**
     * The context must be a FragmentActivity because of the cast below. The group and child
     * positions are not read here, but they stay on getIntent() and return to the caller, because
     * the title's back handler passes that same Intent to setResult.
     */
    public static void startForResult(GroupActiveDetailParam groupActiveDetailParam) {
        Intent intent = new Intent(groupActiveDetailParam.context, GroupActiveDetailActivity.class);
        intent.putExtra("groupActiveDetailParam", groupActiveDetailParam.groupActiveDetail);
        intent.putExtra("commentInfo", groupActiveDetailParam.commentInfo);
        intent.putExtra("isShowSoftKeyboard", groupActiveDetailParam.isShowSoftKeyboard);
        intent.putExtra("groupPosition", groupActiveDetailParam.groupPosition);
        intent.putExtra("childPosition", groupActiveDetailParam.childPosition);
        ((FragmentActivity) groupActiveDetailParam.context).startActivityForResult(intent, groupActiveDetailParam.requestCode);
    }

    /**
     * Plain launch without a result, so new comments made on the page are not reported back; any
     * Context works here.
     */
    public static void start(GroupActiveDetailParam groupActiveDetailParam) {
        Intent intent = new Intent(groupActiveDetailParam.context, GroupActiveDetailActivity.class);
        intent.putExtra("groupActiveDetailParam", groupActiveDetailParam.groupActiveDetail);
        intent.putExtra("commentInfo", groupActiveDetailParam.commentInfo);
        intent.putExtra("isShowSoftKeyboard", groupActiveDetailParam.isShowSoftKeyboard);
        groupActiveDetailParam.context.startActivity(intent);
    }

    private void initViews() {
        titleView = (ActivityTitleView) findViewById(R.id.frame_layout_title);
        addCommentText = (TextView) findViewById(R.id.text_add_comment);
        commentEditText = (EditText) findViewById(R.id.text_active_comment_content);
        groupActiveInfoView = (GroupActiveInfoView) findViewById(R.id.view_group_active_widget);
        sendCommentLayout = (LinearLayout) findViewById(R.id.linear_layout_send_comment);
        // The passed post is bound at once, so the header shows content before the network load
        // replaces it.
        groupActiveInfoView.setCommentVisible(false);
        groupActiveInfoView.bindActiveDetail(activeDetail, imageLoader);
        commentListView = (PullToRefreshListView) findViewById(R.id.list_comment_list);
        commentListView.setScrollingWhileRefreshingEnabled(true);
        // The like-names header is added before setAdapter. It becomes a list row, which is why
        // the item click handler works from the id rather than the position.
        FrameLayout headerLayout = (FrameLayout) View.inflate(context, R.layout.frame_layout_active_zan_list_big, null);
        zanLayout = (LinearLayout) headerLayout.findViewById(R.id.linear_layout_active_zan);
        zanTextView = (TextView) zanLayout.findViewById(R.id.text_active_comment_zans);
        listView = commentListView.getRefreshableView();
        listView.addHeaderView(headerLayout);
        commentAdapter = new CommentListAdapter(context, imageLoader, this);
        listView.setAdapter(commentAdapter);
        initPullToRefresh();
        if (!showSoftKeyboard) {
            commentEditText.setFocusableInTouchMode(false);
        }
    }

    private void initPullToRefresh() {
        // Sets the pull, refreshing and release labels on the loading layout returned for the
        // flags (true, false).
        ILoadingLayout pullLoadingLayout = commentListView.getLoadingLayoutProxy(true, false);
        pullLoadingLayout.setPullLabel("正在下拉...");
        pullLoadingLayout.setRefreshingLabel("正在刷新...");
        pullLoadingLayout.setReleaseLabel("完成刷新");
    }

    public void noteFragmentStateNotSaved() {
        addCommentText.setOnClickListener(this);
        commentEditText.setOnClickListener(this);
        commentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (lineCount - commentEditText.getLineCount() < 0) {
                    lineCount = commentEditText.getLineCount();
                    if (lineCount > 1 && lineCount <= 5) {
                        sendLayoutHeight = sendLayoutHeight + lineHeight;
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sendCommentLayout.getLayoutParams();
                        lp.height = sendLayoutHeight;
                        sendCommentLayout.setLayoutParams(lp);
                    }
                    //减行
                } else if (lineCount - commentEditText.getLineCount() > 0) {
                    lineCount = commentEditText.getLineCount();
                    if (lineCount >= 1 && lineCount < 5) {
                        sendLayoutHeight = sendLayoutHeight - lineHeight;
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sendCommentLayout.getLayoutParams();
                        lp.height = sendLayoutHeight;
                        sendCommentLayout.setLayoutParams(lp);
                    }
                }
            }

        });
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows report a negative id and are skipped. For a comment row, the id is
                // used as the index into commentAdapter, and the hint shows who is being replied
                // to.
                if (id >= 0) {
                    replyTarget = (CommentInfo) commentAdapter.getItem((int) id);
                    commentEditText.setHint("回复:" + replyTarget.nickName);
                }

            }
        });
        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Set before loadComments so LoadCommentsTask.onStart skips the loading view while
                // the pull indicator is visible.
                refreshing = true;
                loadComments();
            }
        });
        titleView.setLeftClickListener(new ActivityTitleView.LeftClickListener() {
            @Override
            public void onLeftClick(View view) {
                // The result is only set when a send succeeded. commentsChanged is reset so a
                // second press does not set it again, and the result Intent is the launch Intent
                // with myNewComments added.
                if (commentsChanged) {
                    getIntent().putExtra("myNewComments", myNewComments);
                    setResult(RESULT_COMMENT_CHANGED, getIntent());
                    commentsChanged = false;
                }
                hideSoftKeyboard(commentEditText);
            }
        });
        groupActiveInfoView.setZanListener(this);

    }

    private void initData() {
        // Shows the caller's like names right away, without the R.string.text_zan_nicknames
        // wrapping applied after loading.
        zanTextView.setText(Html.fromHtml(activeDetail.getAllZanNickNames()));
        if(replyTarget!=null){
            commentEditText.setHint("回复:" + replyTarget.nickName);
        }
        loadComments();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Checks run in this order: empty text, more than 2000 characters, then no network, and
        // each failure shows only a toast. Only when all pass is a CommentInfo built.
        if (id == R.id.text_add_comment) {
            if (commentEditText != null) {
                if (commentEditText.getText().length() == 0) {
                    ToastUtil.show(context, "评论的内容不能为空");
                } else if (commentEditText.getText().length() > 2000) {
                    ToastUtil.show(context, "评论字数不能超过 2000 哦！");
                } else if (!NetworkUtil.isNetworkAvailable(context)) {
                    ToastUtil.show(context, getString(R.string.no_internet_connect_hint));
                } else {
                    newComment = new CommentInfo();
                    newComment.activityId = activeDetail.activityId;
                    newComment.comment = commentEditText.getText().toString();
                    newComment.header = application.currentUser.head_image;
                    newComment.nickName = application.currentUser.name;
                    // Creation time in whole seconds since the epoch.
                    newComment.dtc = System.currentTimeMillis() / 1000;
                    // A reply copies the target's commentId, userId and nickName. replyTarget is
                    // then cleared so the next send is top-level unless another row is tapped.
                    if (replyTarget != null) {
                        newComment.commentId = replyTarget.commentId;
                        newComment.replyToUserId = replyTarget.userId;
                        newComment.replyToNickName = replyTarget.nickName;
                        replyTarget = null;
                    }
                    // The task runs asynchronously, so the text is cleared and the keyboard hidden
                    // before the server answers.
                    submitComment(CommentSubmitTask.TYPE_SEND, newComment);
                    commentEditText.getText().clear();
                    commentEditText.setHint("");
                    hideSoftKeyboard(commentEditText);
                    // Reapplies sendLayoutHeight as the TextWatcher left it after clear(). Zeroing
                    // lineHeight makes later line changes leave the height unchanged until
                    // onWindowFocusChanged measures it again.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sendCommentLayout.getLayoutParams();
                    lp.height = sendLayoutHeight;
                    sendCommentLayout.setLayoutParams(lp);
                    lineHeight = 0;
                }
            }
        } else if (id == R.id.text_active_comment_content) {
            // Touch focus is enabled only on an explicit tap, so a page opened without the
            // keyboard flag does not pop up the keyboard by itself.
            commentEditText.setFocusableInTouchMode(true);
            showSoftKeyboard(commentEditText);
        }
    }

    /**
     * Shared by the first load, pull-to-refresh and every finished submit; with no network it only
     * shows a toast.
     */
    private void loadComments() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, getString(R.string.no_internet_connect_hint));
        } else {
            LoadCommentsTask task = new LoadCommentsTask();
            task.setContext(context);
            task.execute();
        }
    }

    @Override
    public void onCommentAction(final View v, final CommentInfo comment) {
        // The menu gets share info of type 2 for this commentId and shows delete only when
        // comment.isDelete is set. Its item-click callback is wired to a delete request for this
        // comment.
        v.setTag(comment);
        commentMenuParam = new ActivityShareInfo();
        commentMenuParam.type = 2;
        commentMenuParam.targetId = comment.commentId;
        CommentPopupMenu commentPopupMenu = new CommentPopupMenu(this, true);
        if (comment.isDelete) {
            commentPopupMenu.setDeletable(true);
        } else {
            commentPopupMenu.setDeletable(false);
        }
        commentPopupMenu.setOnMenuItemClickListener(new CommentPopupMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view) {
                submitComment(CommentSubmitTask.TYPE_DELETE, comment);
            }
        });
        commentPopupMenu.setShareInfo(commentMenuParam);
        commentPopupMenu.show(v);
    }

    @Override
    public void onZanClick(SymptomGroupActiveDetail activeDetail) {
        // Uses the parameter passed by the header view, which shadows the field. Zero likes hides
        // the like row; otherwise the names are shown in the R.string.text_zan_nicknames format.
        if (activeDetail.zanCount > 0) {
            zanLayout.setVisibility(View.VISIBLE);
            String aa = getResources().getString(R.string.text_zan_nicknames, activeDetail.getAllZanNickNames());
            zanTextView.setText(Html.fromHtml(aa));
        } else {
            zanLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, pageTitle);
        AnalyticsUtil.onEvent(context, "ENTER_GROUP_FEED_DETAIL");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, pageTitle);
    }

    /**
     * type is TYPE_SEND or TYPE_DELETE and is passed boxed, together with the comment, through the
     * task's Serializable varargs.
     */
    public void submitComment(int type, CommentInfo comment) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, getString(R.string.no_internet_connect_hint));
        } else {
            CommentSubmitTask task = new CommentSubmitTask();
            task.setContext(context);
            task.execute(type, comment);
        }
    }

    /**
     * Heights are only read once the window has focus, because views have no size before layout.
     * Because it runs on every focus gain, it also restores lineHeight after a send has zeroed it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            sendLayoutHeight = sendCommentLayout.getHeight();
            lineHeight = commentEditText.getLineHeight();
        }
    }

    private final class LoadCommentsTask extends BaseAsyncTask<Context, String, String, String> {
        @Override
        public boolean onStart(Context context) {
            if (!refreshing) {
                showLoadingView();
            }
            refreshing = false;
            return super.onStart(context);
        }

        @Override
        public String runInBackground(String... params) throws Exception {
            String more = ApiClient.getInstance(GroupActiveDetailActivity.this.context).getActiveDetail(activeDetail.activityId);
            // An empty response is replaced with StringUtil.DEFAULT_RESULT so the parser in
            // onSuccess always gets a non-empty string.
            if (TextUtils.isEmpty(more)) {
                more = StringUtil.DEFAULT_RESULT;
            }
            return more;

        }

        @Override
        public boolean onSuccess(Context context, String result) {
            activeDetailRoot = JacksonUtil.getInstance().readValue(result, GroupActiveDetailRoot.class);
            // A null or unsuccessful response leaves the views unchanged, but the loading view is
            // still dismissed and the refresh completed below.
            if (activeDetailRoot != null && activeDetailRoot.isSuccess) {
                groupActiveInfoView.bindActiveDetail(activeDetailRoot.symptomGroupActiveDetail, imageLoader);
                // With no likes and no comments, the whole list, including the like header, is
                // hidden.
                if (activeDetailRoot.symptomGroupActiveDetail.zanCount == 0 && activeDetailRoot.symptomGroupActiveDetail.commentNum == 0) {
                    commentListView.setVisibility(View.GONE);
                } else {
                    commentListView.setVisibility(View.VISIBLE);
                    commentAdapter.clearComments();
                    commentAdapter.addComments(activeDetailRoot.symptomGroupActiveDetail.comments);
                    if (activeDetailRoot.symptomGroupActiveDetail.zanCount > 0) {
                        zanLayout.setVisibility(View.VISIBLE);
                        String aa = getResources().getString(R.string.text_zan_nicknames, activeDetailRoot.symptomGroupActiveDetail.getAllZanNickNames());
                        zanTextView.setText(Html.fromHtml(aa));
                    } else {
                        zanLayout.setVisibility(View.GONE);
                    }
                    // The header divider is turned off when only likes exist, so no line is drawn
                    // under the names with nothing below it.
                    if (activeDetailRoot.symptomGroupActiveDetail.commentNum == 0 && activeDetailRoot.symptomGroupActiveDetail.zanCount != 0) {
                        listView.setHeaderDividersEnabled(false);
                    } else {
                        listView.setHeaderDividersEnabled(true);
                    }
                }
            }
            dimissLoadingView();
            commentListView.onRefreshComplete();
            return super.onSuccess(context, result);
        }

        @Override
        public boolean onError(Context context, Exception e) {
            return super.onError(context, e);
        }

    }

    /**
     * params[0] is the Integer action type and params[1] the CommentInfo. actionType keeps the
     * type for onSuccess, and an unknown type sends no request and returns DEFAULT_RESULT.
     */
    public final class CommentSubmitTask extends BaseAsyncTask<Context, Serializable, String, String> {
        public static final int TYPE_SEND = 1;
        public static final int TYPE_DELETE = 2;
        private int actionType = TYPE_SEND;

        @Override
        public boolean onStart(Context context) {
            showLoadingView();
            return super.onStart(context);
        }

        @Override
        public String runInBackground(Serializable... params) throws Exception {
            String str = StringUtil.DEFAULT_RESULT;
            if ((Integer) params[0] == TYPE_SEND) {
                actionType = TYPE_SEND;
                str = ApiClient.getInstance(GroupActiveDetailActivity.this.context).sendComment((CommentInfo) params[1]);
            } else if ((Integer) params[0] == TYPE_DELETE) {
                actionType = TYPE_DELETE;
                str = ApiClient.getInstance(GroupActiveDetailActivity.this.context).deleteComment((CommentInfo) params[1]);
            }
            if (TextUtils.isEmpty(str)) {
                str = StringUtil.DEFAULT_RESULT;
            }
            return str;
        }

        @Override
        public boolean onSuccess(Context context, String result) {
            GroupActiveCommentRoot root = JacksonUtil.getInstance().readValue(result, GroupActiveCommentRoot.class);
            if (root != null) {
                if (root.isSuccess) {
                    if (actionType == TYPE_SEND) {
                        // data tells whether the server accepted the request. Only then is
                        // newComment recorded and commentsChanged set, so a rejected send is not
                        // reported to the caller.
                        if (root.data) {
                            myNewComments.add(newComment);
                            commentsChanged = true;
                            ToastUtil.show(context, "评论成功!");
                        } else {
                            ToastUtil.show(context, "评论失败!");
                        }
                    } else if (actionType == TYPE_DELETE) {
                        if (root.data) {
                            ToastUtil.show(context, "删除评论成功!");
                        } else {
                            ToastUtil.show(context, "删除评论失败!");
                        }
                    }
                }
            }
            dimissLoadingView();
            // Reloads after every response, accepted or not, so the list shows the server's
            // current comments rather than a local copy.
            loadComments();
            return super.onSuccess(context, result);
        }

        @Override
        public boolean onError(Context context, Exception e) {
            return super.onError(context, e);
        }

    }

}
