/*
 * Shows one article: a web header with the page, then an expandable list whose groups hold share
 * info, related goods and paged comments, plus a bottom bar for favourite, comment, cart and
 * share. initData builds the article URL from the server id, setupViews creates the header,
 * adapter and comment panel, and loadData asks the presenter for the first comment page and the
 * article record. The presenter answers through the view callbacks, each of which updates the
 * adapter and then re-expands every group. Comments accumulate in comments across pages until a
 * sort change sets needReload, and the cart icon follows EventBus messages while the activity is
 * started.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.ArticleCommentAdapter;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.ShareInfo;
import com.telvenor.entity.comment.CommentBean;
import com.telvenor.entity.comment.CommentRoot;
import com.telvenor.event.MessageEvent;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.presenter2.DiagnosisPresenter;
import com.telvenor.view.login.ArticleView;
import com.telvenor.view.login.CommentView;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedHelper;
import com.telvenor.util.FeedbackManager;
import com.telvenor.viewholder.ArticleCommentGroupViewHolder;
import com.telvenor.viewholder.ArticleCommentItemViewHolder;
import com.telvenor.viewholder.ArticleGoodsViewHolder;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.viewholder.LoadMoreViewHolder;
import com.telvenor.widget.ArticleHeader;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.PopupWindowComment;
import com.telvenor.widget.PopupWindowLogin;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleActivity extends BaseMvpActivity<ArticleView, DiagnosisPresenter> implements ArticleView,
        CommentView,
        DataFeedViewHolder.OnFeedClickListener,
        ArticleGoodsViewHolder.MoreClickListener,
        ArticleCommentItemViewHolder.CommentActionListener,
        PopupWindowComment.OnSendCommentListener,
        LoadMoreViewHolder.LoadMoreListener,
        ArticleCommentGroupViewHolder.ModeSelectListener {
    public static final String EXTRA_SERVER_ID = "server_id";

    @BindView(R.id.title_bar)
    HFTitleBar titleBar;

    @BindView(R.id.list_article)
    ExpandableListView listView;

    @BindView(R.id.linear_bottom)
    LinearLayout bottomLinearLayout;

    @BindView(R.id.check_favorite)
    CheckBox favoriteCheckBox;

    @BindView(R.id.btn_leave_message)
    Button leaveMessageButton;

    @BindView(R.id.text_cart)
    TextView cartTextView;

    @BindView(R.id.text_share)
    TextView shareTextView;

    ArticleCommentAdapter adapter;
    String serverId;
    /**
     * Fixed category sent with every presenter request and tracking event for this article.
     */
    int category = 9;
    String articleUrl;
    ArticleHeader header;
    ShareDialogFragment.ShareParams shareContent;
    PopupWindowComment commentPanel;

    /**
     * comments grows page by page; myComments holds the user's own comments, and new ones are
     * inserted at its front.
     */
    List<CommentBean> comments = new ArrayList<>();
    List<CommentBean> myComments = new ArrayList<>();

    /**
     * Compared with the number loaded to decide whether more pages exist, e.g. 20 loaded of 45
     * gives true.
     */
    int commentTotal = 0;

    /**
     * 请求数据是否重新开始
     */
    boolean needReload = false;

    /**
     * Sort order sent with every comment request and passed to the adapter; onModeSelected changes
     * it.
     */
    int sortType = 1;

    /**
     * 文章标题，用于展示在TitleBar
     */
    String title = "";

    public static void start(Activity activity, String serverId, int requestCode) {
        Intent intent = new Intent(activity, ArticleActivity.class);
        intent.putExtra(EXTRA_SERVER_ID, serverId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(Fragment fragment, String serverId, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ArticleActivity.class);
        intent.putExtra(EXTRA_SERVER_ID, serverId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCommentSuccess(CommentBean newComment) {
        showToast("留言提交成功");
        // The new comment goes to the top of the user's own list and its reply cache is emptied
        // before the adapter redraws that list.
        myComments.add(0, newComment);
        newComment.setReplyCache("");
        adapter.setHotComments(myComments, sortType);
        expandAllGroups();
        commentPanel.hide();
    }

    @Override
    public void initData() {
        super.initData();
        serverId = getIntent().getStringExtra(EXTRA_SERVER_ID);
        // With no backend configured BuildConfig.url returns the string unchanged; otherwise its
        // scheme and host are swapped for the backend, keeping the path. The server id is
        // appended, e.g. "42" gives …/article/42.
        articleUrl = com.telvenor.BuildConfig.url("https://api.app.example/v61/7.1.4/article/") + serverId;
    }

    @Override
    public void loadData() {
        // The first page is asked for with 0 where onLoadMore passes the last loaded comment id,
        // and with 1 where both onLoadMore and onModeSelected pass 2.
        presenter.saveRecord(serverId, category, 0, 1, sortType);
        presenter.loadRecord(serverId, category);
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
        commentPanel = new PopupWindowComment(context, this);
        header = new ArticleHeader(context);
        // Needs articleUrl, so initData must have run before this method.
        header.initWebView(ArticleActivity.this, articleUrl);
        listView.addHeaderView(header);

        adapter = new ArticleCommentAdapter(context, this);
        adapter.setShareTitle(serverId);
        listView.setAdapter(adapter);

        // Initial cart icon from the shared message state; later changes arrive through
        // onMessagePushIn.
        if (FeedbackManager.getInstance().getMessageBean().getMessage().hasCartGoods()) {
            cartTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_article_cart_point, 0, 0);
        } else {
            cartTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_article_cart, 0, 0);
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 文章头部滚出一定距离后在标题栏显示标题
                if (Math.abs(header.getTop()) > DensityUtils.dp2px(context, 80.0F)) {
                    titleBar.setTitle(title);
                } else {
                    titleBar.setTitle("");
                }
            }
        });
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_article);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry reloads both the web header and the comment and record requests.
        header.loadPage();
        loadData();
    }

    @Override
    public void onCommentsLoaded(CommentRoot commentRoot) {
        if (commentRoot != null) {
            //如果进行了切换之后，评论需要重新加载
            if (needReload) {
                needReload = false;
                comments.clear();
            }
            commentTotal = commentRoot.getCommentTotal();
            // The user's own comments are replaced only when the page also holds other comments;
            // when the page's list is empty or null nothing is added and only the groups are
            // re-expanded.
            if (commentRoot.getLists() != null && commentRoot.getLists().size() > 0 && commentRoot.getMyCommentBeen() != null && commentRoot.getMyCommentBeen().size() > 0) {
                comments.addAll(commentRoot.getLists());
                myComments.clear();
                myComments.addAll(commentRoot.getMyCommentBeen());
                adapter.setComments(myComments, comments, comments.size() < commentTotal, sortType);
            } else if (commentRoot.getLists() != null && commentRoot.getLists().size() > 0) {
                comments.addAll(commentRoot.getLists());
                adapter.setCommentsPage(comments, comments.size() < commentTotal, sortType);
            }
        } else {
            // A null result ends paging so the load-more row stops offering more.
            adapter.setHasMore(false);
        }
        expandAllGroups();
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
        titleBar.setOnRightClickListener(this);
        leaveMessageButton.setOnClickListener(this);
        cartTextView.setOnClickListener(this);
        shareTextView.setOnClickListener(this);

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so groups can never be collapsed by
                // tapping their headers.
                return true;
            }
        });

        favoriteCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox has already toggled itself before this runs, so for an unregistered
                // user the state is flipped back and the login popup is shown.
                if (!application.getCurrentUser().isRegister()) {
                    boolean isChecked = favoriteCheckBox.isChecked();
                    if (isChecked) {
                        favoriteCheckBox.setChecked(false);
                    } else {
                        favoriteCheckBox.setChecked(true);
                    }
                    PopupWindowLogin.showAsPopup(context, false);
                } else {
                    // RESULT_OK tells the caller the favourite state may have changed; the new
                    // checked state is sent as 1 or 0.
                    setResult(RESULT_OK);
                    if (favoriteCheckBox.isChecked()) {
                        presenter.openDetail(serverId, category, 1);
                        favoriteCheckBox.setText("已收藏");
                        EventTracker.clickArticleCollection(context, serverId, category + "", "1");
                    } else {
                        presenter.openDetail(serverId, category, 0);
                        favoriteCheckBox.setText("收藏");
                        EventTracker.clickArticleCollection(context, serverId, category + "", "0");
                    }
                }
            }
        });
    }

    /**
     * Called after every adapter change so all groups are shown open, since group clicks cannot
     * open them.
     */
    public void expandAllGroups() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    public ShareDialogFragment.ShareParams getShareContent() {
        return shareContent;
    }

    @Override
    public void onMoreClick() {
        SelectionGoodsActivity.launch(context, serverId, category);
        EventTracker.clickArticleSelection(context, serverId, category + "");
    }

    @Override
    public DiagnosisPresenter createPresenter() {
        return new DiagnosisPresenter(this, this);
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onLoadMore(Object item) {
        // With no comments loaded there is no last id to page from, so the request is skipped.
        if (comments.size() > 0) {
            presenter.saveRecord(serverId, category, comments.get(comments.size() - 1).getCommentId(), 2, sortType);
        }
    }

    public void onLoadMoreResult(boolean hasMore) {
        if (hasMore) {
            adapter.setShowGroups(true);
            expandAllGroups();
        } else {
            // With no more pages a message is shown instead of re-expanding the groups.
            showMessage(4);
        }
    }

    public void setFavoriteState(boolean isFavorite) {
        if (isFavorite) {
            favoriteCheckBox.setChecked(true);
            favoriteCheckBox.setText("已收藏");
        } else {
            favoriteCheckBox.setChecked(false);
            favoriteCheckBox.setText("收藏");
        }
    }

    public void showShareInfo(ShareInfo shareInfo) {
        // Until share info arrives shareContent stays null, and both share buttons do nothing.
        if (shareInfo != null) {
            shareContent = new ShareDialogFragment.ShareParams();
            shareContent.setTitle(shareInfo.getTitle());
            shareContent.setText(shareInfo.getContent());
            shareContent.setImage(shareInfo.getImage());
            shareContent.setUrl(shareInfo.getUrl());
            adapter.setShareInfo(shareContent);
            expandAllGroups();
            // An isMark of 1 marks the article as a favourite.
            setFavoriteState(shareInfo.getIsMark() == 1);
        }
    }

    @Override
    public void showFeeds(List<DataFeed> dataFeeds) {
        adapter.setGoods(dataFeeds);
        expandAllGroups();
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    @Override
    public void onReply(CommentBean replyComment) {
        // Replying needs a registered user; others get the login popup instead of the comment
        // panel.
        if (application.getCurrentUser().isRegister()) {
            commentPanel.setComment(replyComment);
            commentPanel.show();
        } else {
            PopupWindowLogin.showAsPopup(context, false);
        }
    }

    @Override
    public void onFeedClick(DataFeed feed) {
        FeedHelper.openFeed(ArticleActivity.this, feed, 0);
    }

    @Override
    public void onClickSend(CommentBean comment) {
        // Sends the text typed in the panel, held in the comment's reply cache, together with the
        // target's server id, category and comment id.
        presenter.saveNote(comment.getServerId(), comment.getCate(), comment.getCommentId(), comment.getReplyCache());
    }

    @Override
    public void onLoadFailed() {
        adapter.setLoadingMore(false);
        expandAllGroups();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.text_share:
            case R.id.frame_right:
                // Both the bottom share text and the title bar's right button open the share
                // dialog; only the tracking event differs.
                if (shareContent != null) {
                    if (view.getId() == R.id.frame_right) {
                        EventTracker.clickArticleShareTop(context, serverId, category + "");
                    }
                    if (view.getId() == R.id.text_share) {
                        EventTracker.clickArticleBottomShare(context, serverId, category + "");
                    }
                    new ShareDialogFragment.ShareBuilder(context)
                            .setParams(shareContent)
                            .build()
                            .show(getSupportFragmentManager(), ShareDialogFragment.tag);
                }
                break;
            case R.id.text_cart:
                openCart();
                EventTracker.clickArticleYouzanCart(context, serverId, "" + category);
                break;
            case R.id.btn_leave_message:
                EventTracker.clickArticleMessage(context, serverId, category + "");
                if (application.getCurrentUser().isRegister()) {
                    // A leave-message tap starts a fresh comment on the article itself rather than
                    // a reply.
                    commentPanel.setComment(new CommentBean(category, serverId, 0));
                    commentPanel.show();
                } else {
                    PopupWindowLogin.showAsPopup(context, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagePushIn(MessageEvent event) {
        // Swaps the cart icon to the dotted version while the pushed message reports items in the
        // cart.
        if (event.hasCartItems()) {
            cartTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_article_cart_point, 0, 0);
        } else {
            cartTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_article_cart, 0, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, so each visible period is timed separately.
        AnalyticsUtil.onPageEnd("文章页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart("文章页");
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the activity becomes visible, and EventBus throws when a
        // subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onModeSelected(int type) {
        // The next onCommentsLoaded will clear the old pages; paging restarts with 0 in place of a
        // last comment id and the new sort type.
        needReload = true;
        sortType = type;
        presenter.saveRecord(serverId, category, 0, 2, type);
    }

    @Override
    public void onPageSelected2(int position) {
        super.onPageSelected2(position);
        setResult(RESULT_OK);
        // Position 1 means favourite; RESULT_OK tells the caller the state may have changed.
        setFavoriteState(position == 1 ? true : false);
        EventTracker.clickArticleMessageIsZan(context, serverId, category + "", position + "");
    }

    @Override
    public void onZanChanged(CommentBean comment, int zan) {
        // The comment id is sent as a string together with the new zan value.
        presenter.removeRecord(comment.getCommentId() + "", zan);
    }

    @Override
    public void onCommentFailed() {
        showToast("留言提交失败");
    }
}
