/*
 * Holds the signed-in user's orders for a list in MyOrderActivity, and the list grows page by page
 * through addOrders. getView works out each row's state text with stateOf. It shows the pay and
 * cancel buttons only when that text is 待付款. Those buttons call back into the host activity with
 * the row's order or its orderId.
 */
package com.telvenor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.activity.MyOrderActivity;
import com.telvenor.model.UserOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of MyOrderActivity: one order each with its title, time, total and state; an open
 * unpaid order offers 付款 (host.payOrder) and 取消订单 (host.cancelOrder).
 */
public class OrderListAdapter extends BaseAdapter {
    /**
     * The adapter owns this list: each page is copied in with addAll, so later changes to a
     * caller's list are not seen here.
     */
    private final List<UserOrder> orders = new ArrayList<UserOrder>();
    private final MyOrderActivity host;

    public OrderListAdapter(List<UserOrder> orders, MyOrderActivity host) {
        this.host = host;
        addOrders(orders);
    }

    /** Appends the next page. */
    public void addOrders(List<UserOrder> more) {
        if (more != null) {
            orders.addAll(more);
        }
        // Notifies even for a null page, so the list still redraws with the orders it already has.
        notifyDataSetChanged();
    }

    public UserOrder getOrder(int index) {
        return orders.get(index);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The state the order list shows, in the order OrderDetailActivity checks them. */
    public static String stateOf(UserOrder order) {
        // The checks run in a fixed order and the first match wins. Take orderStatus "1", not
        // closed, paid, orderShipmentStatus 1 and orderFinished 2: it gives 正在配送, because the
        // shipment check comes before the finished check. The same order with shipment 2 gives
        // 已完成. Any orderStatus other than "1", null included, gives 已关闭.
        if (!"1".equals(order.orderStatus) || order.orderClosed == 1) {
            return "已关闭";
        }
        if (order.orderPaymentStatus == 0) {
            return "待付款";
        }
        if (order.orderShipmentStatus == 1) {
            return "正在配送";
        }
        if (order.orderFinished == 2) {
            return "已完成";
        }
        if (order.orderShipmentStatus == 2) {
            return "已送达";
        }
        return "已付款";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_order, parent, false);
        }
        final UserOrder order = orders.get(position);
        String state = stateOf(order);
        ((TextView) convertView.findViewById(R.id.text_order_title)).setText(order.orderTitle);
        ((TextView) convertView.findViewById(R.id.text_order_time)).setText(order.orderAddTime);
        ((TextView) convertView.findViewById(R.id.text_order_price)).setText("¥ " + order.price);
        ((TextView) convertView.findViewById(R.id.text_order_state)).setText(state);
        View actions = convertView.findViewById(R.id.linear_order_actions);
        // The actions row depends only on the state text, so changing the 待付款 text in stateOf also
        // hides the buttons.
        actions.setVisibility("待付款".equals(state) ? View.VISIBLE : View.GONE);
        // Listeners are set on every call because a recycled row would otherwise keep the handlers
        // of the order it showed before.
        convertView.findViewById(R.id.btn_order_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.payOrder(order);
            }
        });
        convertView.findViewById(R.id.btn_order_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.cancelOrder(order.orderId);
            }
        });
        return convertView;
    }
}
