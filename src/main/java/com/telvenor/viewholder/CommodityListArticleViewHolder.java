/*
 * Renders one commodity-list entry as an article card. bind sets the title, a description and the
 * image, then replaces the row's click listener with one tied to this item. The listener is fixed
 * at construction and may be null, in which case taps do nothing.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.commodity.CommodityModel;
import com.telvenor.util.ImageLoader;

/**
 * A list entry (type "2") of the commodity list: a picture, the list's title and description; a
 * tap hands the entry to the listener, which opens the list page.
 */
public class CommodityListArticleViewHolder {

    public interface OnArticleClickListener {
        void onCommodityClick(CommodityModel item);
    }

    private final Context context;
    private final View itemView;
    private final ImageView image;
    private final TextView titleText;
    private final TextView descText;
    private final OnArticleClickListener listener;

    public CommodityListArticleViewHolder(Context context, View itemView, OnArticleClickListener listener) {
        this.context = context;
        this.itemView = itemView;
        this.listener = listener;
        image = (ImageView) itemView.findViewById(R.id.img_article);
        titleText = (TextView) itemView.findViewById(R.id.text_article_title);
        descText = (TextView) itemView.findViewById(R.id.text_article_desc);
    }

    public void bind(final CommodityModel item) {
        titleText.setText(item.title);
        // When desc is null or empty the text falls back to tuiJian. For example, desc "" with
        // tuiJian "新品" shows "新品".
        descText.setText(TextUtils.isEmpty(item.desc) ? item.tuiJian : item.desc);
        if (!TextUtils.isEmpty(item.img)) {
            ImageLoader.getInstance().loadPlainImage(context, image, item.img);
        } else {
            // With no image URL the drawable is cleared, so a reused row does not keep the
            // previous entry's picture.
            image.setImageDrawable(null);
        }
        // A new listener is set on every bind and captures this item, so a tap always reports the
        // entry the row currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommodityClick(item);
                }
            }
        });
    }
}
