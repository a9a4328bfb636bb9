/*
 * Checks the old chronic disease list against the old stack's user: it ticks rows, presses finish,
 * and reads back both the database row and the in-memory current user. The first row works as an
 * exclusive none option. After the taps on rows 1, 2, 0, 1 and 3, only rows 1 and 3 stay chosen. A
 * freshly built screen must tick those two again and leave the none row clear.
 */
package com.telvenor.tizhi;

import com.telvenor.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.activity.ChronicDiseaseInformationActivity;
import com.telvenor.family.FamilyScreensTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The old chronic disease list: the choice is stored on the user and checked again on reopening. */
public class OldChronicDiseaseTest extends AppTestBase {

    /**
     * Each call builds a new screen, so reopening shows the stored choice rather than the previous
     * screen's state.
     */
    private static ChronicDiseaseInformationActivity open() {
        return Robolectric.buildActivity(ChronicDiseaseInformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChronicDiseaseInformationActivity.class)).setup().get();
    }

    /**
     * Positions count from the first item: header views come first among the list's children, so
     * their number is added.
     */
    private static View row(ListView list, int position) {
        FamilyScreensTest.layOut(list);
        return list.getChildAt(position + list.getHeaderViewsCount());
    }

    @Test
    public void choosingDiseasesStoresThemAndNoneClearsTheOthers() throws Exception {
        TelvenorApplication app = signInOldStack("13800000091");
        ChronicDiseaseInformationActivity page = open();
        ListView list = (ListView) page.findViewById(R.id.list_disease);
        row(list, 1).performClick();
        row(list, 2).performClick();
        // the first item ("以上都没有") excludes the others, and choosing another drops it again
        row(list, 0).performClick();
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.check_item)).isChecked());
        // Choosing row 1 drops the none row again; adding row 3 leaves rows 1 and 3 as the choice.
        row(list, 1).performClick();
        row(list, 3).performClick();
        page.findViewById(R.id.choose_finish).performClick();
        assertTrue(page.isFinishing());
        // The choice is written to the user's row in userDao as a comma-separated list, here two
        // ids, and the current user gets has_local_change set to 1.
        String stored = app.userDao.queryForId(app.currentUser.uid).diseases;
        assertEquals(2, stored.split(",").length);
        assertEquals("1", app.currentUser.has_local_change);

        ListView again = (ListView) open().findViewById(R.id.list_disease);
        assertTrue(((CheckBox) row(again, 1).findViewById(R.id.check_item)).isChecked());
        assertTrue(((CheckBox) row(again, 3).findViewById(R.id.check_item)).isChecked());
        assertEquals(false, ((CheckBox) row(again, 0).findViewById(R.id.check_item)).isChecked());
    }
}
