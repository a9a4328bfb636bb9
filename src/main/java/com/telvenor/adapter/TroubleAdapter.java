/*
 * Lists the troubles of a plan. Each row is a selectable item whose holder reports picks to the
 * given listener. Rows are built once per position and kept for the life of the adapter instead of
 * being recycled.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvenor.R;
import com.telvenor.model.planv3.MyTroubleModelV3;
import com.telvenor.viewholder.SelectableViewHolder;

import java.util.List;

/**
 * The troubles of a finished plan, each to be answered how it went.
 */
public class TroubleAdapter extends BaseAdapter {

    private final Context context;
    private final List<MyTroubleModelV3> troubles;
    private final SelectableViewHolder.OptionSelectListener listener;
    /** One row per trouble, kept, so each keeps the answer picked in it. */
    private final SparseArray<View> rows = new SparseArray<>();

    public TroubleAdapter(Context context, List<MyTroubleModelV3> troubles, SelectableViewHolder.OptionSelectListener listener) {
        this.context = context;
        this.troubles = troubles;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return troubles == null ? 0 : troubles.size();
    }

    @Override
    public MyTroubleModelV3 getItem(int position) {
        return troubles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is ignored. A position's first call inflates and binds its row; later
        // calls return that same view without binding again. A pick made in the row therefore
        // stays, but later changes to its trouble are not redrawn.
        View view = rows.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_trouble, parent, false);
            new SelectableViewHolder(view, listener).bind(getItem(position));
            // Stored rows are never removed, so their number grows to the count of positions ever
            // shown.
            rows.put(position, view);
        }
        return view;
    }
}
