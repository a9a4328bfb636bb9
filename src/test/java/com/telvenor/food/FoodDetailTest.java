/*
 * Opens FoodDetailActivity with the extras the Eat list passes (id, type 11 and a member uid) and
 * checks the food's effects, recipes and products. Saving to the favorites and adding to the cart
 * are then checked on StubServer.store(), polled because the requests complete asynchronously. A
 * recipe row starts the same activity with type 12, showing the recipe's steps, and the recipe can
 * be saved under its own id. openFood waits for a known recipe before returning, so callers start
 * from a loaded page.
 */
package com.telvenor.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.FoodDetailActivity;
import com.telvenor.entity.user.User;
import com.telvenor.family.Family;
import com.telvenor.shop.ShopViews;
import com.telvenor.widget.HFTitleBar;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A food looked up: what it is good for, its recipes and products, saved to the favorites. */
public class FoodDetailTest extends AppTestBase {
    private static final String PHONE = "13800000146";

    /** Opens the food as the Eat list does: its id, cate 11 and the chosen member. */
    static FoodDetailActivity openFood(String id, String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodDetailActivity.class)
                .putExtra(FoodDetailActivity.EXTRA_ID, id).putExtra(FoodDetailActivity.EXTRA_TYPE, 11)
                .putExtra(FoodDetailActivity.EXTRA_UID, uid);
        FoodDetailActivity food = Robolectric.buildActivity(FoodDetailActivity.class, intent).setup().get();
        View root = food.getWindow().getDecorView();
        waitFor(() -> {
            // The layout runs again on each poll so rows from the loaded detail are present when
            // find searches.
            ShopViews.layOut(root, 3000);
            return ShopViews.find(root, "小米南瓜粥") != null;
        });
        return food;
    }

    @Test
    public void showsTheFoodWithRecipesAndProductsAndSavesIt() throws Exception {
        User user = Family.signInWith(PHONE);
        FoodDetailActivity food = openFood("f1", String.valueOf(user.getUid()));
        View root = food.getWindow().getDecorView();
        assertEquals("小米", ((HFTitleBar) food.findViewById(R.id.title_bar)).getTitleTextView().getText().toString());
        assertNotNull(ShopViews.find(root, "功效"));
        assertNotNull(ShopViews.find(root, "和中益肾，除热解毒。"));
        assertNotNull(ShopViews.find(root, "相关商品"));
        assertNotNull(ShopViews.find(root, "有机小米 500g"));

        CheckBox collect = (CheckBox) food.findViewById(R.id.check_collect);
        // A freshly signed-in user has no favorites, so the box starts unticked.
        assertFalse(collect.isChecked());
        collect.performClick();
        // The first click must add f1 on the server and the second must remove it, leaving the
        // user's favorites empty: a full round trip.
        waitFor(() -> StubServer.store().favoriteIds(user.getUid()).contains("f1"));
        collect.performClick();
        waitFor(() -> StubServer.store().favoriteIds(user.getUid()).isEmpty());

        // a product of the food goes into the cart from here
        ShopViews.layOut(root, 3000);
        View goods = ShopViews.find(root, "有机小米 500g");
        // btn_add_cart also exists inside the spec popup, so the search climbs from the product
        // name to the row that holds its own button.
        while (goods.findViewById(R.id.btn_add_cart) == null) {
            goods = (View) goods.getParent();
        }
        goods.findViewById(R.id.btn_add_cart).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow sku = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ShopViews.layOut(sku.getContentView());
        // A spec has to be chosen in the popup before adding; the popup closes once the add is
        // accepted, and the cart then holds exactly g1.
        ShopViews.find(sku.getContentView(), "500g").performClick();
        sku.getContentView().findViewById(R.id.btn_add_cart).performClick();
        waitFor(() -> !sku.isShowing());
        assertEquals(Arrays.asList("g1"), StubServer.store().cartGoodsIds(user.getUid()));
    }

    @Test
    public void opensARecipeOfTheFoodWithItsStepsAndSavesIt() throws Exception {
        User user = Family.signInWith(PHONE);
        FoodDetailActivity food = openFood("f1", String.valueOf(user.getUid()));
        View row = ShopViews.find(food.getWindow().getDecorView(), "小米南瓜粥");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent started = shadowOf(food).getNextStartedActivity();
        // Type 12 tells FoodDetailActivity to show a recipe rather than a food.
        assertEquals(12, started.getIntExtra(FoodDetailActivity.EXTRA_TYPE, 0));
        FoodDetailActivity recipe = open(started);
        View root = recipe.getWindow().getDecorView();
        waitFor(() -> {
            ShopViews.layOut(root, 3000);
            return ShopViews.find(root, "小米淘洗干净，南瓜去皮切块") != null;
        });
        assertEquals("小米南瓜粥", ((HFTitleBar) recipe.findViewById(R.id.title_bar)).getTitleTextView().getText().toString());
        assertNotNull(ShopViews.find(root, "小火熬煮三十分钟至软糯"));

        ((CheckBox) recipe.findViewById(R.id.check_collect)).performClick();
        // The recipe is saved under its own id, r1, in the same server favorites as foods.
        waitFor(() -> StubServer.store().favoriteIds(user.getUid()).contains("r1"));
    }
}
