package com.telvenor.activity.loader;

import android.content.Context;
import android.widget.ListView;

import com.telvenor.data.ApiClient;
import com.telvenor.model.BaseRoot;
import com.telvenor.model.userprofile.UserProfileRoot;
import com.telvenor.pulltorefresh.PullToRefreshBase;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.JacksonUtil;

/**
 * Loads one kind of a user's public posts (getUserProfile of the given type) page by page for the
 * pull-to-refresh list of their profile: pulling down loads the first page again (load type 1),
 * pulling up the next one (load type 2). The listener is told after each load and reads the parsed
 * answer from getRoot.
 */
public abstract class BaseLoader implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public static final int LOAD_REFRESH = 1;
    public static final int LOAD_MORE = 2;
    public static final int PAGE_SIZE = 10;

    /**
     * Told when a page has loaded (loadType 1 the first page, 2 a further one).
     */
    public interface OnLoadListener {
        void onLoaded(int loadType);
    }

    protected final Context context;
    protected final String uid;
    private final int type;
    private OnLoadListener listener;
    private BaseRoot root;
    /**
     * How many items are shown, i.e. the offset of the next page.
     */
    protected int offset;
    private PullToRefreshBase<ListView> refreshView;

    protected BaseLoader(Context context, String uid, int type) {
        this.context = context;
        this.uid = uid;
        this.type = type;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public BaseRoot getRoot() {
        return root;
    }

    public void setRoot(BaseRoot root) {
        this.root = root;
    }

    /**
     * Takes the first page that was loaded elsewhere, so the next pull asks for the page after it.
     */
    public void setData(UserProfileRoot data) {
        offset = data == null ? 0 : countOf(data);
    }

    /**
     * How many items of this loader's kind the page holds.
     */
    protected abstract int countOf(UserProfileRoot page);

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        refreshView = view;
        load(LOAD_REFRESH, 0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        refreshView = view;
        load(LOAD_MORE, offset);
    }

    private void load(final int loadType, final int from) {
        BaseAsyncTask<Context, String, Void, String> task = new BaseAsyncTask<Context, String, Void, String>() {
            @Override
            public String runInBackground(String... params) throws Exception {
                return ApiClient.getInstance(context).getUserProfile(uid, String.valueOf(from),
                        String.valueOf(PAGE_SIZE), type);
            }

            @Override
            public boolean onPostExecute(Context host, String result) {
                UserProfileRoot page = JacksonUtil.getInstance().readValue(result, UserProfileRoot.class);
                if (page != null && page.isSuccess) {
                    root = page;
                    offset = (loadType == LOAD_REFRESH ? 0 : offset) + countOf(page);
                    finish(loadType);
                } else if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                return super.onPostExecute(host, result);
            }

            @Override
            public boolean onException(Context host, Exception e) {
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                return super.onException(host, e);
            }
        };
        task.attach(context);
        task.execute();
    }

    private void finish(int loadType) {
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
        if (listener != null && root != null) {
            listener.onLoaded(loadType);
        }
    }
}
