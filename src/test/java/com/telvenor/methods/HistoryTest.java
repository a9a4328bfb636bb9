/*
 * Covers the health history and ranking screens. Check-ins are saved through
 * InsistSyncUtil.saveCheckIn before HistoryActivity starts, so its first page shows them with
 * their summed days. Calling onRefresh brings older entries, and tapping one starts
 * SymptomMethodActivity with its method id. The ranking test signs in a second account through
 * Family and reads the ranking adapter's RankInfo rows in order.
 */
package com.telvenor.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.activity.HistoryActivity;
import com.telvenor.activity.SymptomMethodActivity;
import com.telvenor.activity.VageRankActivity;
import com.telvenor.family.Family;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.model.profile.RankInfo;
import com.telvenor.pulltorefresh.PullToRefreshBase;
import com.telvenor.util.InsistSyncUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The things done for health, older ones loaded on pulling up, and the ranking. */
@Config(qualifiers = "h1600dp")
public class HistoryTest extends MethodsTestBase {

    /**
     * Builds a minimal method under plan s1 and records a check-in worth the given number of days.
     */
    private static void checkIn(String id, String name, String days) {
        MethodModelV3 method = new MethodModelV3();
        method.methodId = id;
        method.planId = "s1";
        method.name = name;
        method.methodType = "1";
        method.valuationDay = days;
        InsistSyncUtil.saveCheckIn(RuntimeEnvironment.getApplication(), method);
    }

    @Test
    public void historyShowsWhatWasDoneLoadsOlderOnesAndOpensAMethod() throws Exception {
        signInOld("13800000081");
        checkIn("m1", "睡前泡脚", "0.5");
        checkIn("m3", "按揉神门穴", "1");
        HistoryActivity history = launch(HistoryActivity.class, new Intent());
        assertNotNull(text(history, "按揉神门穴"));
        // The 1.5 here is the sum of the two check-ins saved above: 0.5 for m1 plus 1 for m3.
        assertNotNull(text(history, "为健康赚了1.5天"));
        assertNotNull(text(history, "已为健康赚了2天"));
        // The oldest entry is not on the first page and only appears after the refresh below.
        assertNull(text(history, "晨起一杯温水"));

        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) history.findViewById(R.id.expandList_history);
        // Calling onRefresh with the list view takes the place of a real pull-up gesture.
        history.onRefresh(pull);
        waitFor(() -> text(history, "晨起一杯温水") != null);

        ((View) text(history, "腹式呼吸助眠").getParent()).performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(SymptomMethodActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("m2", opened.getStringExtra("methodId"));
    }

    @Test
    public void withNothingDoneTheHistorySaysSoAndCannotBePulled() throws Exception {
        signInOld("13800000082");
        HistoryActivity history = launch(HistoryActivity.class, new Intent());
        assertEquals(View.VISIBLE, history.findViewById(R.id.layout_nothing_history).getVisibility());
        assertNotNull(text(history, "还没有为健康做过的事"));
    }

    @Test
    public void theRankingPutsTheMostDaysFirst() throws Exception {
        signInOld("13800000083");
        // Family.signInWith adds a second account before the history and its ranking are opened.
        Family.signInWith("13800000084");
        HistoryActivity history = launch(HistoryActivity.class, new Intent());
        text(history, "排行榜").performClick();
        VageRankActivity rank = open(shadowOf(history).getNextStartedActivity());
        waitFor(() -> text(rank, "本周排名 第3名") != null);
        assertEquals("排行榜", ((TextView) rank.findViewById(R.id.textview_profile_head_view_title)).getText().toString());
        assertNotNull(text(rank, "今日排名 第2名"));
        ListView list = (ListView) rank.findViewById(R.id.listview_vagerank);
        StringBuilder order = new StringBuilder();
        // Adapter items that are not RankInfo are skipped. Each RankInfo appends its rank_id, then
        // its isme with no separator, then a space. A row with a null rank_id therefore
        // contributes the text null, as in the fourth expected entry.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RankInfo) {
                order.append(((RankInfo) item).rank_id).append(((RankInfo) item).isme).append(' ');
            }
        }
        assertEquals("10 20 31 null-1 40 ", order.toString());
    }
}
