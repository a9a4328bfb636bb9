/*
 * Splits a flat list of needs into up to two groups of an expandable list. 需要购买 holds needs with a
 * positive numeric goodsId and 自己准备 holds the rest, each keeping input order. titles and groups
 * are parallel lists, filled once in the constructor. Rows are drawn by
 * SymptomPrepareAdapter.bindNeed, and clicks go to the context when it implements
 * NeedActionListener.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.plan.SymptomNeed;

import java.util.ArrayList;
import java.util.List;

/**
 * The things to prepare for the old plan: the goods to buy, then what the user prepares alone.
 * Each can be ticked as ready; a good has a button to its item page.
 */
public class PreparationNeedAdapter extends BaseExpandableListAdapter {

    public interface NeedActionListener {
        void onItemDetailClick(SymptomNeed need);

        void onReadyClick(SymptomNeed need);
    }

    private final Context context;
    private final NeedActionListener listener;
    private final ExpandableListView listView;
    private final List<String> titles = new ArrayList<>();
    private final List<List<SymptomNeed>> groups = new ArrayList<>();

    public PreparationNeedAdapter(Context context, List<SymptomNeed> needs, ExpandableListView listView) {
        this.context = context;
        // Without a listening context the field is null, and row clicks are then ignored.
        this.listener = context instanceof NeedActionListener ? (NeedActionListener) context : null;
        this.listView = listView;
        List<SymptomNeed> goods = new ArrayList<>();
        List<SymptomNeed> others = new ArrayList<>();
        if (needs != null) {
            for (SymptomNeed need : needs) {
                // A goodsId of "12" makes a good, while "0", "", null, "-3" or "a1" fall into
                // others. A digit string past int range, such as "3000000000", passes the pattern
                // but makes parseInt throw NumberFormatException.
                boolean isGood = !TextUtils.isEmpty(need.goodsId) && need.goodsId.matches("\\d+")
                        && Integer.parseInt(need.goodsId) > 0;
                (isGood ? goods : others).add(need);
            }
        }
        // Empty groups are left out, so group 0 is 自己准备 when no need is a good; look groups up
        // through titles, not fixed positions.
        if (!goods.isEmpty()) {
            titles.add("需要购买");
            groups.add(goods);
        }
        if (!others.isEmpty()) {
            titles.add("自己准备");
            groups.add(others);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Expanding after each change keeps every group open. The constructor does not call this,
        // so groups are first expanded by the first notify.
        for (int i = 0; i < getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public SymptomNeed getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_prepare, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_prepare_group_title)).setText(getGroup(groupPosition));
        // The group layout's extra text is hidden on every bind, recycled or new.
        convertView.findViewById(R.id.text_prepare_group_more).setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_prepare_need, parent, false);
        }
        final SymptomNeed need = getChild(groupPosition, childPosition);
        SymptomPrepareAdapter.bindNeed(convertView, need, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // The ready check box reports readiness; any other view that bindNeed hands this
                // listener opens the item page.
                if (v.getId() == R.id.check_need_ready) {
                    listener.onReadyClick(need);
                } else {
                    listener.onItemDetailClick(need);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as a whole; actions come only through the views that bindNeed
        // wires.
        return false;
    }
}
