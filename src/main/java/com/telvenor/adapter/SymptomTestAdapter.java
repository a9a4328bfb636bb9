/*
 * Shows a list of symptom tests, one row per entry in the given list, each ticked or not as the
 * selection map holds for that test. A row's view holder is made once, when its view is inflated,
 * and kept in the view's tag, so a recycled row is only rebound. The holder gets the select
 * listener. setSelectionMap swaps the map and redraws every row.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvenor.R;
import com.telvenor.model.symptomdata.UserSymptomTest;
import com.telvenor.viewholder.SymptomTestViewHolder2;

import java.util.List;
import java.util.Map;

/**
 * The items of the old symptom test, ticked as the selection map says.
 */
public class SymptomTestAdapter extends BaseAdapter {

    private final Context context;
    private final List<UserSymptomTest> tests;
    private final SymptomTestViewHolder2.OnTestSelectListener listener;
    private Map<UserSymptomTest, Boolean> selectionMap;

    public SymptomTestAdapter(Context context, List<UserSymptomTest> tests, Map<UserSymptomTest, Boolean> selectionMap,
                              SymptomTestViewHolder2.OnTestSelectListener listener) {
        this.context = context;
        this.tests = tests;
        this.selectionMap = selectionMap;
        this.listener = listener;
    }

    public void setSelectionMap(Map<UserSymptomTest, Boolean> selectionMap) {
        this.selectionMap = selectionMap;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks for a row.
        return tests == null ? 0 : tests.size();
    }

    @Override
    public UserSymptomTest getItem(int position) {
        return tests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a new view gets a holder; a reused view already carries the one built for it
            // here.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_symptom_test, parent, false);
            convertView.setTag(new SymptomTestViewHolder2(convertView, listener));
        }
        UserSymptomTest test = getItem(position);
        // A missing map, or a test with no entry, gives null; null counts as not selected, the
        // same as false.
        Boolean selected = selectionMap == null ? null : selectionMap.get(test);
        ((SymptomTestViewHolder2) convertView.getTag()).bind(test, selected != null && selected);
        return convertView;
    }
}
