/*
 * Tests of SelectInterestActivity against the stub server with a signed-in account. The list mode
 * is used from the Me tab and allows one to four picks. The tests check the toasts for zero and
 * five picks. They also check that a valid save reaches the server store, the app's current user
 * and UserDao, and then closes the screen after a loading view. The guide mode enables its submit
 * button once a checkbox is ticked, then saves and moves on to the main tabs. launch() waits for
 * the asynchronously loaded rows before a test touches them.
 */
package com.telvenor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.SelectInterestActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.dao.UserDao;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** SelectInterestActivity as the Me tab opens it (list mode) and in its guide mode. */
public class SelectInterestActivityTest extends AppTestBase {
    /**
     * Every test signs in with this number and then reads the saved interests for it from the stub
     * server.
     */
    private static final String PHONE = "13800000011";

    /**
     * EXTRA_IS_LIST selects the mode, and each mode fills a different RecyclerView. The wait ends
     * once the adapter of the matching view has any items.
     */
    private static SelectInterestActivity launch(boolean list) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectInterestActivity.class)
                .putExtra(SelectInterestActivity.EXTRA_IS_LIST, list);
        SelectInterestActivity activity = Robolectric.buildActivity(SelectInterestActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) activity.findViewById(list ? R.id.recycler_interest_list : R.id.recycler_interest);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        return activity;
    }

    /**
     * Positions are child indexes after a 480×4000 layout pass, so they equal adapter positions
     * only for the rows created in that pass.
     */
    private static View row(SelectInterestActivity activity, int position) {
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recycler_interest_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        // The click handler sits on linear_parent, not on the row's root view.
        return rows.getChildAt(position).findViewById(R.id.linear_parent);
    }

    @Test
    public void picksOneToFourInterestsAfterTryingFive() throws Exception {
        Accounts.signIn(PHONE, "secret1");
        SelectInterestActivity activity = launch(true);
        // Five taps mark five rows; the limit of four is enforced only when saving.
        for (int i = 0; i < 5; i++) {
            row(activity, i).performClick();
        }
        assertEquals(View.VISIBLE, row(activity, 4).findViewById(R.id.img_select).getVisibility());
        activity.findViewById(R.id.frame_right).performClick();
        assertEquals("最多可选择4个愿望哦", ShadowToast.getTextOfLatestToast());

        // A second tap on the fifth row unmarks it, leaving four.
        row(activity, 4).performClick();
        activity.findViewById(R.id.frame_right).performClick();
        String ids = (String) waitForInterest();
        // The server stores the picks as comma-separated ids, so four picks split into four parts.
        assertEquals(4, ids.split(",").length);
        int uid = TelvenorApplication.getInstance().getCurrentUser().getUid();
        // The in-memory user may be updated after the server, so the test waits for it before
        // comparing the UserDao copy.
        waitFor(() -> ids.equals(TelvenorApplication.getInstance().getCurrentUser().getInterest()));
        assertEquals(ids, UserDao.getInstance().getUserWithRelations(uid).getInterest());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_loading).getVisibility());
        // Only after a second of main-looper time has the screen finished, while the loading view
        // stays visible until then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns Object because the store's account map is untyped. If the key is missing, get
     * returns null, and !"".equals(null) also ends the wait.
     */
    private static Object waitForInterest() {
        waitFor(() -> !"".equals(StubServer.store().accountByPhone(PHONE).get("interest")));
        return StubServer.store().accountByPhone(PHONE).get("interest");
    }

    @Test
    public void savingNeedsAtLeastOneInterest() throws Exception {
        Accounts.signIn(PHONE, "secret1");
        SelectInterestActivity activity = launch(true);
        // Saving with nothing marked shows the toast and leaves the screen open.
        activity.findViewById(R.id.frame_right).performClick();
        assertEquals("至少选择一个愿望哦", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void guideModeSubmitsOnceSomethingIsChosen() throws Exception {
        Accounts.signIn(PHONE, "secret1");
        SelectInterestActivity activity = launch(false);
        Button submit = (Button) activity.findViewById(R.id.btn_submit);
        // In guide mode the submit button stays unclickable until a choice is made.
        assertFalse(submit.isClickable());
        RecyclerView groups = (RecyclerView) activity.findViewById(R.id.recycler_interest);
        // The groups list is laid out like the rows above so its first child exists.
        groups.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 480, 4000);
        CheckBox first = (CheckBox) groups.getChildAt(0).findViewById(R.id.check2);
        first.performClick();
        assertTrue(submit.isClickable());

        submit.performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(TabHostActivity.class.getName(), next[0].getComponent().getClassName());
        // Only the one ticked checkbox is saved to the server.
        assertEquals(1, ((String) StubServer.store().accountByPhone(PHONE).get("interest")).split(",").length);
    }
}
