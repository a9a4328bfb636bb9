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
import com.telvenor.activity.HabitActivity;
import com.telvenor.activity.HabitClassificationListActivity;
import com.telvenor.activity.HabitDoListActivity;
import com.telvenor.activity.SymptomMethodActivity;
import com.telvenor.fragement.ConfirmDialogFragment;
import com.telvenor.manager.PlanManager2;
import com.telvenor.model.planv3.MethodModelV3;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Discovering good habits by category, paged, and the methods in progress. */
@Config(qualifiers = "h1600dp")
public class HabitChainTest extends MethodsTestBase {

    @Test
    public void categoriesArePagedAndAChallengeOpens() throws Exception {
        signInOld("13800000095");
        HabitActivity habits = launch(HabitActivity.class, new Intent());
        waitFor(() -> text(habits, "早睡早起") != null);
        assertNotNull(text(habits, "健康小事"));
        assertNotNull(text(habits, "晚饭七分饱"));
        ((View) text(habits, "早睡早起").getParent()).performClick();

        HabitClassificationListActivity category = open(shadowOf(habits).getNextStartedActivity());
        waitFor(() -> text(category, "起床先拉伸") != null);
        assertNull(text(category, "午睡二十分钟"));
        category.onRefresh(null);
        waitFor(() -> text(category, "午睡二十分钟") != null);
        category.onRefresh(null);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        ((View) text(category, "十一点前上床").getParent().getParent()).performClick();
        Intent opened = shadowOf(category).getNextStartedActivity();
        assertEquals(SymptomMethodActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c1m1", opened.getStringExtra("methodId"));
    }

    @Test
    public void aMethodInProgressIsStopped() throws Exception {
        signInOld("13800000096");
        MethodModelV3 method = new MethodModelV3();
        method.tunningMethodId = "c1_1";
        method.methodId = "c1m1";
        method.methodType = "1";
        method.name = "十一点前上床";
        method.pushTime = "22:30";
        PlanManager2.getInstance().updateSubscribeState(RuntimeEnvironment.getApplication(), method, 1);
        HabitActivity habits = launch(HabitActivity.class, new Intent());
        text(habits, "正在打卡").performClick();

        HabitDoListActivity doing = open(shadowOf(habits).getNextStartedActivity());
        assertNotNull(text(doing, "每天 22:30 提醒"));
        doing.findViewById(R.id.btn_do_stop).performClick();
        clickInDialog(doing, ConfirmDialogFragment.TAG, "确定");
        assertEquals(0, ((ListView) doing.findViewById(R.id.list_habit_do)).getAdapter().getCount() - 1);
        assertEquals(0, PlanManager2.getInstance().getDoingCount(0).intValue());
    }
}
