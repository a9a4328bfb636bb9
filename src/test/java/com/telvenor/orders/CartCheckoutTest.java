package com.telvenor.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvenor.R;
import com.telvenor.activity.MyOrderActivity;
import com.telvenor.activity.ProductListActivity;
import com.telvenor.dao.ShoppingCartManager;
import com.telvenor.fragement.CartItemDialogFragment;
import com.telvenor.fragement.CheckoutDialogFragment;
import com.telvenor.fragement.MessageDialogFragment2;
import com.telvenor.fragement.ShoppingCartDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The local shop (ProductListActivity, opened from the goals page with the chosen goals), its
 * cart button and dialogs (FragmentPayment): adding goods, changing a quantity, the totals,
 * checking out, the payment the stand-in answers as cancelled, and the order list it leads to
 * (MyOrderActivity), where an unpaid order is cancelled.
 */
public class CartCheckoutTest extends ShopTestBase {

    private static ProductListActivity shop(Integer... targets) {
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("selectTargets", new ArrayList<>(Arrays.asList(targets)));
        ProductListActivity shop = launch(ProductListActivity.class, intent);
        waitFor(() -> text(shop, "共") != null && ((ListView) shop.findViewById(R.id.productlistview)).getAdapter().getCount() > 1);
        shadowOf((ListView) shop.findViewById(R.id.productlistview)).populateItems();
        return shop;
    }

    /** The 加入购物车 button of the product row showing title. */
    private static View addButton(ProductListActivity shop, String title) {
        shadowOf((ListView) shop.findViewById(R.id.productlistview)).populateItems();
        View row = (View) text(shop, title).getParent().getParent();
        return row.findViewById(R.id.btn_add_cart);
    }

    private static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void fillTheCartCheckOutAndCancelTheUnpaidOrder() throws Exception {
        int uid = signIn();
        ProductListActivity shop = shop(1, 2);
        assertEquals("共3个结果", textOf(shop.getWindow().getDecorView(), R.id.totalResults));
        assertNull(text(shop, "决明子枕"));

        addButton(shop, "红枣枸杞茶").performClick();
        addButton(shop, "红枣枸杞茶").performClick();
        addButton(shop, "艾草泡脚包").performClick();
        assertEquals("3", textOf(shop.getWindow().getDecorView(), R.id.shoppingCartCount));

        shop.findViewById(R.id.shoppingCartButton).performClick();
        DialogFragment cart = dialog(shop, ShoppingCartDialogFragment.TAG);
        // 2 x 29.90 + 19.50, and the second shop's fee of 6 (19.50 is under its free shipping of 39)
        assertEquals("总金额：¥ 85.30", textOf(cart.getView(), R.id.text_cart_total));
        View line = ((android.view.ViewGroup) cart.getView().findViewById(R.id.linear_cart_lines)).getChildAt(1);
        assertEquals("艾草泡脚包", textOf(line, R.id.text_cart_title));
        line.performClick();

        DialogFragment item = dialog(shop, CartItemDialogFragment.TAG);
        item.getView().findViewById(R.id.btn_plus).performClick();
        item.getView().findViewById(R.id.btn_update).performClick();
        assertEquals("4", textOf(shop.getWindow().getDecorView(), R.id.shoppingCartCount));
        cart = dialog(shop, ShoppingCartDialogFragment.TAG);
        // now 39.00 in the second shop: free shipping
        assertEquals("总金额：¥ 98.80", textOf(cart.getView(), R.id.text_cart_total));
        cart.getView().findViewById(R.id.btn_checkout).performClick();

        DialogFragment checkout = dialog(shop, CheckoutDialogFragment.TAG);
        checkout.getView().findViewById(R.id.btn_pay).performClick();
        assertEquals("请填写收货人、电话和地址", ShadowToast.getTextOfLatestToast());
        ((EditText) checkout.getView().findViewById(R.id.edit_receiver)).setText("李明");
        ((EditText) checkout.getView().findViewById(R.id.edit_receiver_phone)).setText("13800000161");
        ((EditText) checkout.getView().findViewById(R.id.edit_receiver_address)).setText("文三路 1 号");
        checkout.getView().findViewById(R.id.btn_pay).performClick();

        waitFor(() -> dialog(shop, MessageDialogFragment2.TAG) != null);
        DialogFragment result = dialog(shop, MessageDialogFragment2.TAG);
        assertEquals("支付失败", textOf(result.getView(), R.id.text_title));
        assertEquals(View.GONE, shop.findViewById(R.id.shoppingCartButton).getVisibility());
        assertEquals("0", ShoppingCartManager.getInstance(RuntimeEnvironment.getApplication()).getCartCount());

        result.getView().findViewById(R.id.btn_confirm).performClick();
        MyOrderActivity orders = open(nextStarted(shop));
        waitFor(() -> text(orders, "红枣枸杞茶、艾草泡脚包") != null);
        ListView list = (ListView) orders.findViewById(R.id.orderList);
        shadowOf(list).populateItems();
        assertNotNull(text(orders, "待付款"));
        assertNotNull(text(orders, "¥ 98.80"));

        text(orders, "取消订单").performClick();
        waitFor(() -> "订单已关闭".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> text(orders, "已关闭") != null);
        JsonObject order = new com.google.gson.Gson().fromJson(
                stubserver.ShopRoutes.order(stubserver.StubServer.store(), "20261001"), JsonObject.class);
        assertEquals(1, order.get("orderClosed").getAsInt());
        assertEquals(String.valueOf(uid), order.get("uid").getAsString());
    }
}
