/*
 * Covers two product lists reached from content rather than from the shop. The first is a theme's
 * recommendation list (type "102"), whose title and intro text come from the server. There, the
 * add-to-cart button on a row opens the SKU popup, and adding from it fills the user's cart. The
 * second is the goods selected for an article (id "a1", category 9). Tapping a row there starts
 * the detail screen for that product's id. title reads the text of either screen's HFTitleBar.
 */
package com.telvenor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.GoodsDetailActivity;
import com.telvenor.activity.RecommendGoodsActivity;
import com.telvenor.activity.SelectionGoodsActivity;
import com.telvenor.entity.user.User;
import com.telvenor.family.Family;
import com.telvenor.widget.HFTitleBar;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Recommended goods of a theme and the goods selected for an article. */
public class RecommendedGoodsTest extends AppTestBase {
    private static final String PHONE = "13800000144";

    static TextView title(android.app.Activity activity) {
        return ((HFTitleBar) activity.findViewById(R.id.title_bar)).getTitleTextView();
    }

    @Test
    public void addsARecommendedProductToTheCartFromTheList() throws Exception {
        User user = Family.signInWith(PHONE);
        // The type extra selects which theme's goods the server returns.
        RecommendGoodsActivity recommend = Robolectric.buildActivity(RecommendGoodsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecommendGoodsActivity.class)
                        .putExtra(RecommendGoodsActivity.EXTRA_TYPE, "102")).setup().get();
        View root = recommend.getWindow().getDecorView();
        // Rows exist only after a layout pass, so each check lays the tree out again before
        // looking for the product.
        waitFor(() -> {
            ShopViews.layOut(root);
            return ShopViews.find(root, "酸枣仁茶 20包") != null;
        });
        assertEquals("一杯好茶", title(recommend).getText().toString());
        assertNotNull(ShopViews.find(root, "按季节喝对茶。"));

        RecyclerView list = (RecyclerView) recommend.findViewById(R.id.recycler_recommend_goods);
        // The row at child index 2 is the one expected to hold the tea; the next assertion
        // confirms it before the tap.
        View item = list.getChildAt(2);
        assertEquals("酸枣仁茶 20包", ((TextView) item.findViewById(R.id.text_title)).getText().toString());
        item.findViewById(R.id.btn_add_cart).performClick();
        // The popup is shown from a later callback, so the latest popup window is awaited rather
        // than read at once.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow sku = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Add is pressed without choosing a SKU, and for this product the add still goes through.
        sku.getContentView().findViewById(R.id.btn_add_cart).performClick();
        waitFor(() -> !sku.isShowing());
        // The cart holds only g4.
        assertEquals(Arrays.asList("g4"), StubServer.store().cartGoodsIds(user.getUid()));
    }

    @Test
    public void showsTheGoodsOfAnArticleAndOpensOne() throws Exception {
        Family.signInWith(PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectionGoodsActivity.class)
                .putExtra(SelectionGoodsActivity.EXTRA_SERVER_ID, "a1").putExtra(SelectionGoodsActivity.EXTRA_CATE, 9);
        SelectionGoodsActivity selection = Robolectric.buildActivity(SelectionGoodsActivity.class, intent).setup().get();
        View root = selection.getWindow().getDecorView();
        waitFor(() -> {
            ShopViews.layOut(root);
            return ShopViews.find(root, "山药粉 300g") != null;
        });
        assertEquals("精选好物", title(selection).getText().toString());
        assertNotNull(ShopViews.find(root, "有机小米 500g"));
        View item = ShopViews.find(root, "山药粉 300g");
        // The name text has no click listener of its own; climbing the parents reaches the row
        // container linear_parent, which takes the tap.
        while (item.getId() != R.id.linear_parent) {
            item = (View) item.getParent();
        }
        item.performClick();
        // The click only records the intent, which is read back from the activity's shadow.
        Intent started = shadowOf(selection).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("g3", started.getStringExtra(GoodsDetailActivity.EXTRA_SERVER_ID));
    }
}
