/*
 * Exercises the good-habit list and the in-progress list for a signed-in account. Subscribing a
 * recommended habit shows the reminder dialog and writes one GoodHabitInsist row through
 * GoodHabitInsistDao. The same row action later opens a dialog whose two choices either keep that
 * row or delete it. A separate test seeds a subscription through PlanManager2, stops it from
 * HabitDoListActivity, and checks the doing count PlanManager2 reports.
 */
package com.telvenor.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.telvenor.R;
import com.telvenor.activity.GoodHabitListActivity;
import com.telvenor.activity.HabitDoListActivity;
import com.telvenor.fragement.ConfirmDialogFragment;
import com.telvenor.manager.PlanManager2;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.db.GoodHabitInsistDao;
import com.telvenor.fragement.AlertDialogFragment;
import com.telvenor.fragement.MessageDialogFragment;
import com.telvenor.model.goodhabit.GoodHabitInsist;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Good habits: recommended by type, subscribed with their daily reminder, kept, and given up. */
@Config(qualifiers = "h1600dp")
public class HabitsTest extends MethodsTestBase {

    /**
     * Walks from the habit's name label up two parents to its row and searches only there. Rows
     * whose buttons share the same id are therefore not confused.
     */
    private static View actionOf(GoodHabitListActivity list, String habit) {
        return ((View) text(list, habit).getParent().getParent()).findViewById(R.id.btn_habit_action);
    }

    @Test
    public void aHabitIsSubscribedWithItsReminderKeptAndGivenUp() throws Exception {
        signInOld("13800000091");
        GoodHabitListActivity list = launch(GoodHabitListActivity.class, new Intent());
        waitFor(() -> text(list, "饭后散步") != null);
        assertNotNull(text(list, "作息"));
        assertNull(text(list, "少吃生冷"));

        actionOf(list, "饭后散步").performClick();
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText matches case-insensitive substrings, so exactly one hit means the
        // reminder sentence appears once in the dialog.
        dialog(list, MessageDialogFragment.TAG).findViewsWithText(shown, "我将在每天 19:30 提醒您。", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        List<GoodHabitInsist> kept = GoodHabitInsistDao.getInstance().getInsistList();
        assertEquals(1, kept.size());
        assertEquals("19:30", kept.get(0).pushTime);
        assertEquals("已订阅", ((android.widget.TextView) actionOf(list, "饭后散步")).getText().toString());

        // Switching to the in-progress tab replaces the recommendations. The reminder line
        // appears, and a habit that was only recommended disappears.
        text(list, "坚持中").performClick();
        waitFor(() -> text(list, "每天 19:30 提醒") != null);
        assertNull(text(list, "早起喝温水"));
        actionOf(list, "饭后散步").performClick();
        // The keep choice dismisses the dialog and leaves the single stored row, so the count
        // stays 1.
        clickInDialog(list, AlertDialogFragment.TAG, "再坚持一下");
        assertEquals(1, GoodHabitInsistDao.getInstance().getInsistList().size());

        actionOf(list, "饭后散步").performClick();
        clickInDialog(list, AlertDialogFragment.TAG, "不坚持了");
        assertTrue(GoodHabitInsistDao.getInstance().getInsistList().isEmpty());
        assertNotNull(text(list, "还没有坚持中的习惯"));
        assertNull(text(list, "饭后散步"));
    }

    /** On the next visit the recommendations kept from the first are shown again. */
    @Test
    public void theRecommendationsAreShownAgainOnTheNextVisit() throws Exception {
        signInOld("13800000091");
        GoodHabitListActivity first = launch(GoodHabitListActivity.class, new Intent());
        waitFor(() -> text(first, "饭后散步") != null);
        GoodHabitListActivity again = launch(GoodHabitListActivity.class, new Intent());
        assertNotNull(text(again, "饭后散步"));
        assertNotNull(text(again, "作息"));
    }

    @Test
    public void aMethodInProgressIsListedAndStopped() throws Exception {
        signInOld("13800000096");
        MethodModelV3 method = new MethodModelV3();
        method.tunningMethodId = "c1_1";
        method.methodId = "c1m1";
        method.methodType = "1";
        method.name = "十一点前上床";
        method.pushTime = "22:30";
        // Subscribes directly through PlanManager2 with state 1, so the in-progress screen has one
        // method to show without going through the habit pages.
        PlanManager2.getInstance().updateSubscribeState(RuntimeEnvironment.getApplication(), method, 1);

        // as HabitDoListActivity.launch starts it from the habit pages
        HabitDoListActivity doing = launch(HabitDoListActivity.class, new Intent());
        assertNotNull(text(doing, "正在打卡"));
        assertNotNull(text(doing, "每天 22:30 提醒"));
        doing.findViewById(R.id.btn_do_stop).performClick();
        // The cancel choice must leave the doing count at 1. Only the confirm choice removes the
        // method from the list and drops the count to 0.
        clickInDialog(doing, ConfirmDialogFragment.TAG, "取消");
        assertEquals(1, PlanManager2.getInstance().getDoingCount(0).intValue());
        doing.findViewById(R.id.btn_do_stop).performClick();
        clickInDialog(doing, ConfirmDialogFragment.TAG, "确定");
        assertNull(text(doing, "十一点前上床"));
        assertEquals(0, PlanManager2.getInstance().getDoingCount(0).intValue());
    }
}
