/*
 * Shows the user's LuckyBagModel entries, one inflated row each, and hands binding and row actions
 * to LuckyBagViewHolder. A holder is created once per inflated row and stored as the view's tag.
 * When the list recycles a row, getView just rebinds that holder to the item at the new position.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvenor.R;
import com.telvenor.model.fudai.LuckyBagModel;
import com.telvenor.viewholder.LuckyBagViewHolder;

import java.util.List;

/** The user's lucky bags, one LuckyBagViewHolder row each. */
public class LuckyBagAdapter extends BaseAdapter {

    private final Context context;
    private final LuckyBagViewHolder.ItemActionListener listener;
    private List<LuckyBagModel> bags;

    public LuckyBagAdapter(Context context, List<LuckyBagModel> bags, LuckyBagViewHolder.ItemActionListener listener) {
        this.context = context;
        this.bags = bags;
        this.listener = listener;
    }

    /**
     * Replaces the list reference rather than copying it, then asks the list view to redraw.
     */
    public void setData(List<LuckyBagModel> bags) {
        this.bags = bags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return bags == null ? 0 : bags.size();
    }

    @Override
    public LuckyBagModel getItem(int position) {
        return bags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_lucky_bag, parent, false);
            // A holder is built only with a fresh view; recycled views already carry one in their
            // tag.
            convertView.setTag(new LuckyBagViewHolder(convertView, listener));
        }
        ((LuckyBagViewHolder) convertView.getTag()).bind(getItem(position));
        return convertView;
    }
}
