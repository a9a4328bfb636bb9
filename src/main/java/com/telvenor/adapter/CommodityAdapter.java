/*
 * Backs a list that mixes two row kinds chosen from CommodityModel.type. getItemViewType picks the
 * kind, getView builds or reuses a view of that kind and binds it, and every bind also reports the
 * item to the listener as viewed. The adapter copies the given entries into its own list, which
 * setData can replace or extend.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.listener.CommodityClickListener;
import com.telvenor.model.commodity.CommodityModel;
import com.telvenor.util.ImageLoader;
import com.telvenor.viewholder.CommodityListArticleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The old store's commodity list: a commodity (type "1") shows its picture, title, price and
 * recommendation; a list entry (type "2") shows as an article row. Taps go to the listener.
 */
public class CommodityAdapter extends BaseAdapter {
    /**
     * Values returned by getItemViewType; they must stay between 0 and getViewTypeCount() - 1.
     */
    private static final int TYPE_COMMODITY = 0;
    private static final int TYPE_ARTICLE = 1;

    private final Context context;
    private final List<CommodityModel> commodities = new ArrayList<>();
    private final CommodityClickListener listener;

    public CommodityAdapter(Context context, List<CommodityModel> commodities, CommodityClickListener listener) {
        this.context = context;
        this.listener = listener;
        if (commodities != null) {
            this.commodities.addAll(commodities);
        }
    }

    /**
     * Shows the given list in place of the current one; notify redraws the list at once.
     */
    public void setData(List<CommodityModel> commodities, boolean replace, boolean notify) {
        // With replace false the new entries are appended after the current ones, as for a next
        // page; notify false leaves the redraw to the caller.
        if (replace) {
            this.commodities.clear();
        }
        if (commodities != null) {
            this.commodities.addAll(commodities);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return commodities.size();
    }

    @Override
    public CommodityModel getItem(int position) {
        return commodities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only type "2" is an article; any other value, null included, is shown as a commodity.
        return TextUtils.equals("2", getItem(position).type) ? TYPE_ARTICLE : TYPE_COMMODITY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommodityModel item = getItem(position);
        View view = convertView;
        if (getItemViewType(position) == TYPE_ARTICLE) {
            CommodityListArticleViewHolder holder;
            if (view == null) {
                view = View.inflate(context, R.layout.item_commodity_article, null);
                // The listener reaches the article holder only if it also implements
                // OnArticleClickListener; otherwise the holder gets null.
                holder = new CommodityListArticleViewHolder(context, view,
                        listener instanceof CommodityListArticleViewHolder.OnArticleClickListener
                                ? (CommodityListArticleViewHolder.OnArticleClickListener) listener : null);
                view.setTag(holder);
            } else {
                // Because the list recycles views by type, a view arriving here was built in this
                // branch and its tag is the article holder.
                holder = (CommodityListArticleViewHolder) view.getTag();
            }
            holder.bind(item);
        } else {
            if (view == null) {
                view = View.inflate(context, R.layout.item_commodity, null);
            }
            ((TextView) view.findViewById(R.id.text_commodity_title)).setText(item.title);
            ((TextView) view.findViewById(R.id.text_commodity_price)).setText(TextUtils.isEmpty(item.price) ? "" : "￥" + item.price);
            ((TextView) view.findViewById(R.id.text_commodity_tuijian)).setText(item.tuiJian);
            ((TextView) view.findViewById(R.id.text_commodity_shop)).setText(item.shopName);
            ImageView image = (ImageView) view.findViewById(R.id.img_commodity);
            // An empty image URL clears the picture, so a recycled row does not keep the previous
            // commodity's image.
            if (!TextUtils.isEmpty(item.img)) {
                ImageLoader.getInstance().loadPlainImage(context, image, item.img);
            } else {
                image.setImageDrawable(null);
            }
            // Set on each bind, so a reused view opens the commodity it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommodityClick(item);
                    }
                }
            });
        }
        // Runs on every getView, so a commodity that is scrolled back into view or redrawn is
        // reported again.
        if (listener != null) {
            listener.onCommodityViewed(item);
        }
        return view;
    }
}
