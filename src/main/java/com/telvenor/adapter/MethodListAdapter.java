/*
 * Lists the methods of one type as MethodViewHolder3 rows; each holder receives the context and
 * the shared action listener. Each inflated row gets one holder, stored in its tag. Recycled rows
 * are rebound to the item now at their position.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvenor.R;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.viewholder.MethodViewHolder3;

import java.util.List;

/**
 * The methods of one type the user may add to the plan, each ticked while followed.
 */
public class MethodListAdapter extends BaseAdapter {

    private final Context context;
    private final MethodViewHolder3.MethodActionListener listener;
    private List<MethodModelV3> methods;

    public MethodListAdapter(Context context, List<MethodModelV3> methods, MethodViewHolder3.MethodActionListener listener) {
        this.context = context;
        this.methods = methods;
        this.listener = listener;
    }

    /**
     * Swaps in the caller's list (not a copy) and redraws; a null list shows no rows.
     */
    public void setData(List<MethodModelV3> methods) {
        this.methods = methods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return methods == null ? 0 : methods.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_find_method, parent, false);
            // A holder is created only for a newly inflated view; recycled views keep theirs in
            // the tag.
            convertView.setTag(new MethodViewHolder3(context, convertView, listener));
        }
        ((MethodViewHolder3) convertView.getTag()).bind(getItem(position));
        return convertView;
    }
}
