/*
 * Checks the almanac pager of dos and don'ts. almanac seeds the application's relations before it
 * launches YiJiScrollActivity, so there is one page for the user and one for each relation with a
 * birthday. The first test reads the user's rows, moves to a relation's page and follows a row's
 * click to AlertShareActivity, checking the YijiDataAll it carries. The second test checks that
 * the share button adds the share dialog fragment.
 */
package com.telvenor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.activity.AlertShareActivity;
import com.telvenor.activity.YiJiScrollActivity;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.model.User_Relation;
import com.telvenor.model.YijiDataAll;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;

public class AlmanacTest extends HomeTestBase {

    /**
     * The birthday is given as yyyyMMdd, as in 19480312, or as "0".
     */
    static User_Relation relation(String rid, String name, String birthday) {
        User_Relation relation = new User_Relation();
        relation.rid = rid;
        relation.name = name;
        relation.birthday = birthday;
        return relation;
    }

    /** The almanac as the home strip opens it (no extras), with the user's relations known. */
    static YiJiScrollActivity almanac() {
        // A fresh list replaces whatever an earlier test left in the shared application object.
        TelvenorApplication.getInstance().relations = new ArrayList<>();
        TelvenorApplication.getInstance().relations.add(relation("r1", "奶奶", "19480312"));
        // a relation with no birthday ("0") gets no page
        TelvenorApplication.getInstance().relations.add(relation("r2", "小宝", "0"));
        return launch(YiJiScrollActivity.class, new Intent());
    }

    @Test
    public void todaysDosAndDontsPerPersonAndARowOpensItsSharePage() {
        YiJiScrollActivity almanac = almanac();
        Calendar today = Calendar.getInstance();
        // The date is built as the header shows it. Calendar months count from zero, so March 5 is
        // month 2 plus 1, which gives 3月5日.
        shown(almanac, (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日");
        shown(almanac, "我");
        ViewPager pager = (ViewPager) almanac.findViewById(R.id.viewpager_yi_ji);
        // There are two pages, not three: one for the user and one for 奶奶, with 小宝 left out for
        // the "0" birthday.
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup rows = (ViewGroup) pager.getChildAt(0).findViewById(R.id.linear_day);
        waitFor(() -> rows.getChildCount() > 0);
        // three dos and two don'ts of the day for an adult
        assertEquals(5, rows.getChildCount());
        // The don't that is checked later on 奶奶's page is absent from the user's page.
        assertNull(find(rows, "晨练过早"));

        pager.setCurrentItem(1);
        idle();
        shown(almanac, "奶奶");
        shown(almanac, "揉腹");
        {
            View row = shown(almanac, "晨练过早");
            // The text view itself may not hold the click listener, so the loop climbs the parents
            // until it reaches the view that does.
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
        }
        Intent share = next(almanac);
        assertEquals(AlertShareActivity.class.getName(), share.getComponent().getClassName());
        YijiDataAll entry = (YijiDataAll) share.getSerializableExtra("yijidata");
        assertEquals("ji", entry.yiji);
        assertEquals("日出后再出门锻炼", entry.desc);
    }

    @Test
    public void shareMakesTheCardOfThePageOnScreen() {
        YiJiScrollActivity almanac = almanac();
        shown(almanac, "我");
        waitFor(() -> ((ViewGroup) almanac.findViewById(R.id.linear_day)).getChildCount() == 5);
        almanac.findViewById(R.id.img_btn_share).performClick();
        idle();
        assertNotNull(almanac.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.tag));
    }
}
