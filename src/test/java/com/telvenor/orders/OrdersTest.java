/*
 * Exercises OrderDetailActivity against orders the test creates on the server through ApiClient,
 * then pays or cancels them through the screen or directly in the StubServer store. Each call to
 * the detail helper launches the screen with the order id extra and waits until its status label
 * has loaded. Payment can be answered in two places: by the payment service, governed by the
 * static PayTask.paidForTests flag, and by the server's orderPaymentStatus, which pay() sets. The
 * second test shows that the success dialog appears only after the server has the order paid.
 * Cancelling is checked both in the stored order and on the screen.
 */
package com.telvenor.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telvenor.R;
import com.telvenor.activity.OrderDetailActivity;
import com.telvenor.activity.OrderIssueActivity;
import com.telvenor.data.ApiClient;
import com.telvenor.fragement.MessageDialogFragment2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Tracking an order of the old local shop (OrderDetailActivity, opened with the order id as a
 * notification opens it), paying it (the payment stand-in answers cancelled), asking about it
 * (OrderIssueActivity), and the states an order takes when it is cancelled.
 */
public class OrdersTest extends ShopTestBase {

    private static OrderDetailActivity detail(String orderId) {
        Intent intent = new Intent();
        intent.putExtra(OrderDetailActivity.EXTRA_ORDER_ID, orderId);
        OrderDetailActivity detail = launch(OrderDetailActivity.class, intent);
        // 订单状态 appears once the order has been fetched, so the assertions that follow run against
        // a loaded screen.
        waitFor(() -> text(detail, "订单状态") != null);
        return detail;
    }

    @Test
    public void trackAnOrderPayItAndAskAboutIt() throws Exception {
        signIn();
        // Two orders exist, and the screen is opened for the second one's id, whose two lines come
        // from different shops.
        order(line(3101, 1));
        String id = order(line(3102, 1), line(3103, 1));
        OrderDetailActivity detail = detail(id);

        assertEquals("当前订单状态：待付款", ((TextView) detail.findViewById(R.id.orderStatus)).getText().toString());
        assertEquals("收货人：李明", ((TextView) detail.findViewById(R.id.ordertypeandname)).getText().toString());
        assertNotNull(text(detail, "五谷杂粮礼盒"));
        assertNotNull(text(detail, "艾草泡脚包"));
        // 68 + 19.5; the second shop's 19.5 stays under its free-shipping 39, so its fee of 6 is added
        assertEquals("总金额：¥ 93.50", ((TextView) detail.findViewById(R.id.price_total)).getText().toString());
        // The fee is printed with one decimal (6.0), while the total uses two (93.50).
        assertEquals("配送费：¥ 6.0", ((TextView) detail.findViewById(R.id.shopping_post_fee)).getText().toString());

        detail.findViewById(R.id.paymentButton).performClick();
        waitFor(() -> dialog(detail, MessageDialogFragment2.TAG) != null);
        DialogFragment result = dialog(detail, MessageDialogFragment2.TAG);
        assertEquals("支付失败", ((TextView) result.getView().findViewById(R.id.text_title)).getText().toString());
        // A cancelled payment leaves orderPaymentStatus at 0 on the server.
        assertEquals(0, stored(id).get("orderPaymentStatus").getAsInt());

        // paid later; the refresh button shows it, and a paid order can be asked about
        assertEquals(View.GONE, detail.findViewById(R.id.ordersFeedback).getVisibility());
        // pay() marks the order paid on the server alone; the screen learns of it when btn_right
        // fetches again, and only then shows ordersFeedback.
        pay(id);
        detail.findViewById(R.id.btn_right).performClick();
        waitFor(() -> "当前订单状态：已付款".equals(((TextView) detail.findViewById(R.id.orderStatus)).getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ordersFeedback).getVisibility());
        detail.findViewById(R.id.ordersFeedback).performClick();
        OrderIssueActivity issue = open(nextStarted(detail));
        assertEquals("订单问题", ((TextView) issue.findViewById(R.id.text_title)).getText().toString());
        assertEquals("订单号：" + id, ((TextView) issue.findViewById(R.id.orderidShow)).getText().toString());
        // The phone row starts an ACTION_DIAL Intent carrying the number as a tel: URI, so nothing
        // is dialled without the user.
        issue.findViewById(R.id.orderissuetel).performClick();
        Intent dial = nextStarted(issue);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-820-1234", dial.getDataString());

        // an id the server has no order for: the screen stays open and says the fetch failed
        OrderDetailActivity missing = launch(OrderDetailActivity.class, new Intent().putExtra(OrderDetailActivity.EXTRA_ORDER_ID, "E404"));
        waitFor(() -> missing.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(missing.isFinishing());
    }

    @Test
    public void aPaymentCountsOnlyOnceTheServerHasTheOrderPaid() throws Exception {
        signIn();
        String id = order(line(3104, 1));
        OrderDetailActivity detail = detail(id);
        // paidForTests is static and outlives this test, so the finally block resets it whichever
        // assertion fails.
        PayTask.paidForTests = true;
        try {
            // the payment service answers paid, but the server has not seen it yet: no dialog
            detail.findViewById(R.id.paymentButton).performClick();
            // Idling, a real sleep, then idling again gives the background payment check time to
            // finish and post back before the test asserts that no dialog appeared.
            idleFor(500);
            Thread.sleep(300);
            idleFor(500);
            assertNull(dialog(detail, MessageDialogFragment2.TAG));

            pay(id);
            // The server now has the order paid, so the same click is expected to show 订单支付成功 and,
            // after the status refreshes, hide the pay button.
            detail.findViewById(R.id.paymentButton).performClick();
            waitFor(() -> dialog(detail, MessageDialogFragment2.TAG) != null);
            assertEquals("订单支付成功", ((TextView) dialog(detail, MessageDialogFragment2.TAG).getView()
                    .findViewById(R.id.text_title)).getText().toString());
            waitFor(() -> "当前订单状态：已付款".equals(((TextView) detail.findViewById(R.id.orderStatus)).getText().toString()));
            assertEquals(View.GONE, detail.findViewById(R.id.paymentButton).getVisibility());
        } finally {
            PayTask.paidForTests = false;
        }
    }

    @Test
    public void cancellingClosesOnlyAnOpenUnpaidOrder() throws Exception {
        signIn();
        ApiClient api = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        String open = order(line(3101, 2));
        String paid = order(line(3104, 1));
        pay(paid);

        // Both cancels go straight through ApiClient; only the unpaid order becomes closed, and
        // the paid one's orderClosed stays 0.
        api.cancelOrder(open);
        api.cancelOrder(paid);
        assertEquals(1, stored(open).get("orderClosed").getAsInt());
        assertEquals(0, stored(paid).get("orderClosed").getAsInt());

        OrderDetailActivity closed = detail(open);
        assertEquals("当前订单状态：已关闭", ((TextView) closed.findViewById(R.id.orderStatus)).getText().toString());
        assertEquals(View.GONE, closed.findViewById(R.id.paymentButton).getVisibility());
        // 2 x 29.90 reaches the shop's free shipping of 59
        assertEquals("配送费：¥ 0.0", ((TextView) closed.findViewById(R.id.shopping_post_fee)).getText().toString());

        // The paid order shows 订单已付款 and not 订单已取消, even after a cancel request was sent for it.
        OrderDetailActivity stillPaid = detail(paid);
        assertEquals("当前订单状态：已付款", ((TextView) stillPaid.findViewById(R.id.orderStatus)).getText().toString());
        assertEquals(View.GONE, stillPaid.findViewById(R.id.paymentButton).getVisibility());
        assertNotNull(text(stillPaid, "订单已付款"));
        assertNull(text(stillPaid, "订单已取消"));
    }
}
