/*
 * Lists challenge methods as MethodViewHolder rows, each holder wired to the click listener that
 * opens a method. The list starts empty, so the view can query counts before the first setData.
 * setData swaps in the caller's list and redraws. Recycled rows keep their holder in the tag and
 * are rebound to the item at their new position.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvenor.R;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.viewholder.MethodViewHolder;

import java.util.ArrayList;
import java.util.List;

/** The challenges of a category of good habits, a tap on one opens it. */
public class MethodListAdapter2 extends BaseAdapter {

    private final Context context;
    private final MethodViewHolder.MethodClickListener listener;
    private List<MethodModelV3> methods = new ArrayList<>();

    public MethodListAdapter2(Context context, MethodViewHolder.MethodClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference, so later changes to it appear on the next redraw.
     */
    public void setData(List<MethodModelV3> methods) {
        this.methods = methods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return methods.size();
    }

    @Override
    public MethodModelV3 getItem(int position) {
        return methods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_habit_method, parent, false);
            // The holder is attached once per inflated view and reused for every later bind of
            // that view.
            convertView.setTag(new MethodViewHolder(context, convertView, listener));
        }
        ((MethodViewHolder) convertView.getTag()).bind(getItem(position));
        return convertView;
    }
}
