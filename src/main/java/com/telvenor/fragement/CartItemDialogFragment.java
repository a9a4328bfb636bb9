/*
 * Shows one cart line, looked up through ShoppingCartManager, and lets the user step its quantity
 * before choosing an action. Stepping only updates the number on screen. Any other button packs
 * the item id, the quantity and three action flags into a Bundle, closes the dialog and hands the
 * Bundle to listener. The cart itself is never written here.
 */
package com.telvenor.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.dao.ShoppingCartManager;
import com.telvenor.model.ShoppingCart;
import com.telvenor.util.LogUtil;

/**
 * One cart line (the "itemId" argument): change its quantity with - and + (never under 1) and
 * 确定 (upd), 删除 (del) or 返回 (back), reported to listener as onAction(bundle, TAG) with the
 * item id and the quantity under "goodsQuantityIdTextView".
 */
public class CartItemDialogFragment extends ActionDialogFragment implements View.OnClickListener {
    public static final String TAG = LogUtil.makeLogTag(CartItemDialogFragment.class);

    public OnNoteActionListener listener;

    private String itemId;
    private int quantity;
    private TextView quantityView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cart_item, container, false);
        // The arguments must carry itemId, and the cart entry's quantity must be an integer
        // string, or parseInt throws.
        itemId = getArguments().getString("itemId");
        ShoppingCart cart = ShoppingCartManager.getInstance(getActivity()).getCartByItemId(itemId);
        quantity = Integer.parseInt(cart.quantity);
        ((TextView) view.findViewById(R.id.text_cart_title)).setText(cart.itemTitle);
        ((TextView) view.findViewById(R.id.text_cart_price)).setText("¥ " + cart.price);
        quantityView = (TextView) view.findViewById(R.id.goodsQuantityIdTextView);
        quantityView.setText(String.valueOf(quantity));
        for (int id : new int[]{R.id.btn_minus, R.id.btn_plus, R.id.btn_update, R.id.btn_delete, R.id.btn_item_back}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_minus || id == R.id.btn_plus) {
            // Example: from 1, minus gives max(1, 0) = 1; from 3, plus gives 4. Returning here
            // keeps the dialog open and reports nothing.
            quantity = Math.max(1, quantity + (id == R.id.btn_plus ? 1 : -1));
            quantityView.setText(String.valueOf(quantity));
            return;
        }
        Bundle b = new Bundle();
        b.putString("itemId", itemId);
        b.putString("goodsQuantityIdTextView", String.valueOf(quantity));
        // Exactly one flag is true for update, delete or back, and the quantity is sent in every
        // case.
        b.putBoolean("upd", id == R.id.btn_update);
        b.putBoolean("del", id == R.id.btn_delete);
        b.putBoolean("back", id == R.id.btn_item_back);
        // listener must be set by this point. Dismissing while allowing state loss keeps the call
        // from failing after the host has saved its state.
        dismissAllowingStateLoss();
        listener.onAction(b, TAG);
    }
}
