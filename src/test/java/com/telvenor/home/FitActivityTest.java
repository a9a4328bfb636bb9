/*
 * Checks FitActivity's day page with one relation seeded. It checks the day number, the lunar
 * line, a two-page pager for the user and that relation, the share dialog opened by the right
 * button and the page closing from the left one.
 */
package com.telvenor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.activity.FitActivity;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.util.LunarCalendar2;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;

public class FitActivityTest extends HomeTestBase {

    @Test
    public void todaysPageShowsTheLunarDateAndSharesItsCard() {
        // The list is reset before launch so only the user and 奶奶 are counted, which gives the two
        // pages checked below.
        TelvenorApplication.getInstance().relations = new ArrayList<>();
        TelvenorApplication.getInstance().relations.add(AlmanacTest.relation("r1", "奶奶", "19480312"));
        FitActivity fit = launch(FitActivity.class, new Intent());
        shown(fit, "今日宜忌");
        Calendar today = Calendar.getInstance();
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), ((TextView) fit.findViewById(R.id.text_day)).getText());
        LunarCalendar2 lunar = new LunarCalendar2(today);
        // The expected line is built from LunarCalendar2 itself: the lunar date, two spaces, the
        // day's solar term and 节气. Because of this the check holds on whatever day the test runs.
        assertEquals(lunar + "  " + LunarCalendar2.format(today) + "节气",
                ((TextView) fit.findViewById(R.id.nonglidate)).getText().toString());
        assertEquals(2, ((ViewPager) fit.findViewById(R.id.viewpager_yi_ji)).getAdapter().getCount());
        shown(fit, "我");
        idleFor(200);
        fit.findViewById(R.id.btn_right).performClick();
        idle();
        assertNotNull(fit.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.tag));
        fit.findViewById(R.id.btn_left).performClick();
        org.junit.Assert.assertTrue(fit.isFinishing());
    }
}
