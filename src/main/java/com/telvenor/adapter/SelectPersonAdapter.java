/*
 * Shows the signed-in user and each family member as a row with a check box, so the user can
 * choose whose recommendations are followed. The people are loaded once in the constructor into
 * persons, and shown is the subset the list currently displays. The choice lives in selectedMap,
 * keyed "0" for the user and the rid for a member, and it is compared against storedMap to decide
 * whether anything changed. Filtering replaces shown, updates the footer hint and redraws the
 * rows, but leaves selectedMap untouched, so a person who is filtered out keeps whatever choice
 * they had.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.model.User_Person;
import com.telvenor.model.User_Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the signed-in user and the family members with a check box each, for choosing whose
 * recommendations are followed. selectedMap holds the choice by key: "0" for the user, the rid for
 * a member; it starts from their stored beloved flags. Filtering by a constitution code leaves out
 * the people with that constitution ("N": not tested yet), and the footer tells how many were left
 * out.
 */
public class SelectPersonAdapter extends BaseAdapter implements Filterable {

    /**
     * Public and mutable, and read by hasSelection and canSave. It starts as a copy of storedMap,
     * so both maps always have the same keys and can differ only in their values.
     */
    public Map<String, Boolean> selectedMap = new HashMap<>();

    private final Context context;
    private final View footerView;
    /**
     * All the people, in a fixed order: the current user first, then the relations. Filtering
     * always reads from this list and never changes it.
     */
    private final List<User_Person> persons = new ArrayList<>();
    /**
     * The beloved flags as stored when the adapter was built. canSave compares the current choice
     * against this map.
     */
    private final Map<String, Boolean> storedMap = new HashMap<>();
    /**
     * Replaced wholesale by publishResults. getCount, getItem and getView index into it, so
     * positions refer to filtered rows, not to persons.
     */
    private List<User_Person> shown = new ArrayList<>();

    public SelectPersonAdapter(Context context, View footerView) {
        this.context = context;
        this.footerView = footerView;
        TelvenorApplication app = TelvenorApplication.getInstance();
        // The relations are loaded before they are read on the next lines. If app.relations is
        // still null afterwards, only the user is listed.
        app.loadRelations();
        persons.add(app.currentUser);
        if (app.relations != null) {
            persons.addAll(app.relations);
        }
        for (User_Person person : persons) {
            // Only the exact string "1" counts as chosen. Any other value, including null, is
            // stored as false.
            storedMap.put(keyOf(person), "1".equals(person.beloved));
        }
        selectedMap.putAll(storedMap);
        shown.addAll(persons);
    }

    private static String keyOf(User_Person person) {
        // The user is any person who is not a User_Relation and always gets the key "0". Members
        // get their rid, so two relations with the same rid would share a single entry in the
        // maps.
        return person instanceof User_Relation ? ((User_Relation) person).rid : "0";
    }

    public boolean hasSelection() {
        // This also counts people currently hidden by the filter, because selectedMap keeps their
        // entries.
        return selectedMap.containsValue(Boolean.TRUE);
    }

    /**
     * Whether the choice differs from what is stored.
     */
    public boolean canSave() {
        // Both maps hold the same keys, so this is true only when at least one person's flag
        // differs from the stored value. Toggling a row twice makes it false again.
        return !selectedMap.equals(storedMap);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_person, parent, false);
        }
        final User_Person person = shown.get(position);
        ((TextView) convertView.findViewById(R.id.text_name)).setText(person.name);
        ((TextView) convertView.findViewById(R.id.text_tizhi)).setText(Constant.categoryNames.get(person.tizhi));
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.check_select);
        // A key that is missing or mapped to null shows as unchecked.
        check.setChecked(Boolean.TRUE.equals(selectedMap.get(keyOf(person))));
        // A new listener is set every time the row is bound, so a recycled view always acts for
        // the person now shown in it rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check.toggle();
                // The box is toggled first and its new state is written back, so the map and the
                // box stay equal.
                selectedMap.put(keyOf(person), check.isChecked());
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<User_Person> kept = new ArrayList<>();
                for (User_Person person : persons) {
                    // An empty or null constitution is treated as "N", so filtering with "N" hides
                    // the people who have not been tested.
                    String tizhi = TextUtils.isEmpty(person.tizhi) ? "N" : person.tizhi;
                    // People whose constitution equals the constraint are removed; everyone else
                    // is kept. For example, with four people of whom one is untested, the
                    // constraint "N" keeps three.
                    if (!TextUtils.equals(tizhi, constraint)) {
                        kept.add(person);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = kept;
                results.count = kept.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shown = (List<User_Person>) results.values;
                // The number of people left out. In the example above, 4 − 3 = 1: the hint is
                // shown with the count 1 placed in front of the text. A count of zero hides the
                // hint.
                int left = persons.size() - shown.size();
                TextView hint = (TextView) footerView.findViewById(R.id.text_footer_hint);
                hint.setVisibility(left > 0 ? View.VISIBLE : View.GONE);
                hint.setText(left + "位家人还没有测试体质，测试后才能选择");
                notifyDataSetChanged();
            }
        };
    }
}
