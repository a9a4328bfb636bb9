/*
 * Covers the older food screens: FoodRelationRecipeListActivity opened with a serialized FoodItem,
 * RecipeActivity opened from its rows or with a RecipeContent and a food type, and FoodActivity
 * opened from a recipe's food. Each next screen is built from the intent the previous one started,
 * through open, which also checks the target class. shown polls with layOut until a text appears
 * and is also used by SceneScreensTest. The first test drives pull-to-refresh with synthetic
 * touches, first with the server stopped and then with no active network. The second checks that
 * saving a food needs a constitution result on the user.
 */
package com.telvenor.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.activity.FoodActivity;
import com.telvenor.activity.FoodRelationRecipeListActivity;
import com.telvenor.activity.RecipeActivity;
import com.telvenor.db.FavoriteManager;
import com.telvenor.fragement.AlertDialogFragment;
import com.telvenor.model.FoodItem;
import com.telvenor.pulltorefresh.PullToRefreshListView;
import com.telvenor.shop.ShopViews;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The old food, recipe and food-recipes pages, each opened as the page before it opens it. */
public class RecipeScreensTest extends AppTestBase {
    private static final String PHONE = "13800000147";

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity removes the recorded intent, so a later call sees the next one.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    static View shown(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        waitFor(() -> {
            ShopViews.layOut(root, 4000);
            return ShopViews.find(root, text) != null;
        });
        // The lookup is repeated after the wait because the polling lambda cannot hand back the
        // view it found.
        return ShopViews.find(root, text);
    }

    /**
     * Only the id and name are set; the list screen builds its title from the name.
     */
    private static FoodItem millet() {
        FoodItem food = new FoodItem();
        food.foodId = "f1";
        food.foodName = "小米";
        return food;
    }

    @Test
    public void findsTheRecipesOfAFoodAndCooksOne() throws Exception {
        signInOldStack(PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodRelationRecipeListActivity.class).putExtra("food", millet());
        FoodRelationRecipeListActivity list = Robolectric.buildActivity(FoodRelationRecipeListActivity.class, intent).setup().get();
        assertNotNull(shown(list, "小米相关食谱"));
        assertNotNull(shown(list, "红枣枸杞粥"));
        ((View) shown(list, "小米南瓜粥").getParent()).performClick();

        RecipeActivity recipe = open(list, RecipeActivity.class);
        assertNotNull(shown(recipe, "小米淘洗干净，南瓜去皮切块"));
        assertNotNull(shown(recipe, "软糯香甜，暖胃又养颜。"));
        assertNotNull(shown(recipe, "食材"));

        // without a food nothing is asked for and the list stays empty
        FoodRelationRecipeListActivity none = Robolectric.buildActivity(FoodRelationRecipeListActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) none.findViewById(R.id.list_item_pull_to_refresh)).getRefreshableView();
        // Without a food extra no request is made, so the header is the only row.
        assertEquals(1, rows.getCount()); // the header alone

        // with the server out of reach, a pull on the list ends without rows
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.list_item_pull_to_refresh);
        // With the server stopped, the refresh request fails; the header shows while it runs and
        // hides once it ends.
        StubServer.stop();
        pullDown(pull);
        assertTrue(pull.isHeaderShown());
        waitFor(() -> !pull.isHeaderShown());

        // offline, a pull on the list asks for nothing and closes again
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the pull is refused before any request, so the header never
        // appears.
        pullDown(pull);
        assertFalse(pull.isHeaderShown());
    }

    private static void pullDown(PullToRefreshListView pull) {
        long down = SystemClock.uptimeMillis();
        // One down at y=100, moves in 10-pixel steps from 110 to 900 each timed y milliseconds
        // after the down, then an up at 900 a second after the down: about 800 pixels of drag.
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 110; y <= 900; y += 10) {
            pull.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    @Test
    public void looksUpAFoodOfARecipeAndSavesIt() throws Exception {
        // The application is kept so its current user's constitution can be set partway through.
        TelvenorApplication app = signInOldStack(PHONE);
        // as the food-recipes list opens a recipe: its content and the food type 2
        com.telvenor.model.RecipeContent content = new com.telvenor.model.RecipeContent();
        content.recipeId = "r3";
        content.recipeTitle = "红枣枸杞粥";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeActivity.class)
                .putExtra("sceneItemRecipe", content).putExtra("foodType", 2);
        RecipeActivity recipe = Robolectric.buildActivity(RecipeActivity.class, intent).setup().get();
        ((View) shown(recipe, "小米").getParent()).performClick();

        FoodActivity food = open(recipe, FoodActivity.class);
        assertNotNull(shown(food, "脾胃虚弱、食欲不振者宜食"));
        assertNotNull(shown(food, "气滞者不宜多吃"));
        assertNotNull(shown(food, "红枣枸杞粥"));
        assertNotNull(shown(food, "查看全部2个食谱"));
        assertNotNull(shown(food, "相关商品"));

        // a user who has not taken the constitution test can't save: the box stays unticked, the test is offered
        CheckBox collect = (CheckBox) food.findViewById(R.id.check_collection);
        // Without a constitution value on the user, the click is undone, an alert fragment is
        // committed (seen after idling), and nothing is stored.
        collect.performClick();
        assertFalse(collect.isChecked());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(food.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG));
        assertFalse(FavoriteManager.getInstance().isFavorite("f1"));

        // Once the in-memory user has a constitution value, the same click ticks the box and
        // records f1 as a local favorite change.
        app.currentUser.tizhi = "A";
        collect.performClick();
        assertTrue(collect.isChecked());
        assertTrue(FavoriteManager.getInstance().isFavorite("f1"));
        assertTrue(FavoriteManager.getInstance().hasLocalChange("f1"));

        ((View) shown(food, "查看全部2个食谱").getParent()).performClick();
        Intent all = shadowOf(food).getNextStartedActivity();
        assertEquals(FoodRelationRecipeListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("f1", ((FoodItem) all.getSerializableExtra("food")).foodId);
        // The click starts exactly one activity, so no further intent remains.
        assertNull(shadowOf(food).getNextStartedActivity());
    }
}
