/*
 * Opens the main tabs, switches to the shop tab at index 2, and checks what that tab shows. The
 * checks cover the category names and the goods grid in its default, hot-selling and price orders.
 * A second price tap reverses the order. Tapping a row is expected to start the detail screen for
 * that product's id. Last, an empty category answer is handed straight to GoodsFragment, and the
 * categories already shown must stay. shopTab, names and tap share only the returned content view.
 */
package com.telvenor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.GoodsDetailActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.entity.goods.GoodsClassifyRoot;
import com.telvenor.fragment.GoodsFragment;
import com.telvenor.family.Family;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Shop tab (商城): categories, banners, the goods grid in its sort orders, a product opened. */
public class ShopTabTest extends AppTestBase {
    private static final String PHONE = "13800000142";

    /**
     * Signs in, builds the tab host, and clicks the third tab. The tab content is returned once
     * the first product name is shown.
     */
    static View shopTab() throws Exception {
        Family.signInWith(PHONE);
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class)).setup().get();
        tabs.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
        View content = tabs.findViewById(R.id.real_tab_content);
        waitFor(() -> ShopViews.find(content, "有机小米 500g") != null);
        return content;
    }

    /** Names of the goods the grid shows, in order. */
    static List<String> names(View content) {
        RecyclerView list = (RecyclerView) content.findViewById(R.id.list_goods);
        // ShopViews.layOut gives an 800-pixel pass first. The 4000-pixel pass that follows is tall
        // enough for the RecyclerView to create rows for all goods, not only those fitting in 800
        // pixels.
        ShopViews.layOut(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a goods name view are skipped, so only product rows count.
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.text_goods_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    static void tap(View content, String text) {
        // Advances the main looper by one second before the tap, so delayed tasks due by then run
        // first. The tap is followed by another 100 milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShopViews.find(content, text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void sortsTheGoodsByPriceBothWaysAndOpensOne() throws Exception {
        View content = shopTab();
        assertNotNull(ShopViews.find(content, "五谷杂粮"));
        assertNotNull(ShopViews.find(content, "养生茶饮"));
        assertEquals(Arrays.asList("有机小米 500g", "山药粉 300g", "赤小豆薏米粉 400g", "黑芝麻丸 200g"), names(content));

        tap(content, "热销");
        // Hot-selling order puts the red bean and coix powder first.
        waitFor(() -> names(content).get(0).equals("赤小豆薏米粉 400g"));
        tap(content, "价格");
        // The first price tap puts the lowest price first, which here is the same order as the
        // default.
        waitFor(() -> names(content).get(0).equals("有机小米 500g"));
        tap(content, "价格");
        // The second tap reverses it, so the exact order is asserted once the dearest product
        // leads.
        waitFor(() -> names(content).get(0).equals("黑芝麻丸 200g"));
        assertEquals(Arrays.asList("黑芝麻丸 200g", "赤小豆薏米粉 400g", "山药粉 300g", "有机小米 500g"), names(content));

        View item = ShopViews.find(content, "山药粉 300g");
        while (item.getId() != R.id.linear_parent) {
            item = (View) item.getParent();
        }
        item.performClick();
        // Read from the application's shadow rather than an activity's, because the tap comes from
        // inside the tab's fragment.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("g3", started.getStringExtra(GoodsDetailActivity.EXTRA_SERVER_ID));

        // a category list that comes back empty leaves the shop as it was
        Fragment goods = ((TabHostActivity) content.getContext()).getSupportFragmentManager().getFragments()
                .stream().filter(fragment -> fragment instanceof GoodsFragment).findFirst().get();
        GoodsClassifyRoot none = new GoodsClassifyRoot();
        none.setClassify(new ArrayList<>());
        ((GoodsFragment) goods).showClassifies(none);
        assertNotNull(ShopViews.find(content, "五谷杂粮"));
    }
}
