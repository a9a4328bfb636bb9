/*
 * Keeps no list of its own. Every count and row lookup goes through relations() to the
 * application's current relations list. After that list changes, the rows update on the next
 * notifyDataSetChanged.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.model.User_Relation;
import com.telvenor.util.ImageOptions;

import java.util.List;

/**
 * Rows of the signed-in user's family members, read from application.relations in its order each
 * time the list is drawn: head image, name and constitution (or "未测试").
 */
public class RelationAdapter extends BaseAdapter {

    private final Context context;
    private final ImageLoader imageLoader;

    public RelationAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    private List<User_Relation> relations() {
        return TelvenorApplication.getInstance().relations;
    }

    @Override
    public int getCount() {
        // A null relations list counts as zero rows.
        return relations() == null ? 0 : relations().size();
    }

    @Override
    public Object getItem(int position) {
        return relations().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_relation, parent, false);
        }
        User_Relation relation = (User_Relation) getItem(position);
        ((TextView) convertView.findViewById(R.id.text_name)).setText(relation.name);
        // An empty or "N" tizhi shows 未测试; any other value is looked up in Constant.categoryNames
        // and shown as found.
        String tizhi = relation.tizhi;
        ((TextView) convertView.findViewById(R.id.text_tizhi)).setText(
                TextUtils.isEmpty(tizhi) || "N".equals(tizhi) ? "未测试" : Constant.categoryNames.get(tizhi));
        // Without a head image, the bundled asset head_1.jpg is shown with the same head image
        // options.
        String head = TextUtils.isEmpty(relation.head_image) ? "assets://head_1.jpg" : relation.head_image;
        imageLoader.displayImage(head, (ImageView) convertView.findViewById(R.id.img_avatar),
                ImageOptions.getInstance().getHeadImageOptions());
        return convertView;
    }
}
