/*
 * Opens TabHostActivity for a signed-in account with one member and switches to the Me tab. It
 * checks that the family and setting entries start their screens. It also checks that a
 * constitution chosen in SelectTestActivity is stored on StubServer and then shown in the tab's
 * entry.
 */
package com.telvenor.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.FamilyActivity;
import com.telvenor.activity.SelectTestActivity;
import com.telvenor.activity.SettingActivity;
import com.telvenor.activity.TabHostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The Me tab (ProfileFragment) of a registered user: its entries and the constitution it shows. */
public class MeTabTest extends AppTestBase {
    private static final String PHONE = "13800000081";

    /**
     * Reads the text of the child view with the given id inside an entry row; it is used for the
     * title and the description of the constitution entry.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void entriesOpenTheirScreensAndAConstitutionSetByHandShows() throws Exception {
        Family.signInWith(PHONE, "爸爸");
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class)).setup().get();
        // Runs the main-looper work left pending by setup before the tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        tabs.getTabHost().getTabWidget().getChildTabViewAt(4).performClick();
        // A one-element array lets the lambda below keep the view it finds, since a lambda cannot
        // assign a local variable.
        View[] my = new View[1];
        // The tab's content does not appear at once, so each poll idles the main looper and
        // succeeds only when the entry exists and is shown.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return (my[0] = tabs.findViewById(R.id.option_my)) != null && my[0].isShown();
        });
        assertEquals("我的体质", text(my[0], R.id.text_title));

        tabs.findViewById(R.id.option_family).performClick();
        assertEquals(FamilyActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        tabs.findViewById(R.id.option_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        my[0].performClick();
        Intent choose = shadowOf(tabs).getNextStartedActivity();
        SelectTestActivity select = Robolectric.buildActivity(SelectTestActivity.class, choose).setup().get();
        ((RadioGroup) select.findViewById(R.id.radio_group)).getChildAt(1).performClick();
        select.findViewById(R.id.btn_confirm).performClick();
        waitFor(select::isFinishing);
        // Child 1 of the radio group is the second option, which the store records as B.
        assertEquals("B", StubServer.store().accountByPhone(PHONE).get("tizhi"));

        // The entry's description shows the chosen constitution only after the result is handed
        // back to the tabs.
        shadowOf(tabs).receiveResult(choose, Activity.RESULT_OK, null);
        assertEquals("气虚质", text(tabs.findViewById(R.id.option_my), R.id.text_desc));
    }
}
