package com.telvenor.activity.presenter;

import android.content.Context;
import android.widget.ExpandableListView;

import com.telvenor.data.ApiClient;
import com.telvenor.model.BaseRoot;
import com.telvenor.model.usercomment.CommentRoot;
import com.telvenor.pulltorefresh.PullToRefreshBase;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.JacksonUtil;

/**
 * The comment tab of an item (cate names the kind of item, "100" a commodity): loads its pages
 * (getComments) when the list is pulled, in the order type asks for. Type codes told to the
 * listener: 4 when the first page was loaded again, 5 when a further page came.
 */
public class CommentPresenter extends BasePresenter implements TabPresenter {

    public static final int TYPE_REFRESHED = 4;
    public static final int TYPE_MORE = 5;
    /** Page size, the same as the detail page's first load. */
    public static final int LIMIT = 10;

    private final String itemId;
    private final String cate;
    /** The order of the comments, as the detail page's first load asks for them. */
    private int type = 1;
    /** How many comments are shown, i.e. the offset of the next page. */
    private int offset;
    private PullToRefreshBase<ExpandableListView> refreshView;

    public CommentPresenter(Context context, String itemId, String cate) {
        super(context);
        this.itemId = itemId;
        this.cate = cate;
    }

    /**
     * Takes the first page that the detail page loaded itself.
     */
    @Override
    public void setRoot(BaseRoot root) {
        super.setRoot(root);
        offset = countOf(root);
    }

    /** Loads the first page again, in the current order. */
    public void refresh() {
        load(true);
    }

    /** Loads the first page again in the order type. */
    public void reloadByType(int type) {
        this.type = type;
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

    private static int countOf(BaseRoot root) {
        if (!(root instanceof CommentRoot)) {
            return 0;
        }
        CommentRoot commentRoot = (CommentRoot) root;
        return commentRoot.comments == null || commentRoot.comments.list == null ? 0 : commentRoot.comments.list.size();
    }

    private void load(final boolean first) {
        final int from = first ? 0 : offset;
        BaseAsyncTask<Context, String, Void, String> task = new BaseAsyncTask<Context, String, Void, String>() {
            @Override
            public String runInBackground(String... params) throws Exception {
                return ApiClient.getInstance(context).getComments(itemId, from, LIMIT, type, cate);
            }

            @Override
            public boolean onPostExecute(Context host, String json) {
                completeRefresh();
                CommentRoot root = JacksonUtil.getInstance().readValue(json, CommentRoot.class);
                if (root != null && root.isSuccess) {
                    if (first) {
                        setRoot(root);
                        notifyLoad(TYPE_REFRESHED);
                    } else {
                        setResult(root);
                        offset += countOf(root);
                        page++;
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

    private void completeRefresh() {
        if (refreshView != null) {
            refreshView.onRefreshComplete();
            refreshView = null;
        }
    }
}
