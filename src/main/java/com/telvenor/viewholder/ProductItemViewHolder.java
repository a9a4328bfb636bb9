/*
 * Fills one product row. The constructor looks up the six views of the inflated row once, and bind
 * copies a ProductList's picture URL, texts and price into them each time the row is shown again.
 * The picture loads through the ImageLoader passed in. The add-to-cart button's listener is left
 * to the caller, so bind only sets content.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvenor.R;
import com.telvenor.model.ProductList;

/**
 * One product of the local shop's list (ProductListActivity): picture, title, description,
 * seller, price and 加入购物车, whose click the list sets.
 */
public class ProductItemViewHolder {
    private final ImageLoader imageLoader;
    private final ImageView picView;
    private final TextView titleView;
    private final TextView descView;
    private final TextView providerView;
    private final TextView priceView;
    public final Button addToCartButton;

    public ProductItemViewHolder(View view, Context context, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        picView = (ImageView) view.findViewById(R.id.img_product);
        titleView = (TextView) view.findViewById(R.id.text_product_title);
        descView = (TextView) view.findViewById(R.id.text_product_desc);
        providerView = (TextView) view.findViewById(R.id.text_product_provider);
        priceView = (TextView) view.findViewById(R.id.text_product_price);
        addToCartButton = (Button) view.findViewById(R.id.btn_add_cart);
    }

    public void bind(ProductList product) {
        // With no options argument, the loader uses its configured default display options rather
        // than a per-row set.
        imageLoader.displayImage(product.pic, picView);
        titleView.setText(product.title);
        descView.setText(product.desc);
        providerView.setText(product.provider);
        // The price gets the currency sign and a space in front, so a price of 12.5 shows as "¥
        // 12.5".
        priceView.setText("¥ " + product.price);
    }
}
