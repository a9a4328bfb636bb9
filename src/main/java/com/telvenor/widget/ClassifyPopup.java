/*
 * Drop-down popup wrapping an ExpandableListView whose SelectClassifyAdapter, built with the
 * caller's Marker, holds the groups and the current classify. Callers fill it with setGroups or
 * setClassifies, mark the current classify, then call showBelow with an anchor. dismissPopup
 * closes it only while it is showing.
 */
package com.telvenor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.telvenor.adapter.SelectClassifyAdapter;
import com.telvenor.entity.eat.ClassifyBean;
import com.telvenor.entity.eat.GroupClassify;
import com.telvenor.ui.Marker;

import java.util.List;

/**
 * Drop-down of all classifies, grouped, under the "more" button of the eat and goods tabs. The
 * classify shown on the page is highlighted; a tap on another goes to the callback, an
 * SelectClassifyViewHolder.OnClassifyClickListener.
 */
public class ClassifyPopup extends PopupWindow {
    private final ExpandableListView listView;
    private final SelectClassifyAdapter adapter;

    public ClassifyPopup(Context context, Marker callback) {
        super(context);
        listView = new ExpandableListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setGroupIndicator(null);
        listView.setDivider(null);
        listView.setChildDivider(null);
        // Groups are titles only; they stay open.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the list never collapses or expands the
                // group itself.
                return true;
            }
        });
        adapter = new SelectClassifyAdapter(context, callback);
        listView.setAdapter(adapter);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent drawable gives the window a background, which PopupWindow needs on older
        // platform versions before outside taps and the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setGroups(List<GroupClassify> groups) {
        adapter.setGroups(groups);
        // The loop runs over the adapter's count after the new groups are set; without it only the
        // group titles would show.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    public void setClassifies(List<GroupClassify> groups) {
        // Same as setGroups; setSelectedClassify likewise only forwards to setCurrentClassify.
        setGroups(groups);
    }

    public void setCurrentClassify(ClassifyBean classify) {
        adapter.setClassify(classify);
    }

    public void setSelectedClassify(ClassifyBean classify) {
        setCurrentClassify(classify);
    }

    public void showBelow(View anchor) {
        showAsDropDown(anchor);
    }

    public void dismissPopup() {
        if (isShowing()) {
            dismiss();
        }
    }
}
