/*
 * Opens CommodityDetailActivity for commodity c1 with a signed-in user, checks its prices, badges
 * and review tab, and checks that buying starts YouZanActivityGoods. The tall screen qualifier
 * gives every view of the detail room to lay out.
 */
package com.telvenor.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telvenor.R;
import com.telvenor.activity.CommodityDetailActivity;
import com.telvenor.activity.YouZanActivityGoods;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The older commodity detail, opened as its start helper opens it: pictures, prices, badges, the
 * review tab counting the comments, and buying in the own shop.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class OldCommodityDetailTest extends StoreTestBase {

    @Test
    public void theDetailShowsPricesBadgesAndReviewsAndBuysInTheShop() throws Exception {
        signIn();
        CommodityDetailActivity detail = launch(CommodityDetailActivity.class,
                new Intent().putExtra(CommodityDetailActivity.EXTRA_COMMODITY_ID, "c1"));
        assertNotNull(shown(detail, "东北五常大米 5kg"));
        assertNotNull(text(detail, "69.00"));
        assertNotNull(text(detail, "89.00"));
        assertNotNull(text(detail, "自营"));
        assertNotNull(text(detail, "包邮"));
        // OwnStoreTest.tap climbs to the nearest parent that takes taps, so the tab's label can be
        // passed even if only its container is clickable.
        OwnStoreTest.tap(shown(detail, "商品评价"));
        assertNotNull(shown(detail, "米很香，煮粥很糯"));

        detail.findViewById(R.id.btn_buy).performClick();
        // The started intent is read right after the click, with no wait.
        Intent shop = shadowOf(detail).getNextStartedActivity();
        assertEquals(YouZanActivityGoods.class.getName(), shop.getComponent().getClassName());
    }
}
