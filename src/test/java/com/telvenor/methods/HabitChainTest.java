/*
 * Drives the habit-category chain end to end. The habit screen lists category cards, and tapping
 * one starts the category list. Two refreshes there load a second page and then end with a toast.
 * Tapping a habit row starts the method screen with that habit's method id.
 */
package com.telvenor.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.telvenor.activity.HabitActivity;
import com.telvenor.activity.HabitClassificationListActivity;
import com.telvenor.activity.SymptomMethodActivity;

import org.junit.Test;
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
        // onRefresh is called directly with null in place of a pull gesture. The second page's
        // item must be absent before it and present after.
        category.onRefresh(null);
        waitFor(() -> text(category, "午睡二十分钟") != null);
        category.onRefresh(null);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        ((View) text(category, "十一点前上床").getParent().getParent()).performClick();
        Intent opened = shadowOf(category).getNextStartedActivity();
        assertEquals(SymptomMethodActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c1m1", opened.getStringExtra("methodId"));
    }
}
