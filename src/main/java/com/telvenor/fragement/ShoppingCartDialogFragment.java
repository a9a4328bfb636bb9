/*
 * Builds the cart dialog from ShoppingCartManager's current lines, one inflated row per line, and
 * shows the total from the static total method, which checkout uses again. carts is read once in
 * onCreateView, and onClick checks and sends that same list, so the dialog shows and submits one
 * snapshot. Row taps and checkout both close the dialog before calling listener, which is used
 * without a null check, so the host must set it before any tap.
 */
package com.telvenor.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvenor.R;
import com.telvenor.dao.ShoppingCartManager;
import com.telvenor.model.ModelShoppingCarts;
import com.telvenor.model.ShoppingCart;
import com.telvenor.util.LogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cart of the local shop: each line with its price and quantity, the total with the delivery
 * fees, and 去结算. A tapped line is reported to listener as onAction({itemId}, TAG); 去结算 as
 * onAction({shoppingCarts, priceTotal}, TAG). An empty cart cannot be checked out.
 */
public class ShoppingCartDialogFragment extends ActionDialogFragment implements View.OnClickListener {
    public static final String TAG = LogUtil.makeLogTag(ShoppingCartDialogFragment.class);

    public OnNoteActionListener listener;

    /**
     * Set in onCreateView. onClick can rely on it because its buttons exist only once the view has
     * been created.
     */
    private List<ShoppingCart> carts;

    /**
     * The sum of price x quantity of the lines, plus each shop's delivery fee when the shop's part
     * stays under its free-shipping sum, e.g. "93.50".
     */
    public static String total(List<ShoppingCart> carts) {
        // Sums stay in BigDecimal and are rounded only once, at the end, to two places half-up.
        BigDecimal total = BigDecimal.ZERO;
        // Shops are kept in first-seen order, but only their sums affect the result, so the order
        // does not change the total.
        Map<String, BigDecimal> shopSums = new LinkedHashMap<String, BigDecimal>();
        // Holds the last line seen for each shop. Its postFee and freeShippingCondition decide the
        // fee for the whole shop, so if a shop's lines differ, the last one wins.
        Map<String, ShoppingCart> shopLines = new HashMap<String, ShoppingCart>();
        for (ShoppingCart cart : carts) {
            BigDecimal sum = new BigDecimal(cart.price).multiply(new BigDecimal(cart.quantity));
            total = total.add(sum);
            BigDecimal shopSum = shopSums.get(cart.shopId);
            shopSums.put(cart.shopId, shopSum == null ? sum : shopSum.add(sum));
            shopLines.put(cart.shopId, cart);
        }
        for (Map.Entry<String, BigDecimal> shop : shopSums.entrySet()) {
            ShoppingCart line = shopLines.get(shop.getKey());
            // The test is strictly below the condition. Example: a shop's lines sum to 45.00 with
            // condition 50 and fee 8, which adds 8 for 53.00. At 50.00 or more nothing is added,
            // and a null fee or condition also adds nothing.
            if (line.postFee != null && line.freeShippingCondition != null
                    && shop.getValue().compareTo(BigDecimal.valueOf(line.freeShippingCondition)) < 0) {
                total = total.add(BigDecimal.valueOf(line.postFee));
            }
        }
        // An empty list gives "0.00".
        return total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_shopping_cart, container, false);
        LinearLayout lines = (LinearLayout) view.findViewById(R.id.linear_cart_lines);
        // This also fills the field that onClick checks and sends at checkout.
        carts = ShoppingCartManager.getInstance(getActivity()).getCarts();
        for (final ShoppingCart cart : carts) {
            View row = inflater.inflate(R.layout.item_cart_line, lines, false);
            ((TextView) row.findViewById(R.id.text_cart_title)).setText(cart.itemTitle);
            ((TextView) row.findViewById(R.id.text_cart_price)).setText("¥ " + cart.price);
            ((TextView) row.findViewById(R.id.text_cart_quantity)).setText("×" + cart.quantity);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("itemId", cart.itemId);
                    dismissAllowingStateLoss();
                    // For a row tap the bundle carries only the line's itemId.
                    listener.onAction(b, TAG);
                }
            });
            lines.addView(row);
        }
        view.findViewById(R.id.text_cart_empty).setVisibility(carts.isEmpty() ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.text_cart_total)).setText(getString(R.string.shoppingcarts_total,
                Float.parseFloat(total(carts))));
        view.findViewById(R.id.btn_checkout).setOnClickListener(this);
        view.findViewById(R.id.btn_cart_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_checkout) {
            // An empty cart shows a toast and leaves the dialog open, with no report.
            if (carts.isEmpty()) {
                Toast.makeText(getActivity(), "购物车是空的", Toast.LENGTH_SHORT).show();
                return;
            }
            ModelShoppingCarts model = new ModelShoppingCarts();
            // A shallow copy, so the list handed over is separate from the field.
            model.shoppingCarts = new ArrayList<ShoppingCart>(carts);
            Bundle b = new Bundle();
            b.putSerializable("shoppingCarts", model);
            // priceTotal is recomputed from the same carts, so it equals the total shown.
            b.putString("priceTotal", total(carts));
            dismissAllowingStateLoss();
            listener.onAction(b, TAG);
        } else {
            // Any other click, which here can only be the close button, just dismisses without a
            // report.
            dismissAllowingStateLoss();
        }
    }
}
