/*
 * Opens SceneTypeListActivity with a Scene carrying only an id and checks the collection's foods,
 * its load-more row and opening a recipe. SceneListAndSearchActivity is then driven through its
 * category list and its in-page search, and an unknown id is checked for its error toast. Text is
 * awaited through RecipeScreensTest.shown, and started intents are read from the activity's
 * shadow. sceneOf checks the target class and returns the scene id passed along.
 */
package com.telvenor.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.RecipeActivity;
import com.telvenor.activity.SceneListAndSearchActivity;
import com.telvenor.activity.SceneTypeListActivity;
import com.telvenor.model.RecipeContent;
import com.telvenor.model.Scene;
import com.telvenor.shop.ShopViews;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A themed food collection, opened as the collections list opens it (a Scene with its id). */
public class SceneScreensTest extends AppTestBase {

    /**
     * Signing in inside the helper means every test that opens a collection starts with an
     * old-stack user.
     */
    private static SceneTypeListActivity openScene(String sceneId) throws Exception {
        signInOldStack("13800000148");
        Scene scene = new Scene();
        scene.sceneId = sceneId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneTypeListActivity.class).putExtra("scene", scene);
        return Robolectric.buildActivity(SceneTypeListActivity.class, intent).setup().get();
    }

    @Test
    public void browsesACollectionLoadsMoreAndOpensARecipe() throws Exception {
        SceneTypeListActivity scene = openScene("sc1");
        View root = scene.getWindow().getDecorView();
        assertNotNull(RecipeScreensTest.shown(scene, "春季养肝"));
        assertNotNull(RecipeScreensTest.shown(scene, "养肝食材"));
        assertNotNull(RecipeScreensTest.shown(scene, "红枣"));
        // Before the load-more row is used, the later foods are not in the view tree.
        assertNull(ShopViews.find(root, "银耳"));

        // the list's load-more row brings the rest of its foods
        ((View) RecipeScreensTest.shown(scene, "加载更多").getParent()).performClick();
        assertNotNull(RecipeScreensTest.shown(scene, "银耳"));
        // Once the remaining foods arrive, the load-more row is removed.
        assertNull(ShopViews.find(root, "加载更多"));

        ExpandableListView list = (ExpandableListView) scene.findViewById(R.id.scenceTypeList);
        View row = (View) RecipeScreensTest.shown(scene, "蒜蓉菠菜").getParent().getParent();
        // getPositionForView gives the flat position, which counts group rows, and that position
        // and its id are what performItemClick passes to the click handling.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent started = shadowOf(scene).getNextStartedActivity();
        assertEquals(RecipeActivity.class.getName(), started.getComponent().getClassName());
        // The recipe reaches RecipeActivity as a serialized RecipeContent, here with id r5.
        assertEquals("r5", ((RecipeContent) started.getSerializableExtra("sceneItemRecipe")).recipeId);
    }

    private static String sceneOf(Intent started) {
        assertEquals(SceneTypeListActivity.class.getName(), started.getComponent().getClassName());
        return ((Scene) started.getSerializableExtra("scene")).sceneId;
    }

    @Test
    public void listsTheCollectionsByCategoryAndSearchesThem() throws Exception {
        signInOldStack("13800000149");
        SceneListAndSearchActivity scenes = Robolectric.buildActivity(SceneListAndSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SceneListAndSearchActivity.class)).setup().get();
        assertNotNull(RecipeScreensTest.shown(scenes, "重点推荐"));
        assertNotNull(RecipeScreensTest.shown(scenes, "日常推荐"));
        assertNotNull(RecipeScreensTest.shown(scenes, "春季养肝"));
        ((View) RecipeScreensTest.shown(scenes, "秋季润肺").getParent()).performClick();
        assertEquals("sc2", sceneOf(shadowOf(scenes).getNextStartedActivity()));

        scenes.findViewById(R.id.layout_search).performClick();
        // Tapping the search area brings in the search views, which exist only after the looper
        // runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText search = (EditText) scenes.findViewById(R.id.edit_search);
        // Setting the text starts the search; one collection matches, and clicking it opens sc3.
        search.setText("祛湿");
        View found = RecipeScreensTest.shown(scenes, "健脾祛湿");
        android.widget.ListView results = (android.widget.ListView) scenes.findViewById(R.id.list_search_result);
        assertEquals(1, results.getCount());
        results.performItemClick(found, 0, 0);
        assertEquals("sc3", sceneOf(shadowOf(scenes).getNextStartedActivity()));

        // words no collection holds find nothing, and say so
        search.setText("牛排");
        // No match empties the result list and shows the empty-result text.
        assertEquals(0, results.getCount());
        assertEquals(View.VISIBLE, scenes.findViewById(R.id.text_search_empty).getVisibility());

        // back closes the search, not the page
        scenes.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back handled in onKeyDown removes the search views, so edit_search is gone while the
        // activity keeps running.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(scenes.findViewById(R.id.edit_search));
        assertEquals(false, scenes.isFinishing());
    }

    @Test
    public void anUnknownCollectionIsReported() throws Exception {
        SceneTypeListActivity scene = openScene("nope");
        // A toast is awaited because the error comes back asynchronously from the collection
        // request.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(scene.getString(R.string.client_error), ShadowToast.getTextOfLatestToast());
    }
}
