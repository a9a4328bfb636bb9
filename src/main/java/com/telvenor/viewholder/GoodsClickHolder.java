/*
 * Shows either a commodity or a method in the same small item layout. Both bind methods go through
 * show, which fills the image, title, description and price and hides the description and price
 * views when their text is empty. Each bind method then tags the row with its model and sets a new
 * click listener. A commodity tap passes the model itself, while a method tap passes the row view,
 * whose tag holds the method.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.commodity.CommodityModel;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.util.ImageLoader;

/**
 * A good or a method of a small-trouble result. A tap on a good opens it; a tap on a method goes
 * to onClickMethod with the method as the row's tag.
 */
public class GoodsClickHolder {

    public interface GoodsClickListener {
        void onGoodsClick(CommodityModel model);

        void onClickMethod(View v);
    }

    private final Context context;
    private final View itemView;
    private final ImageView image;
    private final TextView titleText;
    private final TextView descText;
    private final TextView priceText;

    public GoodsClickHolder(Context context, View itemView) {
        this.context = context;
        this.itemView = itemView;
        image = (ImageView) itemView.findViewById(R.id.img_small_item);
        titleText = (TextView) itemView.findViewById(R.id.text_small_item_title);
        descText = (TextView) itemView.findViewById(R.id.text_small_item_desc);
        priceText = (TextView) itemView.findViewById(R.id.text_small_item_price);
    }

    /**
     * Shared by both kinds of row. A null or empty image clears the drawable so a reused row keeps
     * no old picture; otherwise the image is loaded with rounded corners.
     */
    private void show(String img, String title, String desc, String price) {
        titleText.setText(title);
        descText.setText(desc);
        descText.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        priceText.setText(price);
        priceText.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(img)) {
            ImageLoader.getInstance().loadRoundedImage(context, image, img);
        } else {
            image.setImageDrawable(null);
        }
    }

    public void bindGoods(final CommodityModel model, final GoodsClickListener listener) {
        // The price gets a "￥" prefix only when it is present; for example, "29.9" shows "￥29.9",
        // and an empty price passes null, which hides the price view.
        show(model.img, model.title, model.tuiJian, TextUtils.isEmpty(model.price) ? null : "￥" + model.price);
        // The row is tagged with the model even though this listener receives the model directly.
        itemView.setTag(model);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGoodsClick(model);
                }
            }
        });
    }

    public void bindMethod(MethodModelV3 method, final GoodsClickListener listener) {
        // Methods always pass a null price, so their price view is always hidden;
        // methodDescription is used as the description.
        show(method.icon, method.getSceneAndName(), method.methodDescription, null);
        // The tag is the method here, so onClickMethod receives a view whose tag is a
        // MethodModelV3.
        itemView.setTag(method);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickMethod(v);
                }
            }
        });
    }
}
