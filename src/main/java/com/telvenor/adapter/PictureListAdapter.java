/*
 * Feeds an expandable list with exactly one group. The group view is a single order-switcher
 * header built once in the constructor, and the children are the pictures in the order they were
 * added. Header button taps go through HeaderHolder to the same OnZanClickListener that each
 * picture row's PictureItemHolder receives, and the rows also get the delete listener.
 * clearPictures followed by addPictures replaces the content.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RadioGroup;

import com.telvenor.R;
import com.telvenor.model.UploadPicture;
import com.telvenor.viewholder.PictureDeleteHolder;
import com.telvenor.viewholder.PictureItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a picture activity: one group, whose header is the order switcher (newest,
 * hottest, mine), with a row per picture.
 */
public class PictureListAdapter extends BaseExpandableListAdapter {

    /** The order switcher at the head of the pictures. */
    public static class HeaderHolder implements View.OnClickListener {
        /**
         * The header's root view, returned as the group view on every call.
         */
        public final View view;
        public final RadioGroup radioGroup;
        private final PictureItemHolder.OnZanClickListener listener;

        HeaderHolder(View view, PictureItemHolder.OnZanClickListener listener) {
            this.view = view;
            this.listener = listener;
            radioGroup = (RadioGroup) view.findViewById(R.id.radio_group_order);
            view.findViewById(R.id.btn_get_last_new_data).setOnClickListener(this);
            view.findViewById(R.id.btn_get_hot_data).setOnClickListener(this);
            view.findViewById(R.id.btn_get_my_data).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatches by the clicked view's id; a view with any other id does nothing.
            int id = v.getId();
            if (id == R.id.btn_get_last_new_data) {
                listener.onLoadLastNewData(v);
            } else if (id == R.id.btn_get_hot_data) {
                listener.onLoadHotData(v);
            } else if (id == R.id.btn_get_my_data) {
                listener.onLoadMyData(v);
            }
        }
    }

    private final Context context;
    private final PictureItemHolder.OnZanClickListener listener;
    private final PictureDeleteHolder.OnDeleteClickListener deleteListener;
    private final HeaderHolder headerHolder;
    private final List<UploadPicture> pictures = new ArrayList<>();

    public PictureListAdapter(Context context, PictureItemHolder.OnZanClickListener listener,
                              PictureDeleteHolder.OnDeleteClickListener deleteListener) {
        this.context = context;
        this.listener = listener;
        this.deleteListener = deleteListener;
        // Inflated once without a parent, so the same header instance, including its radio group's
        // checked state, is kept across every redraw.
        headerHolder = new HeaderHolder(View.inflate(context, R.layout.layout_picture_order_header, null), listener);
    }

    public HeaderHolder getHeaderHolder() {
        return headerHolder;
    }

    public void addPictures(List<UploadPicture> list) {
        // Appends in order and redraws; the page passed in must be non-null.
        pictures.addAll(list);
        notifyDataSetChanged();
    }

    public void clearPictures() {
        pictures.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Always one group, even with no pictures, so the header row stays in the list while it is
        // empty.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return pictures.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group's object is the live picture list itself, not a copy.
        return pictures;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return pictures.get(childPosition);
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
        // convertView is ignored and the single header view is returned, so the header is never
        // recycled into another position.
        return headerHolder.view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PictureItemHolder holder;
        // A row without a holder is inflated once and tagged; a recycled row keeps its
        // PictureItemHolder and is only rebound to the new picture.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_picture, null);
            holder = new PictureItemHolder(convertView, listener, deleteListener);
            convertView.setTag(holder);
        } else {
            holder = (PictureItemHolder) convertView.getTag();
        }
        holder.bind(pictures.get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
