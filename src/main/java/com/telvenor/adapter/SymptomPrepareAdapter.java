/*
 * Lists the things to prepare in an ExpandableListView in one of two modes. Mode 0 has one group
 * per method, holding the needs mapped to it. Any other mode has a single group holding the flat
 * needs list, or no group when that list is empty. The hosting Context is the listener when it
 * implements SymptomPrepareListener; otherwise clicks are ignored. notifyDataSetChanged is
 * overridden to expand every group after each refresh, so setViewMode keeps all groups open, and
 * bindNeed routes a need row's check box and detail button through one click listener.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.plan.SymptomNeed;
import com.telvenor.model.planv3.MethodModelV3;

import java.util.HashMap;
import java.util.List;

/**
 * The things to prepare for a plan, grouped under the method that needs them (mode 0; a tap on a
 * method opens it) or in one list (mode 1). Each thing can be ticked as ready, and a good (goods
 * id above 0) has a button to its detail.
 */
public class SymptomPrepareAdapter extends BaseExpandableListAdapter {

    /**
     * Callbacks to the page: ticking a need, opening a method from its group header, and opening a
     * need's detail.
     */
    public interface SymptomPrepareListener {
        void onNeedCheck(SymptomNeed need);

        void onMethodClick(MethodModelV3 method);

        void onNeedDetailClick(SymptomNeed need);
    }

    /**
     * Any viewMode other than this value shows the single flat list.
     */
    private static final int MODE_GROUPED = 0;

    private final Context context;
    private final SymptomPrepareListener listener;
    private final List<SymptomNeed> needs;
    /**
     * Needs keyed by method; a method with no entry shows as a group with no children.
     */
    private final HashMap<MethodModelV3, List<SymptomNeed>> needsByMethod;
    private final List<MethodModelV3> methods;
    private final ExpandableListView listView;
    private int viewMode;

    public SymptomPrepareAdapter(Context context, List<SymptomNeed> needs, HashMap<MethodModelV3, List<SymptomNeed>> needsByMethod,
                                 List<MethodModelV3> methods, ExpandableListView listView, int viewMode) {
        this.context = context;
        // Null when the context does not implement the interface; every callback site checks for
        // that before calling.
        this.listener = context instanceof SymptomPrepareListener ? (SymptomPrepareListener) context : null;
        this.needs = needs;
        this.needsByMethod = needsByMethod;
        this.methods = methods;
        this.listView = listView;
        this.viewMode = viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Expands each group after every refresh, so a mode switch that changes the group count
        // still shows all children.
        for (int i = 0; i < getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    private List<SymptomNeed> needsOf(int groupPosition) {
        // In flat mode the only group, position 0, reads the full needs list.
        return viewMode == MODE_GROUPED ? needsByMethod.get(methods.get(groupPosition)) : needs;
    }

    @Override
    public int getGroupCount() {
        // Flat mode has one group, or none when needs is empty, so no lone header shows; needs
        // must be non-null in either mode.
        return viewMode == MODE_GROUPED ? methods.size() : (needs.isEmpty() ? 0 : 1);
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The flat group has no model object behind it.
        return viewMode == MODE_GROUPED ? methods.get(groupPosition) : null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<SymptomNeed> list = needsOf(groupPosition);
        // A method missing from needsByMethod gives null, shown as zero children.
        return list == null ? 0 : list.size();
    }

    @Override
    public SymptomNeed getChild(int groupPosition, int childPosition) {
        return needsOf(groupPosition).get(childPosition);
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
        TextView title = (TextView) convertView.findViewById(R.id.text_prepare_group_title);
        View arrow = convertView.findViewById(R.id.text_prepare_group_more);
        if (viewMode == MODE_GROUPED) {
            final MethodModelV3 method = methods.get(groupPosition);
            title.setText(method.getSceneAndName());
            arrow.setVisibility(View.VISIBLE);
            // A new listener is set on each bind, so a recycled header opens the method it now
            // shows.
            arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMethodClick(method);
                    }
                }
            });
        } else {
            title.setText("全部物品");
            // The single flat group has no method to open, so the arrow is hidden.
            arrow.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_prepare_need, parent, false);
        }
        final SymptomNeed need = getChild(groupPosition, childPosition);
        // One listener, made per bind so it holds this row's need, serves both controls and tells
        // them apart by view id: the check box goes to onNeedCheck and anything else (the detail
        // button) to onNeedDetailClick.
        bindNeed(convertView, need, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (v.getId() == R.id.check_need_ready) {
                    listener.onNeedCheck(need);
                } else {
                    listener.onNeedDetailClick(need);
                }
            }
        });
        return convertView;
    }

    /**
     * Shows a thing to prepare in a row of list_item_prepare_need; clicks on its box and on its
     * detail button go to onClick.
     */
    static void bindNeed(View row, SymptomNeed need, View.OnClickListener onClick) {
        ((TextView) row.findViewById(R.id.text_need_name)).setText(need.name);
        TextView price = (TextView) row.findViewById(R.id.text_need_price);
        // An empty or null price shows nothing; any other price gets the ￥ prefix.
        price.setText(TextUtils.isEmpty(need.price) ? "" : "￥" + need.price);
        CheckBox ready = (CheckBox) row.findViewById(R.id.check_need_ready);
        // Only isReady 1 shows as checked; any other value unchecks a recycled box.
        ready.setChecked(need.isReady == 1);
        ready.setOnClickListener(onClick);
        View detail = row.findViewById(R.id.btn_need_detail);
        // A goods id counts only when it is all digits and above 0: "0" and "12a" hide the button
        // and "42" shows it. The digit check comes before parseInt, so a non-digit id never
        // reaches it.
        boolean isGood = !TextUtils.isEmpty(need.goodsId) && need.goodsId.matches("\\d+") && Integer.parseInt(need.goodsId) > 0;
        detail.setVisibility(isGood ? View.VISIBLE : View.GONE);
        detail.setOnClickListener(onClick);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; actions go through the check box and detail button.
        return false;
    }
}
