/*
 * Fills one product cell from a DataFeed with an image, name, description, price and a row of
 * tags, and sends taps on the cell to the holder's listener as a feed click. The constructor works
 * out two pixel sizes once per holder. The available content width sizes the tag row, and a small
 * padding unit is used by applyAlternatePadding. applyAlternatePadding mirrors the horizontal
 * padding by list position, so odd and even cells get opposite inner and outer gaps. The caller
 * invokes it separately from bind.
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
import com.telvenor.storage.ConfigStore;
import com.telvenor.ui.Marker;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.ImageLoader;
import com.telvenor.view.TagsLinearLayout;

import java.util.List;

/**
 * Description  商品
 */

public class GoodsItemViewHolder extends BaseItemViewHolder<DataFeed> {

    @BindView(R.id.img_goods)
    ImageView goodsImg;
    @BindView(R.id.text_goods_name)
    TextView goodsNameTextView;
    @BindView(R.id.text_goods_desc)
    TextView goodsDescTextView;
    @BindView(R.id.text_price)
    TextView goodsPriceTextView;
    @BindView(R.id.linear_tags)
    TagsLinearLayout tagsLinearLayout;
    @BindView(R.id.linear_parent)
    LinearLayout parentLinearLayout;
    private int contentWidth;
    private int smallPadding;

    public GoodsItemViewHolder(Context context, View topView, Marker listener) {
        super(context, topView, listener);
        // The width is the screen width minus the pixel value DensityUtils returns for 45dp. For
        // example, if 45dp comes to 135px on a 1080px screen, contentWidth is 945.
        contentWidth = ConfigStore.getInstance().getScreenWidth() - DensityUtils.dp2px(context, 45.0f);
        smallPadding = DensityUtils.dp2px(context, 7.5f);
    }

    @Override
    public void bind(final DataFeed feed) {
        // A null feed changes nothing, so the views keep whatever the previous bind set, including
        // the old click listener.
        if (feed != null) {
            ImageLoader.getInstance().loadImageAnimated(context, goodsImg, feed.getIcon(), true);
            goodsNameTextView.setText(feed.getTitle());
            goodsDescTextView.setText(feed.getDescription());
            goodsPriceTextView.setText(feed.getPrice());
            setTags(feed.getTags());
            // The listener is set again on each bind so that it captures the feed now shown. The
            // listener's type is checked only when a tap happens.
            parentLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is dropped unless the holder's listener implements
                    // OnFeedClickListener.
                    if (listener != null && listener instanceof DataFeedViewHolder.OnFeedClickListener) {
                        ((DataFeedViewHolder.OnFeedClickListener) listener).onFeedClick(feed);
                    }
                }
            });
        }
    }

    public void applyAlternatePadding(int position) {
        // Odd positions get smallPadding on the left and double on the right, and even positions
        // get the reverse. With smallPadding at 15, position 3 gives left 15 and right 30.
        // Negative odd positions give -1 from % and take the even branch.
        if(position%2==1){
            parentLinearLayout.setPadding(smallPadding,0,smallPadding*2,0);
        }else{
            parentLinearLayout.setPadding(smallPadding*2,0,smallPadding,0);
        }
    }

    public void setTags(List<Tag> tags) {
        // Integer division halves the width, so with contentWidth 945 the tags layout receives
        // 472.
        tagsLinearLayout.setTags(tags,contentWidth/2);
    }
}
