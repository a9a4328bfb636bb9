/*
 * Loads one commodity image URL into a full-width ImageView, using the loader and context
 * inherited from BaseViewHolder.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.telvenor.R;
import com.telvenor.iinterface.ViewHolderListener;

/**
 * An introduction image of a commodity, as wide as the list.
 */
public class CommodityListImageViewHolder extends BaseViewHolder<String> {
    private final ImageView imageView;

    public CommodityListImageViewHolder(Context context, View itemView, ViewHolderListener listener) {
        super(context, itemView, listener);
        imageView = (ImageView) itemView.findViewById(R.id.img_commodity_content);
    }

    @Override
    public void bind(String url) {
        // A null or empty URL leaves the ImageView untouched, so it keeps whatever picture it
        // already had.
        if (!TextUtils.isEmpty(url)) {
            imageLoader.loadPlainImage(context, imageView, url);
        }
    }
}
