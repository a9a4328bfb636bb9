/*
 * Renders the footer of a search result list. While more results exist it shows a tappable
 * load-more layout; otherwise it shows nothing, or an empty-state image in place of the divider
 * line.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.search.SearchResult;
import com.telvenor.ui.Marker;

public class SearchFooterViewHolder extends BaseItemViewHolder<SearchResult> {

    @BindView(R.id.linear_more)
    LinearLayout loadMoreLayout;
    @BindView(R.id.img_null)
    ImageView nullImageView;
    @BindView(R.id.view_line)
    View lineView;

    public interface FooterLoadListener {
        void onFooterLoadMore();
    }

    public SearchFooterViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);

    }

    /**
     * 绑定数据到view
     *
     * @param searchResult
     * @param containCommunity 没有更多时是否显示空图
     */
    public void bindFooter(final SearchResult searchResult, boolean containCommunity) {
        // Both views are reset first because the footer is rebound as results change; without the
        // reset, an earlier no-more state would keep the line hidden.
        nullImageView.setVisibility(View.GONE);
        lineView.setVisibility(View.VISIBLE);
        if (searchResult.hasMore()) {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && listener instanceof FooterLoadListener) {
                        // The page is advanced on the shared SearchResult before the callback, so
                        // the listener sees the next page number. It advances only when the
                        // listener implements FooterLoadListener.
                        searchResult.setPage(searchResult.getPage() + 1);
                        ((FooterLoadListener) listener).onFooterLoadMore();
                    }
                }
            });
        } else {
            loadMoreLayout.setVisibility(View.GONE);
            // When containCommunity is false the footer shows only the divider line.
            if (containCommunity) {
                nullImageView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bind(SearchResult searchResult) {

    }
}
