/*
 * Checks the magazine screen opened with no extras. It shows 惊蛰 and three pages, a tap on a page
 * toggles the bars, and sharing while offline gives the network error toast. The state of the bars
 * is read from the private titleHidden field through reflection.
 */
package com.telvenor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.activity.MagzineActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MagazineTest extends HomeTestBase {

    /** Whether the title bar and share button were last animated away. */
    static boolean barsHidden(MagzineActivity magazine) {
        try {
            // If titleHidden is renamed or removed, the lookup throws; wrapping that in an
            // AssertionError makes the test fail instead of erroring.
            java.lang.reflect.Field field = MagzineActivity.class.getDeclaredField("titleHidden");
            field.setAccessible(true);
            return field.getBoolean(magazine);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void magazineOfTheSolarTermPagesAndATapTogglesTheBars() {
        // opened as the curated list opens it, with no extras
        MagzineActivity magazine = launch(MagzineActivity.class, new Intent());
        shown(magazine, "惊蛰");
        ViewPager pager = (ViewPager) magazine.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertFalse(barsHidden(magazine));
        // a tap on the picture hides the title bar and share button, a second shows them again
        ((ViewGroup) pager).getChildAt(0).performClick();
        assertTrue(barsHidden(magazine));
        ((ViewGroup) pager).getChildAt(0).performClick();
        assertFalse(barsHidden(magazine));
        // Moving to the third page hides the bars again, even though the second tap had shown
        // them.
        pager.setCurrentItem(2);
        idle();
        assertTrue(barsHidden(magazine));
    }

    @Test
    public void sharingOfflineIsRefusedWithTheNetworkMessage() {
        MagzineActivity magazine = launch(MagzineActivity.class, new Intent());
        shown(magazine, "惊蛰");
        ConnectivityManager cm = (ConnectivityManager) magazine.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app counts as offline, so the share click is checked for
        // the net_error toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        magazine.findViewById(R.id.shareweibo).performClick();
        assertEquals(magazine.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
    }
}
