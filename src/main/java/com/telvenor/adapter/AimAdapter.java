/*
 * Feeds the goal page's list with one row per goal group, each drawn by an AimViewHolder that gets
 * the group, the adapter's set of ticked goal ids and the checkbox listener. The ticked set is
 * built once from the saved ids in the constructor, and the same set object is handed to every row
 * on each bind.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvenor.R;
import com.telvenor.model.MyAimTargetsArr;
import com.telvenor.viewholder.AimViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The goal page's groups of goals; the goals saved before (ids as text) start ticked.
 */
public class AimAdapter extends BaseAdapter {

    /**
     * Read on every bind, so a listener set after the adapter is created reaches the rows bound
     * from then on.
     */
    public AimViewHolder.CheckBoxListener checkBoxListener;
    private final Context context;
    private final List<MyAimTargetsArr> groups = new ArrayList<>();
    private final Set<Integer> checked = new HashSet<>();

    public AimAdapter(Context context, List<MyAimTargetsArr> groups, String[] savedIds) {
        this.context = context;
        if (groups != null) {
            this.groups.addAll(groups);
        }
        if (savedIds != null) {
            for (String id : savedIds) {
                // isDigitsOnly is true for an empty string, so the isEmpty test is what drops
                // blank entries: " 12" adds 12, while "a3" and " " are skipped.
                if (TextUtils.isDigitsOnly(id.trim()) && !TextUtils.isEmpty(id.trim())) {
                    checked.add(Integer.valueOf(id.trim()));
                }
            }
        }
    }

    public void setData(List<MyAimTargetsArr> groups) {
        // Only the groups are replaced; the ticked set is left as it is.
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public MyAimTargetsArr getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AimViewHolder holder;
        // A fresh row keeps its holder in the tag, so a recycled row skips the inflate and only
        // rebinds.
        if (view == null) {
            view = View.inflate(context, R.layout.item_aim_group, null);
            holder = new AimViewHolder(context, view);
            view.setTag(holder);
        } else {
            holder = (AimViewHolder) view.getTag();
        }
        holder.bind(getItem(position), checked, checkBoxListener);
        return view;
    }
}
