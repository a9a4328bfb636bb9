/*
 * Shows goods grouped under shop titles in an expandable list: groups come from the
 * GoodsGroupModel list and children from each group's goodsModels. Row views are reused when the
 * list hands them back, and every field and click listener is set again on each bind. setGroups
 * swaps the whole list and redraws.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.listener.GoodsItemListener;
import com.telvenor.model.goods.GoodsGroupModel;
import com.telvenor.model.goods.GoodsModel;
import com.telvenor.util.ImageLoader;

import java.util.List;

/**
 * The old goods list of a food: one group per shop (its title), the shop's goods under it, each
 * with its picture, name, price and a buy button.
 */
public class GoodsExpandAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private List<GoodsGroupModel> groups;
    private final GoodsItemListener listener;

    public GoodsExpandAdapter(Context context, List<GoodsGroupModel> groups, GoodsItemListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    public void setGroups(List<GoodsGroupModel> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null group list is treated as an empty one.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose goodsModels is null shows no children.
        List<GoodsModel> goods = groups.get(groupPosition).goodsModels;
        return goods == null ? 0 : goods.size();
    }

    @Override
    public GoodsGroupModel getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public GoodsModel getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).goodsModels.get(childPosition);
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
            convertView = View.inflate(context, R.layout.item_goods_expand_group, null);
        }
        ((TextView) convertView.findViewById(R.id.text_group_title)).setText(getGroup(groupPosition).groupTitle);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goods_expand_child, null);
        }
        final GoodsModel model = getChild(groupPosition, childPosition);
        // The picture is loaded on every bind, so a reused row replaces the previous goods' image.
        ImageLoader.getInstance().loadImageAnimated(context, (ImageView) convertView.findViewById(R.id.img_goods), model.picUrl, true);
        ((TextView) convertView.findViewById(R.id.text_goods_name)).setText(model.name);
        ((TextView) convertView.findViewById(R.id.text_price)).setText(model.price);
        // Both click listeners are set on each bind, so a reused row reports the goods it now
        // shows. The listener must be non-null, since it is called without a check.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGoodsClick(model);
            }
        });
        // The buy button reports separately from a tap on the row itself, with the same goods
        // model.
        convertView.findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGoodsBuyClick(model);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
