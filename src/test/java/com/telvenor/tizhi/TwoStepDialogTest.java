/*
 * Signs a fresh user in, opens the tab host and walks the two-step guide dialog from first view to
 * the result screen, checking each step against the stub server's stored account and the app's
 * current user. The dialog sits somewhere in the nested fragments, so dialogIn searches them.
 * Every wait pairs idle with waitFor, so work posted to the main looper runs between checks. Step
 * 1 refuses five wishes and must send nothing. Step 2 keeps Next unclickable until each question
 * group has an answer; submitting then starts the result screen.
 */
package com.telvenor.tizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.activity.TestResultActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.family.Family;
import com.telvenor.family.FamilyScreensTest;
import com.telvenor.fragment.TwoStepDialogFragment;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The two-step guide that the home tab shows a user without a health test: wishes, then the current state. */
public class TwoStepDialogTest extends AppTestBase {

    /**
     * Depth-first search over the manager's fragments. It returns the first TwoStepDialogFragment
     * found, or null when there is none. It descends only into fragments that are added, so a
     * fragment that is not attached never has its child manager asked for.
     */
    private static TwoStepDialogFragment dialogIn(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof TwoStepDialogFragment) {
                return (TwoStepDialogFragment) f;
            }
            TwoStepDialogFragment found = f.isAdded() ? dialogIn(f.getChildFragmentManager()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs the tasks already queued on the main looper, so callbacks posted there have happened
     * before a waitFor condition is checked again.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewUserPicksWishesAnswersTheStateTestAndSeesTheResult() throws Exception {
        Family.signInWith("13800000091");
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class)).setup().get();
        // A one-element array so the lambda can store the fragment it finds, since a lambda can
        // only capture effectively final locals.
        TwoStepDialogFragment[] dialog = new TwoStepDialogFragment[1];
        waitFor(() -> {
            idle();
            return (dialog[0] = dialogIn(tabs.getSupportFragmentManager())) != null && dialog[0].getView() != null;
        });
        View root = dialog[0].getView();
        TextView step = (TextView) root.findViewById(R.id.text_step);
        TextView next = (TextView) root.findViewById(R.id.btn_next);
        assertEquals("第1步：选择你最想实现的愿望", step.getText().toString());
        assertEquals("下一步", next.getText().toString());
        RecyclerView wishes = (RecyclerView) root.findViewById(R.id.recycler_step);
        waitFor(() -> {
            idle();
            // Four rows of wishes, each a group of check boxes.
            return wishes.getAdapter().getItemCount() == 4;
        });
        FamilyScreensTest.layOut(wishes);
        // No wish is ticked yet, so Next does not take taps.
        assertFalse(next.isClickable());

        // five wishes are one too many
        CheckBox[] picked = new CheckBox[5];
        for (int i = 0; i < 5; i++) {
            // Each row holds three boxes, so box i sits in row i / 3 at place i % 3; for example,
            // i = 4 is row 1, place 1.
            picked[i] = (CheckBox) ((ViewGroup) wishes.getChildAt(i / 3)).getChildAt(i % 3);
            picked[i].performClick();
        }
        assertEquals("减肥", picked[0].getText().toString());
        next.performClick();
        assertEquals("最多可选择4个愿望哦", ShadowToast.getTextOfLatestToast());
        // The refused Next sent nothing: the account's interest is still empty.
        assertEquals("", StubServer.store().accountByPhone("13800000091").get("interest"));
        // Unticking the second box leaves four wishes, which Next accepts.
        picked[1].performClick();
        next.performClick();

        ListView questions = (ListView) root.findViewById(R.id.list_test);
        waitFor(() -> {
            idle();
            return questions.getVisibility() == View.VISIBLE;
        });
        assertEquals("第2步：测试当前身体状态", step.getText().toString());
        assertEquals("提交", next.getText().toString());
        Map<String, Object> stored = StubServer.store().accountByPhone("13800000091");
        // The wishes reach the server as one comma-separated string; four parts are the four boxes
        // still ticked.
        assertEquals(4, ((String) stored.get("interest")).split(",").length);
        assertFalse(((String) stored.get("interest")).contains("2"));

        // each group answered with its first option; Next takes a tap only once all are answered
        int groups = questions.getAdapter().getCount();
        assertTrue(groups >= 2);
        assertEquals("精神与睡眠", ((TextView) questions.getAdapter().getView(0, null, questions).findViewById(R.id.text_title)).getText().toString());
        for (int i = 0; i < groups; i++) {
            // Checked before each group is answered, so Next stays unclickable until the last
            // group has its answer.
            assertFalse(next.isClickable());
            // A null convertView makes the adapter build a new row instead of reusing one.
            View row = questions.getAdapter().getView(i, null, questions);
            // Rows are numbered from 1 out of the group count; with 5 groups, row 0 shows "1/5.".
            assertEquals((i + 1) + "/" + groups + ".", ((TextView) row.findViewById(R.id.text_num)).getText().toString());
            ((ViewGroup) row.findViewById(R.id.flow_option)).getChildAt(0).performClick();
        }
        assertTrue(next.isClickable());
        next.performClick();
        Intent[] result = new Intent[1];
        waitFor(() -> {
            idle();
            // getNextStartedActivity hands each started intent out once, so polling it picks up
            // the result screen as soon as the submission starts it.
            return (result[0] = shadowOf(tabs).getNextStartedActivity()) != null;
        });
        assertEquals(TestResultActivity.class.getName(), result[0].getComponent().getClassName());
        assertEquals("容易疲劳", StubServer.store().accountByPhone("13800000091").get("health_type"));
        // Besides the server's stored health type, the app's own current user must now count as
        // having taken the health test.
        assertTrue(TelvenorApplication.getInstance().getCurrentUser().isHealthTest());
    }
}
