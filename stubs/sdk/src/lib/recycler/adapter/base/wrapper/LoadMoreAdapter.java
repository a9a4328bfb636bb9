/*
 * Stand-in for the RecyclerView adapter wrappers (lib.recycler.adapter.base.wrapper, no published
 * artifact): wraps an adapter and adds the load-more view as a last row; each time that row is
 * bound (scrolled into view) the listener's onLoadMore is called.
 * Replaces the obfuscated name b.c.a.a.e.c_2 (f -> setLoadMoreView, g -> setOnLoadMoreListener;
 * c_2.b_2 -> LoadMoreAdapter.LoadMoreListener, a -> onLoadMore).
 */
package lib.recycler.adapter.base.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LoadMoreAdapter<T> extends WrapperAdapter<T> {

    private static final int LOAD_MORE_TYPE = 300000;

    private View loadMoreView;
    private LoadMoreListener loadMoreListener;

    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public void setLoadMoreView(View view) {
        loadMoreView = view;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    int headerCount() {
        return 0;
    }

    @Override
    int footerCount() {
        return loadMoreView == null ? 0 : 1;
    }

    @Override
    int extraViewType(int position) {
        return LOAD_MORE_TYPE;
    }

    @Override
    View extraView(int viewType) {
        return viewType == LOAD_MORE_TYPE ? loadMoreView : null;
    }

    @Override
    void onBindExtraRow(int position) {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
