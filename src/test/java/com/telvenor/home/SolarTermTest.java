/*
 * Opens the solar-term page two ways from the guest's home tab: by tapping the 惊蛰 header, and
 * through SolarTermActivity.launch with a term name that has no page. open builds the screen from
 * the Intent the tab started, so each test checks the page itself.
 */
package com.telvenor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.activity.DailyEatActivity;
import com.telvenor.activity.SolarTermActivity;
import com.telvenor.activity.TabHostActivity;

import org.junit.Test;

public class SolarTermTest extends HomeTestBase {

    @Test
    public void solarTermOfTheHomeHeaderOpensItsPage() throws Exception {
        TabHostActivity tabs = homeAsGuest();
        shown(tabs, "惊蛰 · 养肝正当时").performClick();
        SolarTermActivity page = open(next(tabs));
        // Gives the page 300 ms of main-looper time to load its content before the text checks
        // run.
        idleFor(300);
        shown(page, "惊蛰");
        assertTrue(((TextView) page.findViewById(R.id.text_solar_content)).getText().toString().startsWith("春雷始鸣"));
        assertEquals("节气", ((TextView) page.findViewById(R.id.title_bar).findViewById(R.id.text_title)).getText().toString());
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_solar);
        assertEquals(3, list.getAdapter().getItemCount());
        // a card opens the day's eating page
        list.getChildAt(0).findViewById(R.id.linear_solar).performClick();
        assertEquals(DailyEatActivity.class.getName(), next(page).getComponent().getClassName());
    }

    @Test
    public void unknownSolarTermOffersToReload() throws Exception {
        TabHostActivity tabs = homeAsGuest();
        // as a push opens it
        SolarTermActivity.launch(tabs, "qingming", 0);
        SolarTermActivity page = open(next(tabs));
        shown(page, "重新加载");
        assertEquals("", ((TextView) page.findViewById(R.id.text_solar_title)).getText().toString());
    }
}
