/*
 * Read-only list of the goods in one order. The item list is passed in once at construction and
 * never replaced, and pictures are loaded with Universal Image Loader's displayImage. Each row
 * shows the picture, title, provider, the price after a yuan sign and the quantity after a
 * multiplication sign.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvenor.R;
import com.telvenor.model.UserOrderItemInfo;

import java.util.List;

/**
 * The goods of one order on OrderDetailActivity: picture, title, seller, price and quantity.
 */
public class OrderItemAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserOrderItemInfo> items;
    private final ImageLoader imageLoader;

    public OrderItemAdapter(Context context, List<UserOrderItemInfo> items, ImageLoader imageLoader) {
        this.context = context;
        this.items = items;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuse the recycled row when one is passed in; inflate only when none is available.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, parent, false);
        }
        // For price 9.9 and quantity 2 the row reads "¥ 9.9" and "×2"; the values are concatenated
        // as they are, with no number formatting.
        UserOrderItemInfo item = items.get(position);
        // The picture is requested on every bind, so a recycled row is pointed at this item's
        // image.
        imageLoader.displayImage(item.pic, (ImageView) convertView.findViewById(R.id.img_goods));
        ((TextView) convertView.findViewById(R.id.text_goods_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.text_goods_provider)).setText(item.provider);
        ((TextView) convertView.findViewById(R.id.text_goods_price)).setText("¥ " + item.price);
        ((TextView) convertView.findViewById(R.id.text_goods_quantity)).setText("×" + item.quantity);
        return convertView;
    }
}
