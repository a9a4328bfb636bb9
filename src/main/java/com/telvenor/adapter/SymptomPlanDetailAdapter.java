/*
 * Shows a flat list of plan methods, one row each, with the method's name and its dotime formatted
 * as a day by DateUtil.formatDay.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.plan.SymptomMethod;
import com.telvenor.util.DateUtil;

import java.util.List;

/**
 * The methods the user did in a plan, each with the day it was done.
 */
public class SymptomPlanDetailAdapter extends BaseAdapter {

    private final Context context;
    private final List<SymptomMethod> methods;

    public SymptomPlanDetailAdapter(Context context, List<SymptomMethod> methods) {
        this.context = context;
        this.methods = methods;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem still reads the list directly, so it must only be
        // called for positions below this count.
        return methods == null ? 0 : methods.size();
    }

    @Override
    public SymptomMethod getItem(int position) {
        return methods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when none is passed back for reuse; both texts are set again
            // on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_plan_detail, parent, false);
        }
        SymptomMethod method = getItem(position);
        ((TextView) convertView.findViewById(R.id.text_plan_detail_method)).setText(method.name);
        ((TextView) convertView.findViewById(R.id.text_plan_detail_time)).setText(DateUtil.formatDay(method.dotime));
        return convertView;
    }
}
