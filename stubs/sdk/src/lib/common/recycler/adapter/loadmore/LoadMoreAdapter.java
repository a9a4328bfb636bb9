/*
 * Stand-in for the RecyclerView load-more wrapper (lib.common.recycler.adapter.loadmore, no
 * published artifact): the same adapter as lib.recycler.adapter.base.wrapper.LoadMoreAdapter
 * (a last load-more row that calls onLoadMore when bound), under the package some files import.
 * LoadMoreAdapter.LoadMoreListener is inherited from it.
 */
package lib.common.recycler.adapter.loadmore;

import android.support.v7.widget.RecyclerView;

public class LoadMoreAdapter<T> extends lib.recycler.adapter.base.wrapper.LoadMoreAdapter<T> {

    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
