/*
 * Covers the new health record screens with accounts created by Family.signInWith. HealthActivity
 * lists the user and family members, leads to the constitution test through SelectTestActivity,
 * and leads to the chronic disease list. Each test builds HealthActivity directly and follows the
 * intent each tap starts by opening it. It then checks both what the screens show and what the
 * StubServer store holds for the phone. The full test is answered as an 18-question expandable
 * list and the short one as a four-page pager; both end with TestActivity finishing and
 * TestResultActivity started.
 */
package com.telvenor.tizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.DiseaseListActivity;
import com.telvenor.activity.FamilyProfileActivity;
import com.telvenor.activity.HealthActivity;
import com.telvenor.activity.SelectTestActivity;
import com.telvenor.activity.TestActivity;
import com.telvenor.activity.TestResultActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.user.User;
import com.telvenor.family.Family;
import com.telvenor.family.FamilyScreensTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The health record and its constitution test and chronic diseases (new screens). */
public class ConstitutionScreensTest extends AppTestBase {

    /**
     * Runs HealthActivity through create, start and resume with an explicit intent, so each call
     * yields a fresh screen that reads the current user again; the disease test relies on that to
     * see the stored choice.
     */
    private static HealthActivity health() {
        return Robolectric.buildActivity(HealthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HealthActivity.class)).setup().get();
    }

    /**
     * Option rows share the text_title id for their label, so this reads the title of any of them.
     */
    private static String title(View option) {
        return ((TextView) option.findViewById(R.id.text_title)).getText().toString();
    }

    @Test
    public void theHealthRecordShowsYouAndYourFamily() throws Exception {
        // Signs in with two family members; the list is then expected to hold three rows, with the
        // second member at position 2.
        Family.signInWith("13800000061", "爸爸", "妈妈");
        HealthActivity health = health();
        ListView list = (ListView) health.findViewById(R.id.list);
        assertEquals("我的体质", title(health.findViewById(R.id.option_tizhi)));
        assertEquals("未选择", ((TextView) health.findViewById(R.id.option_disease).findViewById(R.id.text_desc)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        // getView builds the row straight from the adapter, and performItemClick with position and
        // id 2 acts as a tap on it.
        View second = list.getAdapter().getView(2, null, list);
        assertEquals("妈妈", title(second.findViewById(R.id.option)));
        list.performItemClick(second, 2, 2);
        Intent profile = shadowOf(health).getNextStartedActivity();
        assertEquals(FamilyProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen receives the member as a serializable User extra, checked here by
        // name.
        assertEquals("妈妈", ((User) profile.getSerializableExtra(FamilyProfileActivity.EXTRA_USER)).getName());
    }

    @Test
    public void answersTheFullTestAfterGivingSexAndBirthdayAndSeesTheResult() throws Exception {
        Family.signInWith("13800000062");
        HealthActivity health = health();
        health.findViewById(R.id.option_tizhi).performClick();
        SelectTestActivity select = open(shadowOf(health).getNextStartedActivity());
        // The professional test asks for sex in a dialog first; pressing ok with no sex chosen
        // only shows a toast and leaves the dialog up.
        select.findViewById(R.id.text_professional).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.ok).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.radio_men).performClick();
        info.findViewById(R.id.ok).performClick();
        Intent[] next = new Intent[1];
        // The next activity starts only after the dialog's work completes, so the started intent
        // is polled with waitFor; the one-element array lets the lambda hand the intent out.
        waitFor(() -> (next[0] = shadowOf(select).getNextStartedActivity()) != null);
        assertEquals(TestActivity.class.getName(), next[0].getComponent().getClassName());
        // Choosing men is expected to store gender 1 on the account in the StubServer store.
        assertEquals(1, StubServer.store().accountByPhone("13800000062").get("gender"));

        TestActivity test = open(next[0]);
        Fragment[] page = new Fragment[1];
        // TestActivity puts its question page into frame_container as a fragment; the loop runs
        // pending main-thread work until that fragment exists and has its view.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            page[0] = test.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            return page[0] != null && page[0].getView() != null;
        });
        ExpandableListView questions = (ExpandableListView) page[0].getView().findViewById(R.id.list_test);
        FamilyScreensTest.layOut(questions);
        int count = questions.getExpandableListAdapter().getGroupCount();
        assertEquals(18, count);
        for (int i = 0; i < count; i++) {
            // Each group is one question with its options in child 0; clicking the fourth button
            // of its radio group answers it, so every question is answered before btn_num submits.
            View row = questions.getExpandableListAdapter().getChildView(i, 0, true, null, questions);
            ((ViewGroup) row.findViewById(R.id.radio_group_option)).getChildAt(3).performClick();
        }
        page[0].getView().findViewById(R.id.btn_num).performClick();
        waitFor(test::isFinishing);
        // Submitting is expected to set RESULT_OK, give the account a tizhi other than N, start
        // the result screen and mark the current user as tested.
        assertEquals(Activity.RESULT_OK, shadowOf(test).getResultCode());
        assertNotEquals("N", StubServer.store().accountByPhone("13800000062").get("tizhi"));
        Intent result = shadowOf(test).getNextStartedActivity();
        assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(TelvenorApplication.getInstance().getCurrentUser().isTest());

        TestResultActivity shown = open(result);
        assertEquals("重新测试", ((TextView) shown.findViewById(R.id.btn_retest)).getText().toString());
        shown.findViewById(R.id.btn_share).performClick();
        // The share dialog is added by a fragment transaction, so the looper runs before the
        // fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown.getSupportFragmentManager().findFragmentByTag(com.telvenor.fragment.ShareDialogFragment.tag));
    }

    @Test
    public void chronicDiseasesChosenAreStoredAndShownAgain() throws Exception {
        Family.signInWith("13800000063");
        HealthActivity health = health();
        health.findViewById(R.id.option_disease).performClick();
        // The intent is kept so the list's result can later be delivered back to the health
        // screen.
        Intent open = shadowOf(health).getNextStartedActivity();
        DiseaseListActivity diseases = open(open);
        RecyclerView list = (RecyclerView) diseases.findViewById(R.id.recycler_disease);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // The disease list fills asynchronously; at least eight items are awaited before any
            // tap.
            return list.getAdapter() != null && list.getAdapter().getItemCount() >= 8;
        });
        diseases.findViewById(R.id.frame_right).performClick();
        // Saving with nothing changed only shows a toast and keeps the screen open.
        assertEquals("您没有修改任何信息！", ShadowToast.getTextOfLatestToast());
        FamilyScreensTest.layOut(list);
        // Tapping rows 0 and 2 selects two diseases; the store then holds them as a
        // comma-separated string with two entries.
        list.getChildAt(0).findViewById(R.id.linear_parent).performClick();
        list.getChildAt(2).findViewById(R.id.linear_parent).performClick();
        diseases.findViewById(R.id.frame_right).performClick();
        waitFor(diseases::isFinishing);
        String stored = (String) StubServer.store().accountByPhone("13800000063").get("diseases");
        assertNotNull(stored);
        assertEquals(2, stored.split(",").length);

        // Delivers the list's RESULT_OK to the first health screen; a freshly built HealthActivity
        // then reports the count of two chosen diseases.
        shadowOf(health).receiveResult(open, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        HealthActivity again = health();
        assertEquals("已选择2项", ((TextView) again.findViewById(R.id.option_disease).findViewById(R.id.text_desc)).getText().toString());
    }

    /** The page of the pager whose counter reads number/total. */
    private static View pageOf(ViewGroup pager, String counter) {
        // Pager children need not follow page order, so a page is found by its counter text, for
        // example 2/4; a missing page fails the test with an AssertionError.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (counter.equals(((TextView) page.findViewById(R.id.text_num)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no page " + counter);
    }

    @Test
    public void answersTheShortTestPageByPage() throws Exception {
        Family.signInWith("13800000064");
        HealthActivity health = health();
        health.findViewById(R.id.option_tizhi).performClick();
        SelectTestActivity select = open(shadowOf(health).getNextStartedActivity());
        select.findViewById(R.id.text_simple).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        info.findViewById(R.id.radio_woman).performClick();
        info.findViewById(R.id.ok).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(select).getNextStartedActivity()) != null);
        TestActivity test = open(next[0]);
        Fragment[] page = new Fragment[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            page[0] = test.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            return page[0] != null && page[0].getView() != null;
        });
        ViewGroup pager = (ViewGroup) page[0].getView().findViewById(R.id.viewpager_question);
        View nextButton = page[0].getView().findViewById(R.id.btn_next);
        int total = ((android.support.v4.view.ViewPager) pager).getAdapter().getCount();
        // The short test is expected to have four question pages.
        assertEquals(4, total);
        for (int i = 1; i <= total; i++) {
            FamilyScreensTest.layOut(pager);
            RecyclerView options = (RecyclerView) pageOf(pager, i + "/" + total).findViewById(R.id.recycler_option);
            FamilyScreensTest.layOut(options);
            // no answer yet: the button takes no tap
            assertEquals(false, nextButton.isClickable());
            // Choosing the first option makes the next button clickable; its click moves the pager
            // on, and the 500 ms idle lets the page change settle before the next page is looked
            // up.
            options.getChildAt(0).findViewById(R.id.frame_parent).performClick();
            assertTrue(nextButton.isClickable());
            nextButton.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        waitFor(test::isFinishing);
        // After the last page the account's health_type is expected to be non-empty and the result
        // screen started.
        assertNotEquals("", StubServer.store().accountByPhone("13800000064").get("health_type"));
        assertEquals(TestResultActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
    }
}
