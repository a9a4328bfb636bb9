/*
 * Tests the web store screens without rendering them: each WebView's last loaded URL and headers
 * are read from its Robolectric shadow, and page() fetches that URL over OkHttp so the body can be
 * searched for text. The first test signs up a fresh user with Family, fills its cart and makes a
 * buy-now booking through Family.post. It then opens the store screens from the Me tab, fires a
 * page start on a paid URL to report a purchase, and checks how the back button handles history.
 * The second test opens the three old store screens for the old-stack account and checks how each
 * behaves while no Youzan sign-in arrives.
 */
package com.telvenor.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvenor.R;
import com.telvenor.activity.CommodityDetailNewActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.activity.YouZanActivity;
import com.telvenor.activity.YouZanActivityGoods;
import com.telvenor.activity.YouZanActivityNew;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.user.User;
import com.telvenor.family.Family;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The Youzan web store as the Me tab opens it (YouZanActivity: the cart, the order list, an item's
 * pay page and the purchase it reports), and the old store pages (YouZanActivityGoods, the buy
 * page of a commodity's detail, YouZanActivityNew), whose Youzan sign-in the stand-in answers as
 * not signed in.
 */
public class YouzanStoreTest extends ShopTestBase {

    /** GETs the page the web view loaded, with the headers it sent. */
    private static String page(WebView webView) throws Exception {
        // The request copies the extra headers the screen passed with its URL; a WebView may have
        // none, hence the null check.
        Request.Builder request = new Request.Builder().url(shadowOf(webView).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(webView).getLastAdditionalHttpHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /**
     * Clicks a row of the Me tab, opens the YouZanActivity that the click started, and waits until
     * its WebView has been given a URL.
     */
    private static YouZanActivity fromMeTab(TabHostActivity tabs, int row) throws Exception {
        tabs.findViewById(row).performClick();
        YouZanActivity store = open(nextStarted(tabs));
        waitFor(() -> shadowOf((WebView) store.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        return store;
    }

    @Test
    public void cartOrdersAndBuyingFromTheMeTab() throws Exception {
        Object[] reg = Family.register("13800000162");
        TelvenorApplication.getInstance().setToken((String) reg[0]);
        TelvenorApplication.getInstance().login((User) reg[1]);
        // Two cart entries are added through join_cart before the app starts: g1 ×2 at 39.00 and
        // g2 ×1 at 28.00, which the cart page must list as "×2 ¥39.00" and "×1 ¥28.00".
        Family.post("hfmall/cart/join_cart/", reg, new FormBody.Builder().add("goods_id", "g1").add("price", "39.00").add("num", "2"));
        Family.post("hfmall/cart/join_cart/", reg, new FormBody.Builder().add("goods_id", "g2").add("price", "28.00").add("num", "1"));

        TabHostActivity tabs = launch(TabHostActivity.class, new Intent());
        // Tab index 4 holds the relative_cart and relative_order rows clicked below; idling lets
        // the tab's content come up first.
        tabs.getTabHost().setCurrentTab(4);
        idleFor(500);

        YouZanActivity cart = fromMeTab(tabs, R.id.relative_cart);
        assertEquals("过日子商城", ((TextView) cart.findViewById(R.id.text_title)).getText().toString());
        String cartPage = page((WebView) cart.findViewById(R.id.webview));
        assertTrue(cartPage, cartPage.contains("×2 ¥39.00") && cartPage.contains("×1 ¥28.00"));

        YouZanActivity orders = fromMeTab(tabs, R.id.relative_order);
        // Before anything is bought, the order list page is expected to show no orders.
        assertTrue(page((WebView) orders.findViewById(R.id.webview)).contains("还没有订单"));

        // buying g2 now, as the goods page does: its pay page, then the paid page the regular matches
        JsonObject book = Family.post("hfmall/cart/buynow/", reg, new FormBody.Builder().add("goods_id", "g2").add("price", "28.00").add("num", "1"));
        // The buynow reply carries the pay page URL and a book_key, and both are passed to
        // startWithParams.
        String payUrl = book.getAsJsonObject("data").get("url").getAsString();
        // The third argument is a regex for the paid page: for .../yz/paid?tid=E77 it matches, and
        // group 1 captures E77.
        YouZanActivity.startWithParams(tabs, payUrl, "yz/paid\\?tid=(E\\d+)", "g2",
                book.getAsJsonObject("data").get("book_key").getAsString());
        YouZanActivity pay = open(nextStarted(tabs));
        WebView payView = (WebView) pay.findViewById(R.id.webview);
        waitFor(() -> shadowOf(payView).getLastLoadedUrl() != null);
        assertTrue(page(payView).contains("去支付"));
        // Calling the WebViewClient's onPageStarted with a URL that matches the regex takes the
        // place of the store redirecting to its paid page; the screen reports E77, and the test
        // waits until the server lists it among the user's orders.
        shadowOf(payView).getWebViewClient().onPageStarted(payView, StubServer.baseUrl() + "/yz/paid?tid=E77", null);
        waitFor(() -> StubServer.store().orderIds(((User) reg[1]).getUid()).contains("E77"));

        YouZanActivity after = fromMeTab(tabs, R.id.relative_order);
        assertTrue(page((WebView) after.findViewById(R.id.webview)).contains("E77"));

        // the title bar's back goes one page back, not two, while the store has pages behind it
        WebView afterView = (WebView) after.findViewById(R.id.webview);
        // Three history entries are pushed so that the WebView can go back; a single frame_left
        // click must call goBack exactly once and leave the activity open.
        shadowOf(afterView).pushEntryToHistory(shadowOf(afterView).getLastLoadedUrl());
        shadowOf(afterView).pushEntryToHistory(StubServer.baseUrl() + "/yz/goods/g2");
        shadowOf(afterView).pushEntryToHistory(StubServer.baseUrl() + "/yz/paid?tid=E77");
        after.findViewById(R.id.frame_left).performClick();
        assertEquals(1, shadowOf(afterView).getGoBackInvocations());
        assertFalse(after.isFinishing());
    }

    @Test
    public void oldStorePagesWaitForAYouzanSignInThatNeverComes() throws Exception {
        signIn();
        // A bare Activity is launched only so that the old store screens have something to be
        // started from.
        android.app.Activity host = launch(android.app.Activity.class, new Intent());
        YouZanActivityGoods.start(host, StubServer.baseUrl() + "/yz/goods/g1", null, "yz/paid\\?tid=(E\\d+)");
        YouZanActivityGoods goods = open(nextStarted(host));
        idleFor(100);
        // The old goods screen shows this sign-in toast right after it opens.
        assertEquals("未登录有赞，无法同步用户", ShadowToast.getTextOfLatestToast());
        assertEquals("购买", ((TextView) goods.findViewById(R.id.text_title)).getText().toString());
        WebView webView = (WebView) goods.findViewById(R.id.webview);
        // Even without a sign-in, a page start on a URL matching the regex switches the title to
        // 购买成功 and shows the success panel.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, StubServer.baseUrl() + "/yz/paid?tid=E78", null);
        assertEquals("购买成功", ((TextView) goods.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.VISIBLE, goods.findViewById(R.id.relative_success).getVisibility());
        goods.findViewById(R.id.btn_back).performClick();
        assertTrue(goods.isFinishing());

        Intent detailIntent = new Intent();
        detailIntent.putExtra(CommodityDetailNewActivity.EXTRA_COMMODITY_ID, "i4");
        CommodityDetailNewActivity detail = launch(CommodityDetailNewActivity.class, detailIntent);
        waitFor(() -> text(detail, "去购买") != null);
        View container = detail.findViewById(R.id.fragment_container);
        // The buy page's container stays INVISIBLE until 去购买 is clicked.
        assertEquals(View.INVISIBLE, container.getVisibility());
        text(detail, "去购买").performClick();
        idleFor(100);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("购买", ((TextView) container.findViewById(R.id.text_title)).getText().toString());
        assertEquals("未登录有赞，无法同步用户", ShadowToast.getTextOfLatestToast());
        // the page never loads, so its title bar stays hidden: the back key closes the buy page
        assertEquals(View.GONE, container.findViewById(R.id.title_youzan_webview).getVisibility());
        // onKeyDown is called on the activity directly rather than through key dispatch, and it
        // hides the container again.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.INVISIBLE, container.getVisibility());

        YouZanActivityNew.start(host, StubServer.baseUrl() + "/yz/cart");
        YouZanActivityNew page = open(nextStarted(host));
        idleFor(100);
        // YouZanActivityNew never loads its URL while no sign-in arrives, yet text_close still
        // finishes it.
        assertEquals(null, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        page.findViewById(R.id.text_close).performClick();
        assertTrue(page.isFinishing());
    }
}
