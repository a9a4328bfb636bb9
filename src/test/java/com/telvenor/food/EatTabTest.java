/*
 * Signs in an owner with one relation, opens TabHostActivity and switches to its second tab, then
 * picks the relation in the member popup and opens a food from that member's list. eatTab polls,
 * laying out each time, until a known food shows. After the choice, the EatListFragment pages for
 * the earlier choice remain beside the new ones. The test therefore searches the fragment manager
 * for a page whose UIDS_KEY argument equals the relation's uid and that already shows the food.
 * The started FoodDetailActivity intent must carry both the food id and that uid.
 */
package com.telvenor.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.FoodDetailActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.entity.user.User;
import com.telvenor.family.Family;
import com.telvenor.fragment.EatListFragment;
import com.telvenor.shop.ShopViews;
import com.telvenor.storage.ConfigStore;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Eat tab (饮食): categories, the foods for the chosen family member, a food opened. */
public class EatTabTest extends AppTestBase {
    private static final String PHONE = "13800000145";

    static View eatTab() {
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class)).setup().get();
        // Child 1 of the tab widget is the Eat tab; clicking its view switches the tab host to it.
        tabs.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
        View content = tabs.findViewById(R.id.real_tab_content);
        waitFor(() -> {
            ShopViews.layOut(content);
            return ShopViews.find(content, "小米南瓜粥") != null;
        });
        return content;
    }

    @Test
    public void browsesTheFoodsForAChosenMemberAndOpensOne() throws Exception {
        User owner = Family.signInWith(PHONE, "妈妈");
        View content = eatTab();
        assertNotNull(ShopViews.find(content, "养胃"));
        assertNotNull(ShopViews.find(content, "祛湿"));
        assertNotNull(ShopViews.find(content, "宜吃食材"));

        ShopViews.find(content, "所有产品").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The member chooser is a PopupWindow, read back through the application shadow's record
        // of the latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View people = popup.getContentView();
        ShopViews.layOut(people);
        ListView list = (ListView) people.findViewById(R.id.list_person);
        // The first relation is the one created by signing in with the mother's label, so its uid
        // is the value expected after the choice.
        int mother = owner.getRelation().get(0).getUid();
        // rows: all members, the owner, the mother
        list.performItemClick(null, 2, 0);
        people.findViewById(R.id.btn_confirm).performClick();
        // With a single member chosen, the stored selection is just that member's uid as a string.
        assertEquals(String.valueOf(mother), ConfigStore.getInstance().getEatSelectUsers());
        assertNotNull(ShopViews.find(content, "为妈妈甄选"));
        // the pages of the earlier choice stay until those for the mother have come
        View[] motherPage = new View[1];
        waitFor(() -> {
            ShopViews.layOut(content);
            for (Fragment page : ((FragmentActivity) content.getContext()).getSupportFragmentManager().getFragments()) {
                if (page instanceof EatListFragment && page.getView() != null
                        && String.valueOf(mother).equals(page.getArguments().getString(EatListFragment.UIDS_KEY))
                        && ShopViews.find(page.getView(), "小米南瓜粥") != null) {
                    motherPage[0] = page.getView();
                }
            }
            return motherPage[0] != null;
        });

        // Advancing the main looper clock by one second runs delayed work posted as the page
        // appeared, before the row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShopViews.layOut(content);
        View food = ShopViews.find(motherPage[0], "山药");
        // The text view itself has no click listener, so the loop climbs to the first ancestor
        // that has one, the food row.
        while (!food.hasOnClickListeners()) {
            food = (View) food.getParent();
        }
        food.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FoodDetailActivity.class.getName(), started.getComponent().getClassName());
        // f2 is the id the server data gives this food, and the member uid travels with it.
        assertEquals("f2", started.getStringExtra(FoodDetailActivity.EXTRA_ID));
        assertEquals(String.valueOf(mother), started.getStringExtra(FoodDetailActivity.EXTRA_UID));
    }
}
