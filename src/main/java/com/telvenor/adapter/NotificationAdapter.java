/*
 * Expandable list of notifications keyed by day label, which also tells a PinnedHeaderListView how
 * to draw the header for the row at the top. The day map is flattened into the parallel days and
 * groups lists in the map's own iteration order, so group order is whatever the caller's map
 * yields. updateData refills both lists and notifies the view; the constructor fills them without
 * notifying. getPinnedState and configurePinnedHeader keep the pinned header showing the current
 * day and push it up as a group's last row scrolls away.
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
import com.telvenor.model.UserNotification;
import com.telvenor.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's notifications grouped by day (NotificationGrouper): a day header per group, then the
 * title, content and time of each notification; unread ones (status other than "0") in the
 * highlight colour. The day of the first visible row stays pinned at the top.
 */
public class NotificationAdapter extends BaseExpandableListAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    private final Context context;
    /**
     * days.get(i) labels groups.get(i); fill rewrites both together.
     */
    private final List<String> days = new ArrayList<>();
    private final List<List<UserNotification>> groups = new ArrayList<>();

    public NotificationAdapter(Context context, Map<String, List<UserNotification>> grouped) {
        this.context = context;
        fill(grouped);
    }

    private void fill(Map<String, List<UserNotification>> grouped) {
        // Clearing first means a null map leaves the list empty instead of keeping the old data.
        days.clear();
        groups.clear();
        if (grouped != null) {
            for (Map.Entry<String, List<UserNotification>> entry : grouped.entrySet()) {
                days.add(entry.getKey());
                groups.add(entry.getValue());
            }
        }
    }

    public void updateData(Map<String, List<UserNotification>> grouped) {
        fill(grouped);
        notifyDataSetChanged();
    }

    /**
     * Typed accessor for click handlers; getChild returns the same object typed as Object.
     */
    public UserNotification getNotification(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public int getGroupCount() {
        return days.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return days.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getNotification(groupPosition, childPosition);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_header_notification, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_group_title)).setText(days.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_notification, parent, false);
        }
        UserNotification notification = getNotification(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.text_title)).setText(notification.title);
        ((TextView) convertView.findViewById(R.id.text_content)).setText(notification.content);
        ((TextView) convertView.findViewById(R.id.text_time)).setText(notification.updateTime);
        // Set on every bind because a recycled row would otherwise keep the previous row's colour:
        // white when status is "0", the unread highlight for any other value.
        convertView.setBackgroundColor(context.getResources().getColor(TextUtils.equals(notification.status, "0")
                ? R.color.white : R.color.yellow_notification_unread_color));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getPinnedState(int groupPosition, int childPosition) {
        // Positions outside the groups, such as -1 for a non-group row, hide the pinned header.
        if (groupPosition < 0 || groupPosition >= days.size()) {
            return STATE_HIDDEN;
        }
        // On a group's last child the next header is about to arrive, so the pinned one is pushed
        // up; e.g. with 3 children, child 2 returns STATE_PUSHED_UP and children 0 and 1 return
        // STATE_PINNED.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return STATE_PUSHED_UP;
        }
        return STATE_PINNED;
    }

    /**
     * Only the day text is written, into a view expected to contain text_group_title like the
     * group header layout.
     */
    @Override
    public void configurePinnedHeader(View v, int groupPosition, int childPosition, int alpha) {
        ((TextView) v.findViewById(R.id.text_group_title)).setText(days.get(groupPosition));
    }
}
