/*
 * Drives the symptom test screens under Robolectric against StubServer: the tips page, the grouped
 * and single-page questionnaires, the waiting pages that build plans, and the result pages.
 * Answers are ticked by tapping the views that show their texts. Each test then follows the Intent
 * a screen starts, opens it with open, and checks extras, results, and what StubServer or the plan
 * managers stored. Waiting pages are run until they finish with untilFinished and then checked
 * with standsStill to show no more texts. Several tests seed StubServer first through ApiClient
 * calls, as makePlan does, before they launch the page that reads the result.
 */
package com.telvenor.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.telvenor.R;
import com.telvenor.activity.HarassmentTestActivity;
import com.telvenor.activity.LoadingSymptomResultActivity;
import com.telvenor.activity.SmallSymptomImproveSuggestActivity;
import com.telvenor.activity.SosActivity;
import com.telvenor.activity.SymptomMethodActivity;
import com.telvenor.activity.SymptomPlanNewPreviewActivity;
import com.telvenor.activity.SymptomPlanPreviewActivityV3_6;
import com.telvenor.activity.SymptomResultActivity;
import com.telvenor.activity.SymptomResultActivityWeb;
import com.telvenor.activity.SymptomResultLoadingActivityV3;
import com.telvenor.activity.SymptomResultNewLoadingActivity;
import com.telvenor.activity.SymptomTestActivity;
import com.telvenor.activity.SymptomTestV3Activity;
import com.telvenor.activity.SymptomTypeResultActivity;
import com.telvenor.activity.TroubleTestActivity;
import com.telvenor.data.ApiClient;
import com.telvenor.fragement.MessageDialogFragment3;
import com.telvenor.fragement.PopWindowNote;
import com.telvenor.manager.PlanManager;
import com.telvenor.manager.SymptomDataManager;
import com.telvenor.manager.PlanManager2;
import com.telvenor.model.harassment.HarassmentModel;
import com.telvenor.model.symptomdata.Symptom;
import com.telvenor.model.userdiscuss.ExposeReason;
import com.telvenor.service.UserTaskLogService;
import com.telvenor.view.ExposePopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The symptom tests and their results: the tips page, the questionnaires, the
 * waiting pages and the result pages, against the stand-in.
 */
public class SymptomTestsTest extends CareTestBase {

    /**
     * Carries SYMPTOM as the id the test screens load their paper and results for.
     */
    private static Intent symptom() {
        return new Intent().putExtra("symptomName", "失眠").putExtra("symptomId", SYMPTOM);
    }

    private static void tick(Activity test, String question) {
        // text returns null when the answer is not shown, so a missing answer fails here with a
        // NullPointerException.
        text(test, question).performClick();
    }

    /**
     * The older screens take the whole Symptom object as an extra, not only its id.
     */
    private static Symptom insomnia() {
        Symptom symptom = new Symptom();
        symptom.id = SYMPTOM;
        symptom.name = "失眠";
        return symptom;
    }

    @Test
    public void tipsPageShowsMethodsAndHabitsAndStartsTheTest() throws Exception {
        signIn();
        SosActivity tips = launch(SosActivity.class, new Intent().putExtra("symptomId", SYMPTOM).putExtra("sosName", "失眠"));
        // The header view exists only once the tips have loaded, so findViewById returns null
        // until then.
        waitFor(() -> tips.findViewById(R.id.text_header_title) != null);
        assertEquals("失眠多和思虑过度、作息紊乱有关，先从睡前的小习惯调起。", textOf(tips, R.id.text_header_title));
        assertNotNull(text(tips, "固定时间上床"));

        ExpandableListView list = (ExpandableListView) tips.findViewById(R.id.list_sos);
        View method = (View) text(tips, "睡前泡脚").getParent().getParent();
        // Clicks in an ExpandableListView go through performItemClick with the row's flat
        // position. The method row opens SymptomMethodActivity with its id, m1.
        list.performItemClick(method, list.getPositionForView(method), 0);
        Intent opened = shadowOf(tips).getNextStartedActivity();
        assertEquals(SymptomMethodActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("m1", opened.getStringExtra("methodId"));

        tips.findViewById(R.id.btn_sos_start_test).performClick();
        Intent test = shadowOf(tips).getNextStartedActivity();
        assertEquals(TroubleTestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(SYMPTOM, test.getStringExtra("symptomId"));
    }

    @Test
    public void symptomTestGoesGroupByGroupAndSendsTheAnswers() throws Exception {
        int uid = signIn();
        SymptomTestV3Activity test = launch(SymptomTestV3Activity.class, symptom());
        waitFor(() -> text(test, "入睡") != null);
        assertEquals("第1组/共2组", textOf(test, R.id.text_title));

        // Going on with nothing ticked in the group shows MessageDialogFragment3 and does not
        // advance.
        test.findViewById(R.id.layout_symptom_test_right).performClick();
        idleFor(10);
        assertNotNull(test.getSupportFragmentManager().findFragmentByTag(MessageDialogFragment3.TAG));

        tick(test, "躺下半小时以上才能睡着");
        test.findViewById(R.id.layout_symptom_test_right).performClick();
        idleFor(10);
        assertEquals("第2组/共2组", textOf(test, R.id.text_title));
        // On the last group the right button's label turns to submit, and the next tap sends the
        // answers.
        assertEquals("提交", textOf(test, R.id.textview_symptom_test_right));
        tick(test, "夜里容易醒，醒后难再睡");
        test.findViewById(R.id.layout_symptom_test_right).performClick();

        waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);
        Intent result = shadowOf(test).getNextStartedActivity();
        assertEquals(SymptomResultActivityWeb.class.getName(), result.getComponent().getClassName());
        // keyResult carries the keywords of the two ticked answers in group order; the list
        // comparison checks that order.
        assertEquals(Arrays.asList("入睡慢", "易醒"), Arrays.asList((Object[]) result.getSerializableExtra("keyResult")));
        // StubServer logs the exam type each submission was sent as, and exactly one submission is
        // expected.
        assertEquals(Arrays.asList("11"), StubServer.store().care.examTypes(uid));
    }

    @Test
    public void anAnswerThatExcludesTheOthersClearsTheGroup() throws Exception {
        signIn();
        SymptomTestV3Activity test = launch(SymptomTestV3Activity.class, symptom());
        waitFor(() -> text(test, "入睡") != null);
        tick(test, "躺下半小时以上才能睡着");
        // This answer excludes the others in its group, so ticking it clears the answer ticked
        // before it.
        tick(test, "入睡都很顺利");
        idleFor(10);
        assertFalse(((CheckBox) text(test, "躺下半小时以上才能睡着")).isChecked());
        assertTrue(((CheckBox) text(test, "入睡都很顺利")).isChecked());
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void troubleTestSubmitsOnceEveryQuestionIsAnswered() throws Exception {
        int uid = signIn();
        TroubleTestActivity test = launch(TroubleTestActivity.class, symptom());
        // The submit button exists only after the paper has loaded.
        waitFor(() -> test.findViewById(R.id.btn_submit) != null);
        idleFor(10);
        ArrayList<View> often = new ArrayList<>();
        test.getWindow().getDecorView().findViewsWithText(often, "经常", View.FIND_VIEWS_WITH_TEXT);
        // Each of the six questions shows the often option once, so one view per question is
        // found.
        assertEquals(6, often.size());
        for (int i = 0; i < 5; i++) {
            often.get(i).performClick();
        }
        // After five of the six answers, submit stays disabled; the sixth enables it.
        assertFalse(test.findViewById(R.id.btn_submit).isEnabled());
        ((RadioButton) often.get(5)).performClick();
        assertTrue(test.findViewById(R.id.btn_submit).isEnabled());

        test.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);
        assertEquals(SymptomResultActivityWeb.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("11"), StubServer.store().care.examTypes(uid));
    }

    /** A symptom the backend has no paper for (success false) keeps the test open and says so. */
    @Test
    public void troubleTestOfAnUnknownSymptomSaysTheLoadFailed() throws Exception {
        signIn();
        TroubleTestActivity test = launch(TroubleTestActivity.class, new Intent().putExtra("symptomName", "失眠").putExtra("symptomId", "s404"));
        // The failure shows up as the net_error toast; it is polled because the paper request is
        // asynchronous.
        waitFor(() -> test.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(test.isFinishing());
    }

    @Test
    public void harassmentTestHandsTheTicksOnAsTexts() throws Exception {
        signIn();
        HarassmentTestActivity test = launch(HarassmentTestActivity.class, symptom());
        waitFor(() -> text(test, "入睡") != null);
        tick(test, "睡前脑子停不下来");
        test.findViewById(R.id.layout_symptom_test_right).performClick();
        idleFor(10);
        tick(test, "口干口苦，心烦易怒");
        test.findViewById(R.id.layout_symptom_test_right).performClick();
        waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);
        // Compared as sets, so the order of the keywords does not matter here.
        assertEquals(new HashSet<>(Arrays.asList("思虑多", "心烦")), new HashSet<>(Arrays.asList(
                (Object[]) shadowOf(test).getNextStartedActivity().getSerializableExtra("keyResult"))));
    }

    /** A waiting page that has finished shows no more of its texts. */
    private static void standsStill(Activity loading) {
        // Records the text shown when the page finished, then advances the clock 2 s in twenty 100
        // ms steps and fails if any step changed it.
        String shown = textOf(loading, R.id.loading_text);
        for (int i = 0; i < 20; i++) {
            idleFor(100);
            assertEquals(shown, textOf(loading, R.id.loading_text));
        }
    }

    @Test
    public void oldTestReturnsTheTickedItemsAfterTheWaitingPage() throws Exception {
        signIn();
        SymptomTestActivity test = launch(SymptomTestActivity.class, new Intent().putExtra(SymptomTestActivity.EXTRA_SYMPTOM, insomnia()));
        waitFor(() -> text(test, "多梦易醒") != null);
        // Submitting with nothing ticked shows the no_result_help toast and starts nothing.
        test.findViewById(R.id.btn_test_submit).performClick();
        assertEquals(test.getString(R.string.no_result_help), ShadowToast.getTextOfLatestToast());

        ListView list = (ListView) test.findViewById(R.id.symptom_test_list);
        // Ticks the rows at positions 0 and 2; their texts go out as keyResult.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(2), 2, 2);
        test.findViewById(R.id.btn_test_submit).performClick();
        Intent waiting = shadowOf(test).getNextStartedActivity();
        assertEquals(new HashSet<>(Arrays.asList("入睡困难", "白天乏力")),
                new HashSet<>(Arrays.asList((Object[]) waiting.getSerializableExtra("keyResult"))));
        LoadingSymptomResultActivity loading = open(waiting);
        // untilFinished stops after 100 rounds of 200 ms, so standsStill and the result check
        // still run even if the page never finishes.
        untilFinished(loading);
        standsStill(loading);
        assertEquals(Activity.RESULT_OK, shadowOf(loading).getResultCode());

        // Feeds the waiting page's result back to the test screen, which then sets its own result
        // with the ticked ids joined by commas, split here and compared as a set.
        shadowOf(test).receiveResult(waiting, Activity.RESULT_OK, shadowOf(loading).getResultIntent());
        assertEquals(new HashSet<>(Arrays.asList("101", "103")),
                new HashSet<>(Arrays.asList(shadowOf(test).getResultIntent().getStringExtra("bundleKey").split(","))));
    }

    /** The footer row (its submit button) ticks nothing when tapped beside the button. */
    @Test
    public void oldTestIgnoresATapOnTheFooterRow() throws Exception {
        signIn();
        SymptomTestActivity test = launch(SymptomTestActivity.class, new Intent().putExtra(SymptomTestActivity.EXTRA_SYMPTOM, insomnia()));
        waitFor(() -> text(test, "多梦易醒") != null);
        ListView list = (ListView) test.findViewById(R.id.symptom_test_list);
        // The footer row is the submit button's parent, a list row with no question behind it.
        View footer = (View) test.findViewById(R.id.btn_test_submit).getParent();
        int position = list.getPositionForView(footer);
        // Clicks the footer row at its own position and id, as a tap beside the button would; the
        // following submit must still find nothing ticked.
        list.performItemClick(footer, position, list.getItemIdAtPosition(position));
        test.findViewById(R.id.btn_test_submit).performClick();
        assertEquals(test.getString(R.string.no_result_help), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultPageShowsTheSymptomBeforeATestAndItsPlanAfterwards() throws Exception {
        int uid = signIn();
        // Before any test the page shows the symptom and its methods, and the test button is
        // visible.
        SymptomResultActivity result = launch(SymptomResultActivity.class, new Intent().putExtra(SymptomResultActivity.BUNDLE_KEY, insomnia()));
        waitFor(() -> text(result, "常用调理方法") != null);
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_symptom_test).getVisibility());

        result.findViewById(R.id.btn_symptom_test).performClick();
        Intent test = shadowOf(result).getNextStartedActivity();
        assertEquals(SymptomTestActivity.class.getName(), test.getComponent().getClassName());
        // Feeds back a test result with ids 101 and 103, after which the page shows a type name,
        // day 1 of a plan and the retest button.
        shadowOf(result).receiveResult(test, Activity.RESULT_OK, new Intent().putExtra("bundleKey", "101,103"));
        waitFor(() -> text(result, "今天 · 第1天") != null);
        assertEquals("心脾两虚型失眠", textOf(result, R.id.text_symptom_type_name));
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_symptom_retest).getVisibility());

        ((View) text(result, "睡前泡脚").getParent().getParent()).findViewById(R.id.btn_method_finish).performClick();
        idleFor(10);
        assertNotNull(result.getSupportFragmentManager().findFragmentByTag(PopWindowNote.TAG));
        assertEquals(1, UserTaskLogService.getInstance().getFinishCount(String.valueOf(uid), SYMPTOM));
    }

    @Test
    public void webResultShowsTheUsersResultAndMakesThePlan() throws Exception {
        signIn();
        ApiClient api = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        // Saves the test paper from StubServer into SymptomDataManager, then sends answers so that
        // StubServer holds a result for this user.
        SymptomDataManager.getInstance().savePaper(api.getSymptomTestPaper(SYMPTOM));
        api.submitSymptomTest(SYMPTOM, "{\"q21\":\"1\",\"q22\":\"1\"}");
        SymptomResultActivityWeb web = launch(SymptomResultActivityWeb.class, symptom().putExtra("exam_id", "")
                .putExtra("keyResult", new String[]{"易醒", "心烦"}));
        idleFor(600);
        WebView page = webView(web.getWindow().getDecorView());
        // The web view must load StubServer's result path.
        assertEquals(StubServer.baseUrl() + "/v61/treatments/result", shadowOf(page).getLastLoadedUrl());
        assertTrue(page(page).contains("肝火扰心型失眠"));

        // onPageFinished is called by hand because Robolectric never completes a load; the
        // create-plan button is tapped only after it.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        idleFor(10);
        web.findViewById(R.id.btn_create_plan).performClick();
        Intent waiting = shadowOf(web).getNextStartedActivity();
        assertEquals(SymptomResultLoadingActivityV3.class.getName(), waiting.getComponent().getClassName());
        SymptomResultLoadingActivityV3 loading = open(waiting);
        untilFinished(loading);
        standsStill(loading);
        // The waiting page saves the new plan into PlanManager2 and starts the preview in preview
        // mode.
        Intent preview = shadowOf(loading).getNextStartedActivity();
        assertEquals(SymptomPlanPreviewActivityV3_6.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("isPreview", false));
        assertEquals("失眠改善计划", PlanManager2.getInstance().getCurrentPlan().plan.title);
    }

    @Test
    public void typeResultShowsTheTypeAndMakesTheOldPlan() throws Exception {
        signIn();
        ApiClient api = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        // Same seeding as the web result test, with a different set of answers.
        SymptomDataManager.getInstance().savePaper(api.getSymptomTestPaper(SYMPTOM));
        api.submitSymptomTest(SYMPTOM, "{\"q11\":\"2\",\"q12\":\"1\"}");
        SymptomTypeResultActivity result = launch(SymptomTypeResultActivity.class, symptom());
        waitFor(() -> text(result, "你的情况") != null);
        assertEquals("心脾两虚型失眠", textOf(result, R.id.text_result_header_title));
        assertNotNull(text(result, "· 躺下半小时以上才能睡着"));

        result.findViewById(R.id.btn_generate_plan).performClick();
        Intent waiting = shadowOf(result).getNextStartedActivity();
        assertEquals(SymptomResultNewLoadingActivity.class.getName(), waiting.getComponent().getClassName());
        SymptomResultNewLoadingActivity loading = open(waiting);
        untilFinished(loading);
        standsStill(loading);
        // keyIntentResult true comes back once the waiting page has made the plan, which is stored
        // in PlanManager by symptom.
        assertTrue(shadowOf(loading).getResultIntent().getBooleanExtra("keyIntentResult", false));
        assertEquals("失眠改善计划", PlanManager.getInstance().getPlanBySymptom(SYMPTOM).plan.title);

        // Given that result, the type page goes on to the old plan preview.
        shadowOf(result).receiveResult(waiting, Activity.RESULT_OK, shadowOf(loading).getResultIntent());
        assertEquals(SymptomPlanNewPreviewActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTestThatFindsNoTypeOffersNoPlan() throws Exception {
        signIn();
        // Only one answer is sent, and the page shows the no-result header and hides the
        // generate-plan button.
        ApiClient.getInstance(RuntimeEnvironment.getApplication()).submitSymptomTest(SYMPTOM, "{\"q13\":\"1\"}");
        SymptomTypeResultActivity result = launch(SymptomTypeResultActivity.class, symptom());
        waitFor(() -> result.findViewById(R.id.text_no_result_header_title) != null);
        assertEquals("你勾选的情况太少，暂时无法判断你的失眠类型", textOf(result, R.id.text_no_result_header_title));
        assertEquals(View.GONE, result.findViewById(R.id.btn_generate_plan).getVisibility());
    }

    @Test
    public void improvementSuggestionIsSent() throws Exception {
        int uid = signIn();
        HarassmentModel harassment = new HarassmentModel();
        harassment.harassmentId = "h7";
        harassment.title = "失眠";
        SmallSymptomImproveSuggestActivity suggest = launch(SmallSymptomImproveSuggestActivity.class,
                new Intent().putExtra(SmallSymptomImproveSuggestActivity.EXTRA_HARASSMENT, harassment));
        ((android.widget.EditText) suggest.findViewById(R.id.text_active_content)).setText("睡前喝一杯温牛奶");
        suggest.findViewById(R.id.text_right).performClick();
        // The field is emptied once the suggestion has been sent, which is what the test waits on
        // before reading StubServer.
        waitFor(() -> ((android.widget.EditText) suggest.findViewById(R.id.text_active_content)).length() == 0);
        assertEquals(Arrays.asList("睡前喝一杯温牛奶"), StubServer.store().care.suggestionTexts(uid));
    }

    @Test
    public void exposePopupOffersTheReasons() {
        // A bare FragmentActivity is enough to host the popup; no sign-in is needed.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<ExposeReason> chosen = new ArrayList<>();
        // chosen::add is the callback, so every reason tapped is appended to the list.
        ExposePopupWindow popup = new ExposePopupWindow(host, chosen::add);
        ExposeReason ad = new ExposeReason();
        ad.text = "广告";
        ExposeReason abuse = new ExposeReason();
        abuse.text = "人身攻击";
        popup.setReplyAndReasons("快来买我家的枕头", Arrays.asList(ad, abuse));
        popup.showAtLocation(host.getWindow().getDecorView(), 0, 0, 0);
        idleFor(10);
        View root = popup.getContentView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "人身攻击", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertEquals(Arrays.asList(abuse), chosen);
        // Cancel dismisses the popup and adds nothing more to the list.
        root.findViewById(R.id.btn_cancel).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void symptomDetailShowsItsSummariesAndSections() throws Exception {
        // Browsing as a guest from LoginActivity sets a current user before the detail page is
        // opened.
        com.telvenor.activity.LoginActivity login = launch(com.telvenor.activity.LoginActivity.class, new Intent());
        text(login, "先随便看看").performClick();
        waitFor(() -> com.telvenor.application.TelvenorApplication.getInstance().getCurrentUser() != null);
        com.telvenor.activity.SymptomDetailActivity detail = launch(com.telvenor.activity.SymptomDetailActivity.class,
                new Intent().putExtra(com.telvenor.activity.SymptomDetailActivity.SYMPTOM_ID_KEY, SYMPTOM));
        waitFor(() -> text(detail, "为什么会失眠") != null);
        assertEquals("失眠", textOf(detail, R.id.text_title));
        assertNotNull(text(detail, "入睡困难、夜里易醒、早醒，白天精神差。"));
        assertNotNull(text(detail, "推荐好物"));

        ((View) text(detail, "为什么会失眠").getParent()).performClick();
        assertNotNull(text(detail, "思虑过度、作息紊乱、晚餐过饱都会影响睡眠。"));
        ((View) text(detail, "睡前泡脚").getParent()).performClick();
        assertNotNull(shadowOf(detail).getNextStartedActivity());
    }
}
