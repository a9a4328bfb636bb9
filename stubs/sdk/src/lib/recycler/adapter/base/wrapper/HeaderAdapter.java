/*
 * Stand-in for the RecyclerView adapter wrappers (lib.recycler.adapter.base.wrapper, no published
 * artifact): wraps an adapter and shows the added header views above its rows and the added
 * footer views below them, in the order they were added.
 * Replaces the obfuscated name b.c.a.a.e.b_2 (d -> addHeaderView, c -> addFooterView).
 */
package lib.recycler.adapter.base.wrapper;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class HeaderAdapter<T> extends WrapperAdapter<T> {

    private static final int BASE_HEADER_TYPE = 100000;
    private static final int BASE_FOOTER_TYPE = 200000;

    private final SparseArray<View> headerViews = new SparseArray<>();
    private final SparseArray<View> footerViews = new SparseArray<>();

    public HeaderAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public void addHeaderView(View view) {
        headerViews.put(BASE_HEADER_TYPE + headerViews.size(), view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.put(BASE_FOOTER_TYPE + footerViews.size(), view);
        notifyDataSetChanged();
    }

    @Override
    int headerCount() {
        return headerViews.size();
    }

    @Override
    int footerCount() {
        return footerViews.size();
    }

    @Override
    int extraViewType(int position) {
        if (position < headerViews.size()) {
            return headerViews.keyAt(position);
        }
        return footerViews.keyAt(position - headerViews.size() - innerAdapter.getItemCount());
    }

    @Override
    View extraView(int viewType) {
        View view = headerViews.get(viewType);
        return view != null ? view : footerViews.get(viewType);
    }
}
