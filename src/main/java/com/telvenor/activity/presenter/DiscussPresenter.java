package com.telvenor.activity.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.telvenor.TelvenorApplication;
import com.telvenor.data.ApiClient;
import com.telvenor.model.User_User;
import com.telvenor.model.userdiscuss.DiscussModel;
import com.telvenor.model.userdiscuss.DiscussRoot;
import com.telvenor.model.userdiscuss.DiscussUser;
import com.telvenor.model.userdiscuss.ExposeReason;
import com.telvenor.pulltorefresh.PullToRefreshBase;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsLogger;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.view.EditDiscussPopupWindow;

import java.util.List;

/**
 * The discussion tab of an item (cate names the kind of item, "100" a commodity): loads its pages
 * (getDiscuss) when the list is pulled and posts the user's discussions from the edit popup.
 * Type codes told to the listener: 2 after the user's own discussion was edited, 4 after a new
 * discussion was posted, 5 when the first page was loaded again, 8 when a further page came.
 */
public class DiscussPresenter extends BasePresenter implements TabPresenter {

    public static final int TYPE_EDITED = 2;
    public static final int TYPE_POSTED = 4;
    public static final int TYPE_REFRESHED = 5;
    public static final int TYPE_MORE = 8;
    /** Page size, the same as the detail page's first load. */
    public static final int LIMIT = 100;

    private final String itemId;
    private final String cate;
    private final String title;
    private DiscussRoot discussRoot;
    private List<ExposeReason> exposeList;
    /** How many discussions are shown, i.e. the offset of the next page. */
    private int offset;
    private EditDiscussPopupWindow popupWindow;
    private PullToRefreshBase<ExpandableListView> refreshView;

    public DiscussPresenter(Context context, String itemId, String cate, String title) {
        super(context);
        this.itemId = itemId;
        this.cate = cate;
        this.title = title;
    }

    public void setExposeList(List<ExposeReason> exposeList) {
        this.exposeList = exposeList;
    }

    public List<ExposeReason> getExposeList() {
        return exposeList;
    }

    /**
     * Takes the first page that the detail page loaded itself.
     */
    public void setDiscussRoot(DiscussRoot root) {
        discussRoot = root;
        offset = countOf(root);
    }

    /**
     * The user's own discussion of the item, shown in the popup when they edit it.
     */
    public DiscussModel getDiscussModel() {
        return discussRoot == null ? null : discussRoot.myDiscuss;
    }

    /**
     * Opens the edit popup above parent: isMyDiscuss edits the user's own discussion, else a new
     * one is written.
     */
    public void show(View parent, boolean isMyDiscuss) {
        if (popupWindow == null) {
            popupWindow = new EditDiscussPopupWindow(context, this);
        }
        popupWindow.showForUser(parent, isMyDiscuss, currentDiscussUser());
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void editDiscuss(String content) {
        post(true, content);
    }

    public void replyDiscuss(String content) {
        post(false, content);
    }

    /** Loads the first page again. */
    public void refresh() {
        load(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> view) {
        refreshView = view;
        load(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> view) {
        refreshView = view;
        load(false);
    }

    private static int countOf(DiscussRoot root) {
        return root == null || root.discussList == null || root.discussList.items == null
                ? 0 : root.discussList.items.size();
    }

    private DiscussUser currentDiscussUser() {
        User_User user = TelvenorApplication.getInstance().currentUser;
        if (user == null) {
            return null;
        }
        DiscussUser discussUser = new DiscussUser();
        discussUser.nickName = user.name;
        discussUser.head_image = user.head_image;
        return discussUser;
    }

    private void load(final boolean first) {
        final int from = first ? 0 : offset;
        BaseAsyncTask<Context, String, Void, String> task = new BaseAsyncTask<Context, String, Void, String>() {
            @Override
            public String runInBackground(String... params) throws Exception {
                return ApiClient.getInstance(context).getDiscuss(itemId, LIMIT, from);
            }

            @Override
            public boolean onPostExecute(Context host, String json) {
                completeRefresh();
                DiscussRoot root = JacksonUtil.getInstance().readValue(json, DiscussRoot.class);
                if (root != null && root.isSuccess) {
                    if (first) {
                        setRoot(root);
                        setDiscussRoot(root);
                        notifyLoad(TYPE_REFRESHED);
                    } else if (countOf(root) > 0) {
                        setRootPage(root);
                        notifyLoad(TYPE_MORE);
                    }
                }
                return super.onPostExecute(host, json);
            }

            @Override
            public boolean onException(Context host, Exception e) {
                completeRefresh();
                return super.onException(host, e);
            }
        };
        task.attach(context);
        task.execute();
    }

    /** A further page, which the listener appends; the user's own discussion stays known. */
    private void setRootPage(DiscussRoot root) {
        if (root.myDiscuss == null && discussRoot != null) {
            root.myDiscuss = discussRoot.myDiscuss;
        }
        setResult(root);
        discussRoot = root;
        offset += countOf(root);
        page++;
    }

    private void completeRefresh() {
        if (refreshView != null) {
            refreshView.onRefreshComplete();
            refreshView = null;
        }
    }

    private void post(final boolean edit, final String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        BaseAsyncTask<Context, String, Void, String> task = new BaseAsyncTask<Context, String, Void, String>() {
            @Override
            public String runInBackground(String... params) throws Exception {
                ApiClient api = ApiClient.getInstance(context);
                return edit ? api.editDiscuss(itemId, cate, content) : api.replyDiscuss(itemId, cate, content);
            }

            @Override
            public boolean onPostExecute(Context host, String json) {
                DiscussRoot root = JacksonUtil.getInstance().readValue(json, DiscussRoot.class);
                if (root != null && root.isSuccess) {
                    if (discussRoot != null) {
                        discussRoot.myDiscuss = root.myDiscuss;
                    }
                    AnalyticsLogger.logItemClick(context, itemId, cate, title);
                    dismiss();
                    notifyLoad(edit ? TYPE_EDITED : TYPE_POSTED);
                } else if (root != null && !TextUtils.isEmpty(root.msg)) {
                    ToastUtil.show(context, root.msg);
                }
                return super.onPostExecute(host, json);
            }
        };
        task.attach(context);
        task.execute();
    }
}
