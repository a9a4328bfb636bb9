/*
 * Opens MarketActivity for a signed-in user whose province and city are set in userPrefs, either
 * with the tomarket extra the product list sends or without it. With the extra, only the
 * introduction shows and both welcome states stay hidden. Without it, the activity asks the stub
 * server about the city and shows the send or the unsend state. From the unsend state the user's
 * advice is sent, and the stub server records it for OwnStoreRoutes to read.
 */
package com.telvenor.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.activity.MarketActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.OwnStoreRoutes;
import stubserver.StubServer;

/**
 * The local shop (活法小店): opened from the product list it only tells what it is; opened on its
 * own it asks the stand-in whether the user's city is served, and takes where the user wants one.
 */
public class LocalShopTest extends StoreTestBase {

    /**
     * Province and city get the same name; it is the only value by which the served and unserved
     * cases differ.
     */
    static MarketActivity market(String city, boolean fromProductList) throws Exception {
        signIn();
        TelvenorApplication.getInstance().userPrefs.setProvince(city);
        TelvenorApplication.getInstance().userPrefs.setCity(city);
        Intent intent = new Intent();
        if (fromProductList) {
            intent.putExtra("tomarket", "productlist");
        }
        return launch(MarketActivity.class, intent);
    }

    @Test
    public void fromTheProductListTheShopIsIntroduced() throws Exception {
        MarketActivity market = market("北京市", true);
        assertNotNull(shown(market, "活法小店：家门口的养生好物，当天送到家"));
        // Both welcome states stay GONE when the shop is opened from the product list.
        assertEquals(View.GONE, market.findViewById(R.id.market_welcome_state_send).getVisibility());
        assertEquals(View.GONE, market.findViewById(R.id.market_welcome_state_unsend).getVisibility());
    }

    @Test
    public void aServedCityGoesShopping() throws Exception {
        MarketActivity market = market("北京市", false);
        View send = market.findViewById(R.id.market_welcome_state_send);
        // The send state appears only after the server answers, hence the wait; submitting it
        // finishes the market with RESULT_OK.
        waitFor(() -> send.getVisibility() == View.VISIBLE);
        market.findViewById(R.id.market_welcome_submit_send).performClick();
        assertTrue(market.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(market).getResultCode());
    }

    /** Out of range the user names a place; an empty one is asked for again and not sent. */
    @Test
    public void anUnservedCityAsksWhereToOpen() throws Exception {
        MarketActivity market = market("拉萨市", false);
        View unsend = market.findViewById(R.id.market_welcome_state_unsend);
        waitFor(() -> unsend.getVisibility() == View.VISIBLE);
        // With the advice field still empty, the tap only gives the toast; the list checked at the
        // end shows that nothing was sent.
        market.findViewById(R.id.market_welcome_submit_unsend).performClick();
        assertEquals("告诉我你心仪的地点吧！", ShadowToast.getTextOfLatestToast());
        ((EditText) market.findViewById(R.id.market_welcome_advice)).setText("拉萨八廓街");
        market.findViewById(R.id.market_welcome_submit_unsend).performClick();
        waitFor(() -> "谢谢你的建议，我们会尽快去拉萨八廓街开店".equals(ShadowToast.getTextOfLatestToast()));
        // The recorded advice holds just the second, non-empty submission.
        assertEquals(Arrays.asList("拉萨八廓街"), OwnStoreRoutes.of(StubServer.store()).marketAdvice());
    }
}
