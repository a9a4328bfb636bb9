/*
 * Shows one DataFeed entry: its title and effect text, a clickable method area that reports the
 * entry to the listener, and a nested vertical list of its goods that is hidden when there are
 * none. The constructor sets up the nested list's adapter and layout manager once, and bind only
 * feeds them per entry. The row's bottom divider is toggled from outside through setLineVisibility
 * and keeps its last state when the holder is reused.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.DataFeedLastDividerAdapter;
import com.telvenor.entity.DataFeed;
import com.telvenor.ui.Marker;

public class SymptomDetailViewHolder extends BaseViewHolder<DataFeed> {

    @BindView(R.id.linear_method)
    LinearLayout methodLinearLayout;
    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.text_content)
    TextView contentTextView;
    @BindView(R.id.recycler_goods)
    RecyclerView recyclerView;
    @BindView(R.id.view_line)
    View lineView;

    DataFeedLastDividerAdapter goodsAdapter;

    public SymptomDetailViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
        // One adapter per holder is reused across binds; bind swaps its data instead of building a
        // new adapter.
        goodsAdapter = new DataFeedLastDividerAdapter(context, listener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // recyclerView is used right after super returns, so the view fields must already be bound
        // by then or this line throws.
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void bind(final DataFeed data) {
        titleTextView.setText(data.getTitle());
        contentTextView.setText(data.getEffect());
        methodLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only listeners that also implement DataFeedViewHolder.OnFeedClickListener
                // receive the click; any other Marker is ignored.
                if (listener != null && listener instanceof DataFeedViewHolder.OnFeedClickListener) {
                    DataFeedViewHolder.OnFeedClickListener onFeedClickListener = (DataFeedViewHolder.OnFeedClickListener) listener;
                    onFeedClickListener.onFeedClick(data);
                }
            }
        });
        // Null and empty goods lists both take the GONE branch, so the adapter is neither fed nor
        // attached for them.
        if (data.getGoods() != null && data.getGoods().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            goodsAdapter.setDataFeeds(data.getGoods());
            recyclerView.setAdapter(goodsAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void setLineVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }
}
