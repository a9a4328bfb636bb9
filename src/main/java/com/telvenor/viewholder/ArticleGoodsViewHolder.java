/*
 * Shows a horizontally scrolling row of goods under an article, plus a "more" link. The holder
 * owns a nested RecyclerView whose ArticleGoodsAdapter is built with the holder's own listener.
 * bind only hands the new list to the adapter and reattaches the link's click handler. Taps on the
 * link reach the listener only when it implements MoreClickListener.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.ArticleGoodsAdapter;
import com.telvenor.entity.DataFeed;
import com.telvenor.ui.Marker;

import java.util.List;

public class ArticleGoodsViewHolder extends BaseViewHolder<List<DataFeed>> {

    @BindView(R.id.recycler_goods)
    RecyclerView recyclerView;
    @BindView(R.id.text_more)
    TextView moreTextView;

    ArticleGoodsAdapter goodsAdapter;

    LinearLayoutManager layoutManager;

    public ArticleGoodsViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);

        // The layout manager and adapter are created once per holder. bind only swaps the
        // list, so a recycled row keeps this setup.
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is given the same listener object that this holder received.
        goodsAdapter = new ArticleGoodsAdapter(context, listener);
        recyclerView.setAdapter(goodsAdapter);
    }

    @Override
    public void bind(List<DataFeed> dataFeeds) {
        goodsAdapter.setGoods(dataFeeds);

        moreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && listener instanceof MoreClickListener) {
                    ((MoreClickListener) listener).onMoreClick();
                }
            }
        });
    }

    /**
     * This interface is not a Marker subtype, so the holder's listener must also implement it for
     * the link to report taps.
     */
    public interface MoreClickListener {
        /**
         * 更多被点击
         */
        void onMoreClick();
    }
}
