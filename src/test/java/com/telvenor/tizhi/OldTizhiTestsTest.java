package com.telvenor.tizhi;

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

import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.activity.SimpleTizhiTestActivity;
import com.telvenor.activity.TestListActivity;
import com.telvenor.activity.TizhiActivity;
import com.telvenor.activity.TizhiEntranceActivity;
import com.telvenor.manager.SimpleTizhiTestManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The old constitution tests: the entrance, the short test with its result page, the full test. */
public class OldTizhiTestsTest extends OldStack {
    private static final String PHONE = "13800000041";

    private static <T extends android.app.Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps option (from 0) of group (from 0) as the user taps its row. */
    private static void tap(ExpandableListView list, int group, int option) {
        View row = list.getExpandableListAdapter().getChildView(group, option, false, null, list);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, option));
        list.performItemClick(row, flat, option);
    }

    private static boolean checked(ExpandableListView list, int group, int option) {
        View row = list.getExpandableListAdapter().getChildView(group, option, false, null, list);
        return ((CheckBox) row.findViewById(R.id.checkbox_test)).isChecked();
    }

    @Test
    public void shortTestFromTheEntranceStoresTheConstitutionAndShowsIt() throws Exception {
        TelvenorApplication app = signIn(PHONE);
        TizhiEntranceActivity entrance = open(new Intent(RuntimeEnvironment.getApplication(), TizhiEntranceActivity.class)
                .putExtra(TizhiEntranceActivity.homeInitKey, true));
        entrance.findViewById(R.id.img_test_simple).performClick();
        SimpleTizhiTestActivity test = open(shadowOf(entrance).getNextStartedActivity());
        ExpandableListView list = (ExpandableListView) test.findViewById(R.id.simple_test_list);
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
        assertFalse(checked(list, 6, 2));
        assertTrue(checked(list, 6, 13));
        assertTrue(checked(list, 1, 3));

        test.findViewById(R.id.btn_test_submit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent result = shadowOf(test).getNextStartedActivity();
        assertEquals(TizhiActivity.class.getName(), result.getComponent().getClassName());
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
        page.findViewById(R.id.btn_start).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void fullTestKeepsSubmitOffWhileAQuestionIsUnanswered() throws Exception {
        signIn(PHONE);
        TizhiEntranceActivity entrance = open(new Intent(RuntimeEnvironment.getApplication(), TizhiEntranceActivity.class));
        entrance.findViewById(R.id.img_test_professional).performClick();
        TestListActivity test = open(shadowOf(entrance).getNextStartedActivity());
        ExpandableListView list = (ExpandableListView) test.findViewById(R.id.list_test);
        SeekBar progress = (SeekBar) test.findViewById(R.id.seekbar_progress_test);
        int questions = list.getExpandableListAdapter().getChildrenCount(0);
        assertEquals(progress.getMax(), questions);
        View first = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        ((RadioButton) first.findViewById(R.id.radio4)).setChecked(true);
        assertEquals(1, progress.getProgress());
        assertFalse(test.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void theShortTestCountsEachChosenOptionForItsConstitution() throws Exception {
        SimpleTizhiTestManager manager = SimpleTizhiTestManager.getInstance();
        manager.getQuestions(RuntimeEnvironment.getApplication());
        Map<Integer, List<Integer>> chosen = new HashMap<>();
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
        assertTrue(manager.calculateTizhi(chosen).description.startsWith("阴液亏少"));
    }
}
