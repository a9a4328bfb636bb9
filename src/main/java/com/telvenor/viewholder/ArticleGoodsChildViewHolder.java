/*
 * Shows one product card inside the article's horizontal goods list, with image, title, tags and
 * price, and passes a tap on the card to the listener when it is a
 * DataFeedViewHolder.OnFeedClickListener. The tag width is fixed in pixels once per holder and
 * handed to TagsLinearLayout on every bind. setEdgeVisibility takes the card's position and the
 * list size and shows a spacer only on the first or last card.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.Tag;
import com.telvenor.ui.Marker;
import com.telvenor.util.DensityUtils;
import com.telvenor.view.TagsLinearLayout;

import java.util.List;

public class ArticleGoodsChildViewHolder extends BaseViewHolder<DataFeed> {
    @BindView(R.id.linear_goods)
    LinearLayout goodsLinearLayout;
    @BindView(R.id.img_goods)
    ImageView goodsImageView;
    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.linear_tags)
    TagsLinearLayout tagsLinearLayout;
    @BindView(R.id.text_price)
    TextView priceTextView;
    @BindView(R.id.view_left)
    View viewLeft;
    @BindView(R.id.view_right)
    View viewRight;

    int tagsWidth;

    public ArticleGoodsChildViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
        // 126 dp is converted to pixels once here for the screen density, so every bindTags call
        // reuses the same width.
        tagsWidth = DensityUtils.dpToPx(context, 126.0F);
    }

    @Override
    public void bind(final DataFeed dataFeed) {
        // The image is loaded through the imageLoader inherited from BaseViewHolder, and dataFeed
        // is used without a null check.
        imageLoader.loadImageAnimated(context, goodsImageView,  dataFeed.getIcon(), true);
        titleTextView.setText(dataFeed.getTitle());
        bindTags(dataFeed.getTags());

        priceTextView.setText(dataFeed.getPrice());

        goodsLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null&&listener instanceof DataFeedViewHolder.OnFeedClickListener){
                    ((DataFeedViewHolder.OnFeedClickListener)listener).onFeedClick(dataFeed);
                }
            }
        });
    }

    /**
     * 设置边缘线条可见性
     *
     * @param position 位置
     * @param count    总数
     */
    public void setEdgeVisibility(int position, int count) {
        // The first-card case wins over the last-card case. With count 1, position 0 shows
        // viewLeft only. With count 4, position 3 shows viewRight only, and positions 1 and 2 show
        // neither.
        if (position == 0) {
            viewLeft.setVisibility(View.VISIBLE);
            viewRight.setVisibility(View.GONE);
        } else if (position == count - 1) {
            viewLeft.setVisibility(View.GONE);
            viewRight.setVisibility(View.VISIBLE);
        } else {
            viewLeft.setVisibility(View.GONE);
            viewRight.setVisibility(View.GONE);
        }
    }

    public void bindTags(List<Tag> tags) {
        tagsLinearLayout.setTags(tags, tagsWidth);
    }
}
