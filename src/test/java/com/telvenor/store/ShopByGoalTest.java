/*
 * Drives the goal page through Robolectric after StoreTestBase signs in, waiting on texts with
 * shown before any tap. The first test ticks and unticks goals and presses the confirm button. It
 * then checks the intent started for a result toward ProductListActivity and feeds a cancelled
 * result back. The second test checks that with nothing ticked a toast appears and nothing starts.
 */
package com.telvenor.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telvenor.R;
import com.telvenor.activity.MyAimActivity;
import com.telvenor.activity.ProductListActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Shopping by goal: the goal page's groups from the stand-in, the goals ticked going to the
 * product list, and the product list's return marking the goal page done.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class ShopByGoalTest extends StoreTestBase {

    @Test
    public void tickedGoalsOpenTheirProductList() throws Exception {
        signIn();
        MyAimActivity aims = launch(MyAimActivity.class, new Intent());
        // Waiting for this text first means the goals have loaded before any tap; shown keeps
        // running the clock until the text appears.
        assertNotNull(shown(aims, "我想保持"));
        OwnStoreTest.tap(shown(aims, "睡不好"));
        OwnStoreTest.tap(shown(aims, "手脚冰凉"));
        OwnStoreTest.tap(shown(aims, "好气色"));
        // A second tap on the same goal unticks it, so two goals stay ticked and the extra is
        // expected to hold two ids.
        OwnStoreTest.tap(shown(aims, "手脚冰凉"));
        aims.findViewById(R.id.market_myaim_button).performClick();
        ShadowActivity.IntentForResult products = shadowOf(aims).getNextStartedActivityForResult();
        assertEquals(ProductListActivity.class.getName(), products.intent.getComponent().getClassName());
        assertEquals(Arrays.asList(1, 4), products.intent.getIntegerArrayListExtra("selectTargets"));

        // Even a cancelled result from the product list is expected to leave RESULT_OK set on the
        // goal page.
        shadowOf(aims).receiveResult(products.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_OK, shadowOf(aims).getResultCode());
    }

    /** Without a ticked goal the button only asks for one. */
    @Test
    public void noGoalTickedOnlyAsks() throws Exception {
        signIn();
        MyAimActivity aims = launch(MyAimActivity.class, new Intent());
        assertNotNull(shown(aims, "睡不好"));
        aims.findViewById(R.id.market_myaim_button).performClick();
        assertEquals("告诉我你现在的状态吧！", ShadowToast.getTextOfLatestToast());
        // With no goal ticked the button only shows the toast, so no intent may be started.
        assertNull(shadowOf(aims).getNextStartedActivity());
    }
}
