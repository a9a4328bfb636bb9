/*
 * Exercises the old-stack constitution tests both through the screens after signInOldStack and
 * directly on the scoring code. The short test is reached from TizhiEntranceActivity, answered by
 * tapping options in a seven-group expandable list, then submitted. Its result has to appear on
 * the current user, in userDao, later in the StubServer store, and then on TizhiActivity. The full
 * test is answered with one radio button per question in TestListActivity. TizhiUtil and
 * SimpleTizhiTestManager are also given hand-built answers to check thresholds, ties and leanings.
 */
package com.telvenor.tizhi;

import com.telvenor.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.activity.SimpleTizhiTestActivity;
import com.telvenor.activity.TestListActivity;
import com.telvenor.activity.TizhiActivity;
import com.telvenor.activity.TizhiEntranceActivity;
import com.telvenor.manager.SimpleTizhiTestManager;
import com.telvenor.model.tizhi.ExamResult;
import com.telvenor.util.TizhiUtil;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The old constitution tests: the entrance, the short test with its result page, the full test. */
public class OldTizhiTestsTest extends AppTestBase {
    private static final String PHONE = "13800000041";

    /** Taps option (from 0) of group (from 0) as the user taps its row. */
    private static void tap(ExpandableListView list, int group, int option) {
        // The row is built from the adapter rather than found among laid-out children; its flat
        // position comes from group and child through the packed position, as item clicks need,
        // and the option is passed as the id.
        View row = list.getExpandableListAdapter().getChildView(group, option, false, null, list);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, option));
        list.performItemClick(row, flat, option);
    }

    private static boolean checked(ExpandableListView list, int group, int option) {
        // A freshly built child view reflects the adapter's current state, so its checkbox tells
        // whether the option is chosen without any layout.
        View row = list.getExpandableListAdapter().getChildView(group, option, false, null, list);
        return ((CheckBox) row.findViewById(R.id.checkbox_test)).isChecked();
    }

    @Test
    public void shortTestFromTheEntranceStoresTheConstitutionAndShowsIt() throws Exception {
        TelvenorApplication app = signInOldStack(PHONE);
        TizhiEntranceActivity entrance = open(new Intent(RuntimeEnvironment.getApplication(), TizhiEntranceActivity.class)
                .putExtra(TizhiEntranceActivity.homeInitKey, true));
        entrance.findViewById(R.id.img_test_simple).performClick();
        SimpleTizhiTestActivity test = open(shadowOf(entrance).getNextStartedActivity());
        ExpandableListView list = (ExpandableListView) test.findViewById(R.id.simple_test_list);
        // The seven groups arrive after loading; the loop idles the main looper until the adapter
        // holds them.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.getExpandableListAdapter().getGroupCount() == 7;
        });
        tap(list, 1, 0);
        tap(list, 1, 3);
        tap(list, 0, 1);
        // "none of these" in the last group clears the others chosen there
        tap(list, 6, 2);
        tap(list, 6, 13);
        // The exclusive option only clears its own group: group 1's earlier choice stays.
        assertFalse(checked(list, 6, 2));
        assertTrue(checked(list, 6, 13));
        assertTrue(checked(list, 1, 3));

        test.findViewById(R.id.btn_test_submit).performClick();
        // Submitting takes effect after a delay, so the clock runs 1600 ms before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent result = shadowOf(test).getNextStartedActivity();
        assertEquals(TizhiActivity.class.getName(), result.getComponent().getClassName());
        // The answers yield constitution C, passed as the extra and stored with tizhi_source 2;
        // the server copy is written later, hence the waitFor.
        assertEquals("C", result.getStringExtra(TizhiActivity.tizhiExtraKey));
        assertEquals("C", app.currentUser.tizhi);
        assertEquals(2, app.currentUser.tizhi_source);
        assertEquals("C", app.userDao.queryForId(app.currentUser.uid).tizhi);
        waitFor(() -> "C".equals(StubServer.store().accountByPhone(PHONE).get("tizhi")));

        TizhiActivity page = open(result);
        assertEquals("阳虚质", ((TextView) page.findViewById(R.id.image_tizhi)).getText().toString());
        assertEquals("体质结果说明", ((TextView) page.findViewById(R.id.tizhi_test_explain)).getText().toString());
        page.findViewById(R.id.btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag(com.telvenor.fragment.ShareDialogFragment.tag) != null);
        // The start button finishes the result page.
        page.findViewById(R.id.btn_start).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void fullTestKeepsSubmitOffWhileAQuestionIsUnanswered() throws Exception {
        signInOldStack(PHONE);
        TizhiEntranceActivity entrance = open(new Intent(RuntimeEnvironment.getApplication(), TizhiEntranceActivity.class));
        entrance.findViewById(R.id.img_test_professional).performClick();
        TestListActivity test = open(shadowOf(entrance).getNextStartedActivity());
        ExpandableListView list = (ExpandableListView) test.findViewById(R.id.list_test);
        SeekBar progress = (SeekBar) test.findViewById(R.id.seekbar_progress_test);
        // The full test is one group whose children are the questions; the seek bar's maximum
        // equals their number and its progress counts the answered ones.
        int questions = list.getExpandableListAdapter().getChildrenCount(0);
        assertEquals(progress.getMax(), questions);
        View first = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        ((RadioButton) first.findViewById(R.id.radio4)).setChecked(true);
        assertEquals(1, progress.getProgress());
        assertFalse(test.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void fullTestScoresTheAnswersAndShowsTheMainConstitution() throws Exception {
        TelvenorApplication app = signInOldStack(PHONE);
        TizhiEntranceActivity entrance = open(new Intent(RuntimeEnvironment.getApplication(), TizhiEntranceActivity.class));
        entrance.findViewById(R.id.img_test_professional).performClick();
        TestListActivity test = open(shadowOf(entrance).getNextStartedActivity());
        ExpandableListView list = (ExpandableListView) test.findViewById(R.id.list_test);
        // "经常" to the cold questions (阳虚质) and three allergy ones (特禀质), "有时" to the dry
        // and hot ones (阴虚质), the healthy answer to all others
        List<String> often = Arrays.asList("5", "12", "15", "16", "17", "18", "19", "55", "56", "57");
        List<String> sometimes = Arrays.asList("20", "21", "22", "23", "24", "25", "26", "27");
        int questions = list.getExpandableListAdapter().getChildrenCount(0);
        for (int i = 0; i < questions; i++) {
            // Children past Constant.tizhiList get the id gender, which neither list contains, so
            // they are answered with radio1.
            String id = i < Constant.tizhiList.size() ? Constant.tizhiList.get(i).id : "gender";
            int button = often.contains(id) ? R.id.radio4 : sometimes.contains(id) ? R.id.radio3 : R.id.radio1;
            View row = list.getExpandableListAdapter().getChildView(0, i, false, null, list);
            ((RadioButton) row.findViewById(button)).setChecked(true);
        }
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertTrue(test.findViewById(R.id.btn_submit).isEnabled());
        test.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent result = shadowOf(test).getNextStartedActivity();
        // The full test stores tizhi_source 1, where the short test stored 2.
        assertEquals("C", app.currentUser.tizhi);
        assertEquals(1, app.currentUser.tizhi_source);

        TizhiActivity page = open(result);
        assertEquals("阳虚质", ((TextView) page.findViewById(R.id.image_tizhi)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.text_description)).getText().toString().startsWith("阳气不足"));
        // text_jianyou names the other constitutions that reached the higher threshold and then
        // those that only reached the lower one.
        assertEquals("兼有阴虚质，倾向特禀质。", ((TextView) page.findViewById(R.id.text_jianyou)).getText().toString());
    }

    @Test
    public void theFullTestTakesTheHighestConstitutionFromFortyAndLeansFromThirty() {
        HashMap<String, Integer> answers = new HashMap<>();
        // 阴虚质 and 痰湿质 both at 50 of 100: the first of them is the main one, the other is had as well
        for (int id = 20; id <= 35; id++) {
            answers.put(String.valueOf(id), 2);
        }
        ExamResult result = new TizhiUtil(answers, "1").results;
        assertEquals("D", result.tizhi);
        assertEquals(Arrays.asList("E"), result.jianyou);
        // testScore holds the converted score, 50 for E here, not the raw sum of answers.
        assertEquals(Integer.valueOf(50), result.testScore.get("E"));
        // 痰湿质 13 of its 32 points is 40, 12 is 37: then it only leans to it, and the answers are 平和质
        answers.clear();
        for (int id = 28; id <= 35; id++) {
            // Three answers of 4 and one of 1 make E's 13 points; 13 × 100 / 32 rounds down to 40,
            // and setting 31 to 0 below leaves 12, which gives 37.
            answers.put(String.valueOf(id), id <= 30 ? 4 : id == 31 ? 1 : 0);
        }
        assertEquals("E", new TizhiUtil(answers, "1").results.tizhi);
        answers.put("31", 0);
        result = new TizhiUtil(answers, "1").results;
        assertEquals("A", result.tizhi);
        // At 37 E falls short of the main threshold but is at least 30, so the result falls back
        // to A with E listed only as leaning.
        assertEquals(Arrays.asList("E"), result.qingxiang);
        assertTrue(result.jianyou.isEmpty());
    }

    @Test
    public void theShortTestCountsEachChosenOptionForItsConstitution() throws Exception {
        SimpleTizhiTestManager manager = SimpleTizhiTestManager.getInstance();
        // The singleton loads its questions first so calculateTizhi can map chosen options to
        // constitutions.
        manager.getQuestions(RuntimeEnvironment.getApplication());
        Map<Integer, List<Integer>> chosen = new HashMap<>();
        // The map is keyed by question index and holds the chosen option indexes; with nothing
        // chosen the result is A, and so it stays with option 13 of question 7.
        assertEquals("A", manager.calculateTizhi(chosen).tizhi);
        chosen.put(7, Arrays.asList(13));
        assertEquals("A", manager.calculateTizhi(chosen).tizhi);
        chosen.clear();
        // one for 平和质 and one for 气虚质: the other constitution wins the tie
        chosen.put(1, Arrays.asList(0, 1));
        assertEquals("B", manager.calculateTizhi(chosen).tizhi);
        // two for 阴虚质 (手心脚心发热, 喜欢冷饮) over one for 气虚质
        chosen.put(2, Arrays.asList(1, 2));
        assertEquals("D", manager.calculateTizhi(chosen).tizhi);
        // The chosen constitution's description comes with the result.
        assertTrue(manager.calculateTizhi(chosen).description.startsWith("阴液亏少"));
    }
}
