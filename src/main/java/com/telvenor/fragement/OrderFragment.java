/*
 * Lists lucky bag orders in a ListView through OrderAdapter, which the host fills with setData. In
 * each row, the bind button carries its order as the view tag and uses the fragment as its click
 * listener. onClick reads the order back from the tag and asks the host activity, cast to
 * MyLuckyBagActivity, to fetch it by orderId.
 */
package com.telvenor.fragement;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.activity.MyLuckyBagActivity;
import com.telvenor.model.fudai.LuckyBagOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The lucky bag orders bought with the user's phone, when there are several: the constitution
 * and the concerns each was made for and its shipping; "绑定" binds that order.
 */
public class OrderFragment extends BaseFragment {

    /**
     * The adapter is created with the fragment, so the rows can hand their clicks back to it. It
     * exists from construction, so setData can be called before the view is created.
     */
    private final OrderAdapter adapter = new OrderAdapter(this);

    public OrderAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lucky_bag_orders, container, false);
        ((ListView) view.findViewById(R.id.list_lucky_bag_orders)).setAdapter(adapter);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The tag was set in getView. The cast holds because only the bind buttons use this
        // fragment as their click listener.
        LuckyBagOrder order = (LuckyBagOrder) v.getTag();
        ((MyLuckyBagActivity) getActivity()).fetchLuckyBagById(order.orderId);
    }

    /** The orders shown, one row each. */
    public static class OrderAdapter extends BaseAdapter {
        private final OrderFragment fragment;
        private List<LuckyBagOrder> orders = new ArrayList<>();

        OrderAdapter(OrderFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The caller's list is stored as given, not copied. It must not be null, since getCount
         * calls size on it.
         */
        public void setData(List<LuckyBagOrder> orders) {
            this.orders = orders;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public LuckyBagOrder getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the item ID.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // Rows are recycled, so the texts, tag and listener below are set again on every call
            // and overwrite those of the previous order.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_lucky_bag_order, parent, false);
            }
            LuckyBagOrder order = getItem(position);
            ((TextView) convertView.findViewById(R.id.text_order_tizhi)).setText("体质：" + order.getTizhiName());
            ((TextView) convertView.findViewById(R.id.text_order_jianyou)).setText("兼有：" + order.getJianyouNames());
            ((TextView) convertView.findViewById(R.id.text_order_shipping)).setText(order.shippingName + " " + order.shipping);
            View bind = convertView.findViewById(R.id.btn_bind_order);
            // Updating the tag makes a recycled button point at the order now in this row.
            bind.setTag(order);
            bind.setOnClickListener(fragment);
            return convertView;
        }
    }
}
