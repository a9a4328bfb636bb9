/*
 * Drives a product detail screen under Robolectric. openDetail opens it for a product id and
 * member uid and returns once the product has loaded. The test opens the SKU popup from the
 * add-to-cart button and checks that the popup refuses to add before a SKU is chosen and refuses a
 * count below one. It also checks that choosing a size switches the price and stock shown, and
 * that a confirmed add reaches the cart in StubServer's store. openDetail is also used by
 * GoodsReviewsTest.
 */
package com.telvenor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.GoodsDetailActivity;
import com.telvenor.entity.user.User;
import com.telvenor.family.Family;
import com.telvenor.widget.HFTitleBar;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A product of the Shop tab: its detail, the SKU popup, the cart. */
public class GoodsDetailTest extends AppTestBase {
    /**
     * The number signed in with; each test class in this package uses a different one.
     */
    private static final String PHONE = "13800000141";

    /** Opens the detail as GoodsListFragment does (serverId, cate 6, uid of the chosen members). */
    static GoodsDetailActivity openDetail(String serverId, String uid) {
        // The category extra is fixed at 6. The uid travels as a string, and GoodsReviewsTest
        // passes an empty one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra(GoodsDetailActivity.EXTRA_SERVER_ID, serverId).putExtra(GoodsDetailActivity.EXTRA_CATE, 6)
                .putExtra(GoodsDetailActivity.EXTRA_UID, uid);
        // setup() takes the activity through create, start, resume and visible, so its load has
        // already been started when this returns.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // The name view is empty until the detail answer arrives, so a non-empty name marks the
        // end of the load.
        waitFor(() -> ((TextView) detail.findViewById(R.id.text_goods_name)).getText().length() > 0);
        return detail;
    }

    /**
     * The main looper is idled first so that a popup shown by a posted task is actually shown. If
     * no new popup appeared, the latest earlier one is returned.
     */
    static PopupWindow popup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void choosesSkuAndAddsTheProductToTheCart() throws Exception {
        User user = Family.signInWith(PHONE);
        GoodsDetailActivity detail = openDetail("g1", String.valueOf(user.getUid()));
        assertEquals("有机小米 500g", ((TextView) detail.findViewById(R.id.text_goods_name)).getText().toString());
        // The title bar repeats the product name taken from the same answer.
        HFTitleBar bar = (HFTitleBar) detail.findViewById(R.id.title_bar);
        assertEquals("有机小米 500g", bar.getTitleTextView().getText().toString());

        // On the detail page this button only opens the SKU popup; it adds nothing itself.
        detail.findViewById(R.id.btn_add_cart).performClick();
        PopupWindow sku = popup();
        assertTrue(sku.isShowing());
        // The popup has its own btn_add_cart with the same id as the detail page's, so lookups
        // from here on go through this content view.
        View content = sku.getContentView();
        // no SKU chosen yet: refused
        content.findViewById(R.id.btn_add_cart).performClick();
        // With no SKU chosen, the popup shows a toast asking for the product's attributes, and the
        // server-side cart stays empty.
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.store().cartGoodsIds(user.getUid()).isEmpty());

        // one is the least that can be bought
        content.findViewById(R.id.img_minus).performClick();
        // The count starts at 1, and minus at 1 only shows a toast.
        assertEquals("数量不能再减了", ShadowToast.getTextOfLatestToast());

        // The size option is found by its label, as a user would pick it.
        RadioButton big = (RadioButton) ShopViews.find(content, "1000g");
        big.performClick();
        // After picking the 1000g SKU, its own price and stock replace the product's defaults.
        assertEquals("55.00", ((TextView) content.findViewById(R.id.text_price)).getText().toString());
        assertEquals("库存120件", ((TextView) content.findViewById(R.id.text_goods_total)).getText().toString());
        content.findViewById(R.id.img_plus).performClick();
        // Plus takes the count from 1 to 2.
        assertEquals("2", ((TextView) content.findViewById(R.id.edit_count)).getText().toString());
        content.findViewById(R.id.btn_add_cart).performClick();
        // The popup closes once the add has gone through.
        waitFor(() -> !sku.isShowing());
        // The cart lists goods ids, not quantities, so a count of 2 still yields one "g1" entry.
        assertEquals(Arrays.asList("g1"), StubServer.store().cartGoodsIds(user.getUid()));
        assertEquals("添加成功，可在购物车列表中查看", ShadowToast.getTextOfLatestToast());
    }
}
