/*
 * Stand-in for the RecyclerView adapter wrappers (lib.recycler.adapter.base.wrapper, no published
 * artifact): the shared part of HeaderAdapter, FooterWrapper and LoadMoreAdapter. It shows the
 * wrapped adapter's rows between extra rows before and after them, forwards the wrapped adapter's
 * change notices with shifted positions, and lets extra rows span a whole grid row.
 */
package lib.recycler.adapter.base.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
abstract class WrapperAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final RecyclerView.Adapter innerAdapter;

    WrapperAdapter(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (itemCount == 1) {
                    notifyItemMoved(fromPosition + headerCount(), toPosition + headerCount());
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }

    /** Extra rows before the wrapped adapter's rows. */
    abstract int headerCount();

    /** Extra rows after the wrapped adapter's rows. */
    abstract int footerCount();

    /** The view type of the extra row at this position. */
    abstract int extraViewType(int position);

    /** The view of an extra row's view type, or null when viewType belongs to the wrapped adapter. */
    abstract View extraView(int viewType);

    /** Called when the extra row at this position is bound. */
    void onBindExtraRow(int position) {
    }

    private boolean isExtraPosition(int position) {
        return position < headerCount() || position >= headerCount() + innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headerCount() + innerAdapter.getItemCount() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isExtraPosition(position)) {
            return extraViewType(position);
        }
        return innerAdapter.getItemViewType(position - headerCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = extraView(viewType);
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isExtraPosition(position)) {
            onBindExtraRow(position);
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - headerCount());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (isExtraPosition(position)) {
            onBindExtraRow(position);
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - headerCount(), payloads);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            final GridLayoutManager.SpanSizeLookup innerLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isExtraPosition(position)) {
                        return grid.getSpanCount();
                    }
                    return innerLookup == null ? 1 : innerLookup.getSpanSize(position - headerCount());
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (extraView(holder.getItemViewType()) == null) {
            innerAdapter.onViewAttachedToWindow(holder);
            return;
        }
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (extraView(holder.getItemViewType()) == null) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (extraView(holder.getItemViewType()) == null) {
            innerAdapter.onViewRecycled(holder);
        }
    }
}
