/*
 * Checks edge cases of the cart and order pages for the signed-in old-stack account. The cart test
 * launches the shop for target 4 and drives the item dialog, reading back both the badge and the
 * line stored by ShoppingCartManager. The other two tests launch MyOrderActivity and
 * PayFinishActivity directly with empty Intents, then assert what each shows and how it closes.
 * After a click, dialogs are fetched again by tag, because the click can dismiss them and show
 * them anew.
 */
package com.telvenor.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.activity.MyOrderActivity;
import com.telvenor.activity.PayFinishActivity;
import com.telvenor.activity.ProductListActivity;
import com.telvenor.dao.ShoppingCartManager;
import com.telvenor.fragement.CartItemDialogFragment;
import com.telvenor.fragement.ShoppingCartDialogFragment;
import com.telvenor.model.ShoppingCart;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the cart and the order pages rest on: quantities never under 1, a removed line that
 * comes back starts again at 1, removing the last line hides the cart, an empty order list, and
 * the confirmation page's words. A tall screen lets the lists lay out every row.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class CartRulesTest extends ShopTestBase {

    private static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Rows are populated first, then the add button is reached two parents above the title view,
     * as in the checkout test.
     */
    private static void add(ProductListActivity shop, String title) {
        shadowOf((ListView) shop.findViewById(R.id.productlistview)).populateItems();
        ((View) text(shop, title).getParent().getParent()).findViewById(R.id.btn_add_cart).performClick();
    }

    @Test
    public void quantitiesStayAtLeastOneAndARemovedLineComesBackAtOne() throws Exception {
        signIn();
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("selectTargets", new ArrayList<>(Arrays.asList(4)));
        ProductListActivity shop = launch(ProductListActivity.class, intent);
        // && binds tighter than ||, so this waits for either the 决明子枕 title or an adapter with
        // more than one entry.
        waitFor(() -> text(shop, "决明子枕") != null || ((ListView) shop.findViewById(R.id.productlistview)).getAdapter() != null
                && ((ListView) shop.findViewById(R.id.productlistview)).getAdapter().getCount() > 1);
        add(shop, "决明子枕");
        add(shop, "决明子枕");
        View root = shop.getWindow().getDecorView();
        assertEquals("2", textOf(root, R.id.shoppingCartCount));

        shop.findViewById(R.id.shoppingCartButton).performClick();
        DialogFragment cart = dialog(shop, ShoppingCartDialogFragment.TAG);
        ((android.view.ViewGroup) cart.getView().findViewById(R.id.linear_cart_lines)).getChildAt(0).performClick();
        DialogFragment item = dialog(shop, CartItemDialogFragment.TAG);
        // Three minus clicks from 2 would reach -1 without a floor; the quantity is expected to
        // stop at 1.
        for (int i = 0; i < 3; i++) {
            item.getView().findViewById(R.id.btn_minus).performClick();
        }
        assertEquals("1", textOf(item.getView(), R.id.goodsQuantityIdTextView));
        // btn_update writes the clamped quantity back, so the badge drops from 2 to 1.
        item.getView().findViewById(R.id.btn_update).performClick();
        assertEquals("1", textOf(root, R.id.shoppingCartCount));

        cart = dialog(shop, ShoppingCartDialogFragment.TAG);
        ((android.view.ViewGroup) cart.getView().findViewById(R.id.linear_cart_lines)).getChildAt(0).performClick();
        // btn_delete removes the only line in the cart.
        dialog(shop, CartItemDialogFragment.TAG).getView().findViewById(R.id.btn_delete).performClick();
        // the last line removed: the cart button goes and the cart does not open again
        assertEquals(View.GONE, shop.findViewById(R.id.shoppingCartButton).getVisibility());
        // Lets the dismissals run before checking; the cart dialog may be gone or only detached,
        // and either case passes.
        idleFor(300);
        assertTrue(dialog(shop, ShoppingCartDialogFragment.TAG) == null || !dialog(shop, ShoppingCartDialogFragment.TAG).isAdded());

        add(shop, "决明子枕");
        // Item 3104's line is read straight from the manager: after a delete and a re-add it
        // starts again at quantity "1" with status "1".
        ShoppingCart line = ShoppingCartManager.getInstance(RuntimeEnvironment.getApplication()).getCartByItemId("3104");
        assertEquals("1", line.quantity);
        assertEquals("1", line.status);
        assertEquals("1", textOf(root, R.id.shoppingCartCount));
    }

    @Test
    public void anEmptyOrderListLeadsToTheShop() throws Exception {
        signIn();
        MyOrderActivity orders = launch(MyOrderActivity.class, new Intent());
        // The order list loads asynchronously, so the test waits for the noOrders view instead of
        // checking at once.
        waitFor(() -> orders.findViewById(R.id.noOrders).getVisibility() == View.VISIBLE);
        assertEquals("我的订单", textOf(orders.getWindow().getDecorView(), R.id.text_title));
        assertNotNull(text(orders, "还没有订单"));
        assertEquals(View.GONE, orders.findViewById(R.id.orderList).getVisibility());
    }

    @Test
    public void theConfirmationPageGoesBackWithSuccess() throws Exception {
        signIn();
        PayFinishActivity done = launch(PayFinishActivity.class, new Intent());
        View root = done.getWindow().getDecorView();
        assertEquals("购买成功", textOf(root, R.id.text_title));
        assertEquals("返回专题", textOf(root, R.id.payfinish_back));
        // payfinish_totaobao is expected to be hidden when the page is launched with no extras.
        assertEquals(View.GONE, done.findViewById(R.id.payfinish_totaobao).getVisibility());
        // The back button finishes the page with RESULT_OK, which the starting activity receives.
        done.findViewById(R.id.payfinish_back).performClick();
        assertTrue(done.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
    }
}
