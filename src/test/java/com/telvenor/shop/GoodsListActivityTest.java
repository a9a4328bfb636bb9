package com.telvenor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.telvenor.AppTestBase;
import com.telvenor.activity.GoodsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The old goods list of a food: its goods grouped by the shop that sells them. */
public class GoodsListActivityTest extends AppTestBase {

    @Test
    public void listsTheGoodsOfAFoodByShop() throws Exception {
        // the old food page opens it with the food's name and id
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)
                        .putExtra(GoodsListActivity.EXTRA_FOOD_NAME, "薏米").putExtra(GoodsListActivity.EXTRA_FOOD_ID, "f4"))
                .setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> {
            ShopViews.layOut(root);
            return ShopViews.find(root, "山药粉 300g") != null;
        });
        assertNotNull(ShopViews.find(root, "薏米"));
        assertNotNull(ShopViews.find(root, "来自 过日子五谷铺 天猫店"));
        assertNotNull(ShopViews.find(root, "赤小豆薏米粉 400g"));
        assertEquals(2, ShopViews.countText(root, "去购买"));

        // the shop's own page can't be had here: the trade service answers it is not there
        ShopViews.tap(root, "山药粉 300g");
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }
}
