/*
 * Shows the header above a goods item's comments: the total count, plus a "more" link that sends
 * the total and with-image counts to a listener that implements OnMoreClickListener.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.goods.GoodsCommentRoot;
import com.telvenor.ui.Marker;

/**
 * 商品评价标题viewholder
 */
public class GoodsCommentGroupViewHolder extends BaseViewHolder<GoodsCommentRoot>{
    @BindView(R.id.text_comment_count)
    TextView countTextView;

    @BindView(R.id.text_more)
    TextView lookMoreTextView;

    public GoodsCommentGroupViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bind(final GoodsCommentRoot data) {
        // Example: an all-count of 12 shows 评论（12）.
        countTextView.setText(String.format("评论（%s）",data.getAllCount()));

        lookMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored unless the Marker given at construction implements
                // OnMoreClickListener.
                if(listener != null && listener instanceof OnMoreClickListener) {
                    ((OnMoreClickListener)listener).onMoreClick(data.getAllCount(), data.getHasImgCount());
                }
            }
        });
    }

    public interface OnMoreClickListener {
        void onMoreClick(int allCount, int imgCount);
    }
}
