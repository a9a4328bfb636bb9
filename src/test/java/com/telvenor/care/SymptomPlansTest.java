/*
 * Drives the symptom improvement plan screens under Robolectric against StubServer. Each test
 * signs in through CareTestBase, usually builds a plan with makePlan, launches one activity with
 * an Intent, and then asserts on its views, the activities it starts, its result and the plan
 * stores. The newer screens read the plan held as current by PlanManager2, and the older ones look
 * it up by symptom in PlanManager, so each test takes its plan id from the store its screen uses.
 * Taps are followed by idleFor so that work posted to the main looper runs before the assertions.
 * The tall h1600dp qualifier gives lists room to lay out more rows, so text lookups can reach rows
 * lower down.
 */
package com.telvenor.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.activity.EvaluationActivity;
import com.telvenor.activity.EvaluationCompleteActivityV3;
import com.telvenor.activity.EvaluationListActivity;
import com.telvenor.activity.EvaluationListActivityV3;
import com.telvenor.activity.FindMethodsActivity;
import com.telvenor.activity.SettingDateActivity;
import com.telvenor.activity.SymptomDevelopPlansActivity;
import com.telvenor.activity.SymptomPlanActivity;
import com.telvenor.activity.SymptomPlanDetailActivity;
import com.telvenor.activity.SymptomPlanNewPreviewActivity;
import com.telvenor.activity.SymptomPlanPrepareActivity;
import com.telvenor.activity.SymptomPlanPreviewActivity;
import com.telvenor.activity.SymptomPlanPreviewActivityV3_6;
import com.telvenor.activity.SymptomPreparationActivity;
import com.telvenor.activity.VowActivity;
import com.telvenor.activity.WebViewEnvironmentActivity;
import com.telvenor.activity.WebViewEnvironmentShowActivity;
import com.telvenor.data.ApiClient;
import com.telvenor.fragement.GoodsDetailDialogFragment;
import com.telvenor.fragement.PledgePopFragment;
import com.telvenor.fragement.PopWindowNote;
import com.telvenor.fragement.TroubleSettingDialog;
import com.telvenor.manager.MethodRecordManager;
import com.telvenor.manager.PlanManager;
import com.telvenor.manager.PlanManager2;
import com.telvenor.model.plan.CommentModel;
import com.telvenor.model.plan.SymptomNeed;
import com.telvenor.model.plan.SymptomPlan;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The symptom improvement plans: previews, what to prepare, the vow and the
 * start day, the running plans, methods added or taken out, progress, ratings and the environment
 * advice, against the stand-in.
 */
@Config(qualifiers = "h1600dp")
public class SymptomPlansTest extends CareTestBase {

    /**
     * The extras the symptom screens read: a display name, and SYMPTOM as the id, which is the
     * same symptom makePlan tested.
     */
    private static Intent symptom() {
        return new Intent().putExtra("symptomName", "失眠").putExtra("symptomId", SYMPTOM);
    }

    /**
     * Reads the plan PlanManager2 holds as current, so it throws a NullPointerException unless
     * makePlan, or something like it, has saved a plan first.
     */
    private static String planId() {
        return PlanManager2.getInstance().getCurrentPlan().plan.planId;
    }

    private static void clickText(Activity activity, String text) {
        // text returns null when no view shows the text, so a missing text fails here with a
        // NullPointerException; the short idle afterwards lets the click's posted work run.
        text(activity, text).performClick();
        idleFor(10);
    }

    /** Taps the view showing the text in the dialog shown under the tag. */
    private static void clickInDialog(FragmentActivity activity, String tag, String text) {
        // Idles first so that a dialog shown by the previous tap is committed and has a view
        // before it is searched.
        idleFor(10);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // found.get(0) throws when the text is not in the dialog, which fails the test at this
        // point.
        View view = found.get(0);
        // The text may sit in a child that has no listener of its own, so the loop climbs parents
        // until it reaches the view that handles the tap; if no ancestor has a listener, the cast
        // fails once the parent is no longer a View.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idleFor(10);
    }

    /** Moves the old plan's begin to yesterday, so today is its second day. */
    private static void beganYesterday() {
        SymptomPlan plan = PlanManager.getInstance().getPlanBySymptom(SYMPTOM).plan;
        // The begin time is in seconds: current milliseconds divided by 1000, minus 86400. For
        // example, a clock of 1,000,000 s stores "913600", which makes today the plan's second
        // day.
        PlanManager.getInstance().updatePlanDates(plan.planId, String.valueOf(System.currentTimeMillis() / 1000 - 24 * 3600),
                "0", 0, TelvenorApplication.getInstance().currentUser.uid, RuntimeEnvironment.getApplication());
    }

    @Test
    public void previewListsTheMethodsByTypeAndLeadsToPreparing() throws Exception {
        signIn();
        makePlan();
        // isPreview true opens the preview mode. The methods load asynchronously, so the test
        // waits for a known method title before reading anything.
        SymptomPlanPreviewActivityV3_6 preview = launch(SymptomPlanPreviewActivityV3_6.class, new Intent().putExtra("isPreview", true));
        waitFor(() -> text(preview, "睡前泡脚") != null);
        assertEquals("计划预览", textOf(preview, R.id.text_title));
        assertNotNull(text(preview, "泡脚"));
        assertNotNull(text(preview, "呼吸"));
        assertEquals("开始做准备", textOf(preview, R.id.btn_continue));

        // The continue button hands the current plan's id on to SymptomPlanPrepareActivity through
        // PLAN_ID_EXTRA.
        preview.findViewById(R.id.btn_continue).performClick();
        Intent prepare = shadowOf(preview).getNextStartedActivity();
        assertEquals(SymptomPlanPrepareActivity.class.getName(), prepare.getComponent().getClassName());
        assertEquals(planId(), prepare.getStringExtra(SymptomPlanPrepareActivity.PLAN_ID_EXTRA));
    }

    @Test
    public void prepareListTicksWhatIsReadyAndShowsAGoodsDetail() throws Exception {
        signIn();
        makePlan();
        SymptomPlanPrepareActivity prepare = launch(SymptomPlanPrepareActivity.class,
                new Intent().putExtra(SymptomPlanPrepareActivity.PLAN_ID_EXTRA, planId()).putExtra(SymptomPlanPrepareActivity.IS_PREVIEW_EXTRA, true));
        // The item's row is the parent of the text view that shows its name; the row's check box
        // and detail button are looked up inside that row.
        View bath = (View) text(prepare, "艾草足浴包").getParent();
        bath.findViewById(R.id.check_need_ready).performClick();
        // The bath item is the first need of the plan. Ticking its box must reach PlanManager, so
        // the test reads isReady back from the store and not from the view.
        SymptomNeed need = PlanManager.getInstance().getPlanNeeds(planId()).get(0);
        assertEquals("艾草足浴包", need.name);
        assertEquals(1, need.isReady);
        // With only part of the list ready, the start button keeps its prepare-later label.
        assertEquals("稍后再准备", textOf(prepare, R.id.btn_start));

        bath.findViewById(R.id.btn_need_detail).performClick();
        // The goods detail dialog is added through the fragment manager, so the test polls until a
        // fragment under its tag is committed.
        waitFor(() -> prepare.getSupportFragmentManager().findFragmentByTag(GoodsDetailDialogFragment.FRAGMENT_TAG) != null);
        View dialog = prepare.getSupportFragmentManager().findFragmentByTag(GoodsDetailDialogFragment.FRAGMENT_TAG).getView();
        assertEquals("艾草足浴包 30包", ((android.widget.TextView) dialog.findViewById(R.id.text_goods_detail_title)).getText().toString());

        ((CheckBox) prepare.findViewById(R.id.check_box_select)).setChecked(true);
        assertNotNull(text(prepare, "全部物品"));
    }

    @Test
    public void preparationOfTheOldPlanTicksWhatIsReady() throws Exception {
        signIn();
        makePlan();
        // The old screens find the plan by symptom in PlanManager, not through PlanManager2's
        // current plan.
        String planId = PlanManager.getInstance().getPlanBySymptom(SYMPTOM).plan.planId;
        SymptomPreparationActivity preparation = launch(SymptomPreparationActivity.class, new Intent().putExtra("planId", planId));
        assertNotNull(text(preparation, "需要购买"));
        ((View) text(preparation, "泡脚桶").getParent()).findViewById(R.id.check_need_ready).performClick();
        // Needs are indexed in list order, and the foot tub is the second need, index 1.
        assertEquals(1, PlanManager.getInstance().getPlanNeeds(planId).get(1).isReady);
        preparation.finish();
        // Finishing the preparation page reports RESULT_OK to whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(preparation).getResultCode());
    }

    @Test
    public void vowAnswersHesitationAndLeadsIntoThePlan() throws Exception {
        signIn();
        makePlan();
        VowActivity vow = launch(VowActivity.class, symptom());
        assertEquals("我的誓言", textOf(vow, R.id.text_title));
        assertEquals("从今天起，我要按时睡觉，照顾好自己。", textOf(vow, R.id.text_vow_content));
        // The hesitant answer opens PledgePopFragment with an encouraging line and does not leave
        // the vow screen.
        clickText(vow, "试试看吧");
        PledgePopFragment pop = (PledgePopFragment) vow.getSupportFragmentManager().findFragmentByTag(PledgePopFragment.TAG);
        assertEquals("每天做一点点，就会越来越好。",
                ((android.widget.TextView) pop.getView().findViewById(R.id.text_pledge_pop)).getText().toString());

        // Committing to the vow both starts SymptomPlanActivity and sets RESULT_OK on the vow
        // screen.
        vow.findViewById(R.id.button_do_it).performClick();
        assertEquals(SymptomPlanActivity.class.getName(), shadowOf(vow).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(vow).getResultCode());
    }

    @Test
    public void startDayIsPickedOnTheWheel() throws Exception {
        signIn();
        makePlan();
        String planId = PlanManager.getInstance().getPlanBySymptom(SYMPTOM).plan.planId;
        // totalDays 14 is the plan length given to the date screen.
        SettingDateActivity date = launch(SettingDateActivity.class, new Intent().putExtra("planId", planId).putExtra("totalDays", 14));
        ((com.telvenor.widget.wheel.WheelView) date.findViewById(R.id.wheel_view_day)).setCurrentItem(3);
        date.findViewById(R.id.btn_setting_date).performClick();
        String begin = shadowOf(date).getResultIntent().getStringExtra("beginTime");
        // dayTimestamps holds milliseconds, while the result extra and the stored beginTime hold
        // the same moment in seconds. For example, 86,400,000 ms gives "86400".
        assertEquals(String.valueOf(date.dayTimestamps[3] / 1000), begin);
        assertEquals(begin, PlanManager.getInstance().getPlan(planId).beginTime);
    }

    @Test
    public void previewsOfTheOldPlanShowItsPhasesAndStartIt() throws Exception {
        signIn();
        makePlan();
        SymptomPlanNewPreviewActivity preview = launch(SymptomPlanNewPreviewActivity.class, symptom());
        // The second phase header appears only once the phases have loaded, so the test waits on
        // it.
        waitFor(() -> text(preview, "第2阶段") != null);
        assertEquals("失眠改善计划", textOf(preview, R.id.text_plan_name));
        assertNotNull(text(preview, "八段锦"));

        SymptomPlanPreviewActivity tabs = launch(SymptomPlanPreviewActivity.class, symptom());
        waitFor(() -> text(tabs, "睡前泡脚") != null);
        // Tapping the second-phase tab switches the list to that phase's methods, which brings the
        // exercise method into view.
        clickText(tabs, "第二阶段");
        assertNotNull(text(tabs, "八段锦"));
        tabs.findViewById(R.id.btn_start_plan).performClick();
        assertEquals(SymptomPlanActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void runningPlanRecordsADoneMethodAndShowsItsProgress() throws Exception {
        signIn();
        makePlan();
        beganYesterday();
        SymptomPlanActivity plan = launch(SymptomPlanActivity.class, symptom());
        // Gives the plan's data time to load and bind before the day header is read.
        idleFor(100);
        // Because of beganYesterday the header reads day 2 of the 14-day plan.
        assertEquals("第2天 / 共14天", textOf(plan, R.id.text_plan_header_day));
        // The method's row sits two levels above its title text, and its finish button is looked
        // up inside that row.
        View bath = (View) text(plan, "睡前泡脚").getParent().getParent();
        bath.findViewById(R.id.btn_plan_method_finish).performClick();
        idleFor(100);
        String planId = PlanManager.getInstance().getPlanBySymptom(SYMPTOM).plan.planId;
        // The completion count is read from MethodRecordManager, so one tap must store exactly one
        // record for the plan.
        assertEquals(1, MethodRecordManager.getInstance().countCompleted(planId));
        assertEquals("已完成", ((android.widget.TextView) bath.findViewById(R.id.btn_plan_method_finish)).getText().toString());

        plan.findViewById(R.id.btn_plan_progress).performClick();
        // open launches the activity from the Intent the plan screen started, so the progress page
        // sees the same extras a user's tap would pass.
        SymptomPlanDetailActivity progress = open(shadowOf(plan).getNextStartedActivity());
        assertEquals("已完成 1 次", textOf(progress, R.id.text_plan_detail_count));
        assertNotNull(text(progress, "睡前泡脚"));
        assertNotNull(text(progress, "你一共完成了1件事情"));
    }

    @Test
    public void endingTheOldPlanEarlyStoresItAndAsksForARating() throws Exception {
        signIn();
        makePlan();
        beganYesterday();
        String planId = PlanManager.getInstance().getPlanBySymptom(SYMPTOM).plan.planId;
        SymptomPlanActivity plan = launch(SymptomPlanActivity.class, symptom());
        idleFor(100);
        // text_right opens TroubleSettingDialog; its end-plan entry then opens a PopWindowNote
        // that asks for confirmation.
        plan.findViewById(R.id.text_right).performClick();
        clickInDialog(plan, TroubleSettingDialog.TAG, "结束改善计划");
        clickInDialog(plan, PopWindowNote.TAG, "确认结束");
        // The status is read back from PlanManager, so the early end must be saved and not only
        // shown.
        assertEquals(2, PlanManager.getInstance().getPlan(planId).status);
        java.util.ArrayList<View> rating = new java.util.ArrayList<>();
        // After the confirmation, the fragment found under PopWindowNote.TAG holds the
        // end-of-cycle rating prompt, exactly once.
        plan.getSupportFragmentManager().findFragmentByTag(PopWindowNote.TAG).getView()
                .findViewsWithText(rating, "本次失眠改善周期结束", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rating.size());
    }

    @Test
    public void newPlanPageShowsItsSectionsAndEndsThePlan() throws Exception {
        signIn();
        makePlan();
        // This page takes no extras; what it shows comes from the plan makePlan saved.
        SymptomDevelopPlansActivity plan = launch(SymptomDevelopPlansActivity.class, new Intent());
        assertEquals("我的失眠改善计划", textOf(plan, R.id.text_title));
        assertEquals("建议坚持14天", textOf(plan, R.id.text_days_of_plan_suggest));
        assertNotNull(text(plan, "0/2"));
        ((View) text(plan, "准备清单").getParent().getParent()).performClick();
        assertEquals(SymptomPlanPrepareActivity.class.getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());

        // The quit button runs through the same two dialogs as the old plan screen's menu.
        plan.findViewById(R.id.btn_quit_plan).performClick();
        clickInDialog(plan, TroubleSettingDialog.TAG, "结束改善计划");
        clickInDialog(plan, PopWindowNote.TAG, "确认结束");
        // Ending the plan from this page closes the page and clears PlanManager2's current plan,
        // so getCurrentPlan then returns null.
        assertTrue(plan.isFinishing());
        assertNull(PlanManager2.getInstance().getCurrentPlan());
    }

    @Test
    public void methodsAreAddedToThePlanOrTakenOut() throws Exception {
        signIn();
        makePlan();
        String planId = planId();
        // This screen reads the plan id under the lower-case key planid, unlike the planId used
        // elsewhere.
        FindMethodsActivity find = launch(FindMethodsActivity.class, new Intent().putExtra("planid", planId));
        assertNotNull(text(find, "全部"));
        // The plan starts with three active methods. Unticking the bath method's add box takes it
        // out, leaving two, and sets RESULT_OK.
        assertEquals(3, PlanManager2.getInstance().getActiveMethodCount(planId));
        ((View) text(find, "睡前泡脚").getParent().getParent()).findViewById(R.id.check_find_method_add).performClick();
        assertEquals(2, PlanManager2.getInstance().getActiveMethodCount(planId));
        assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());

        // The exercise filter lists only methods of that type, so the breathing method disappears
        // from the list.
        clickText(find, "运动");
        assertNotNull(text(find, "八段锦"));
        assertNull(text(find, "腹式呼吸助眠"));
    }

    @Test
    public void ratingAFinishedPlanNeedsStarsAndEveryTroubleAnswered() throws Exception {
        signIn();
        makePlan();
        // days 3 is passed in, and it comes back on the completion card as three days kept.
        EvaluationListActivityV3 rating = launch(EvaluationListActivityV3.class, new Intent().putExtra("planId", planId()).putExtra("days", 3));
        View submit = rating.findViewById(R.id.hfbutton_submit_evaluation);
        // With no stars set, the submit is refused with a toast that names the user by
        // getUserCall.
        submit.performClick();
        assertEquals(rating.getString(R.string.not_been_evaluated, TelvenorApplication.getInstance().currentUser.getUserCall()),
                ShadowToast.getTextOfLatestToast());
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(4);
        submit.performClick();
        // Stars alone are still refused; every trouble needs an answer as well.
        assertEquals(rating.getString(R.string.trouble_evaluation_no_complete), ShadowToast.getTextOfLatestToast());

        java.util.ArrayList<View> answers = new java.util.ArrayList<>();
        // Taps every view that shows the same answer, one per trouble row, which answers all of
        // them.
        rating.getWindow().getDecorView().findViewsWithText(answers, "好多了", View.FIND_VIEWS_WITH_TEXT);
        for (View answer : answers) {
            answer.performClick();
        }
        submit.performClick();
        Intent complete = shadowOf(rating).getNextStartedActivity();
        assertEquals(EvaluationCompleteActivityV3.class.getName(), complete.getComponent().getClassName());
        assertEquals(4, complete.getIntExtra("starNum", 0));
        Intent upload;
        // Started services are queued, so the loop drains them until it finds the one whose upload
        // extra is upload_evaluation; if none matches, the loop ends in a NullPointerException
        // once the queue is empty.
        do {
            upload = shadowOf(rating).getNextStartedService();
        } while (!"upload_evaluation".equals(upload.getStringExtra("upload")));
        // option_zan maps each trouble key to the option chosen, and both troubles got option 1.
        assertEquals("{\"1\":\"1\",\"2\":\"1\"}", upload.getStringExtra("option_zan"));

        EvaluationCompleteActivityV3 card = open(complete);
        // The card shows the three days passed in and zero check-ins, since no method was done.
        assertNotNull(text(card, "坚持了3天，完成了0次打卡"));
    }

    @Test
    public void aMethodIsRatedAndTheRatingListed() throws Exception {
        int uid = signIn();
        EvaluationListActivity list = launch(EvaluationListActivity.class, new Intent().putExtra(EvaluationListActivity.EXTRA_METHOD_ID, "m1")
                .putExtra(EvaluationListActivity.EXTRA_METHOD_NAME, "睡前泡脚").putExtra(EvaluationListActivity.EXTRA_METHOD_TYPE, "1"));
        // Once loaded, the list for a method with no ratings shows a count of zero raters.
        waitFor(() -> text(list, "0人评价") != null);
        list.findViewById(R.id.text_right).performClick();
        Intent write = shadowOf(list).getNextStartedActivity();
        assertEquals(EvaluationActivity.class.getName(), write.getComponent().getClassName());

        // open gives the writing screen the method id, name and type extras the list put on the
        // Intent.
        EvaluationActivity evaluation = open(write);
        assertEquals("睡前泡脚", textOf(evaluation, R.id.text_evaluation_title));
        ((RatingBar) evaluation.findViewById(R.id.rating_bar_evaluation)).setRating(5);
        ((EditText) evaluation.findViewById(R.id.edit_description)).setText("泡完脚睡得香");
        evaluation.findViewById(R.id.text_right).performClick();
        // Publishing sends the rating to StubServer and then finishes the screen, so the stored
        // texts are read only once it is finishing.
        waitFor(evaluation::isFinishing);
        assertEquals(Arrays.asList("泡完脚睡得香"), StubServer.store().care.ratingTexts("m1"));

        // Feeds the writer's result back as onActivityResult would, after which the list reloads
        // and shows the new rating and a count of one.
        shadowOf(list).receiveResult(write, Activity.RESULT_OK, shadowOf(evaluation).getResultIntent());
        waitFor(() -> text(list, "泡完脚睡得香") != null);
        assertNotNull(text(list, "1人评价"));
    }

    /** The keyboard's done key publishes the rating as the publish button does. */
    @Test
    public void aRatingIsPublishedFromTheKeyboardsDoneKey() throws Exception {
        signIn();
        // The method arrives here as one CommentModel under EXTRA_COMMENT instead of three
        // separate extras.
        CommentModel comment = new CommentModel();
        comment.methodId = "m1";
        comment.methodName = "睡前泡脚";
        comment.methodType = "1";
        EvaluationActivity evaluation = launch(EvaluationActivity.class, new Intent().putExtra(EvaluationActivity.EXTRA_COMMENT, comment));
        ((RatingBar) evaluation.findViewById(R.id.rating_bar_evaluation)).setRating(5);
        EditText description = (EditText) evaluation.findViewById(R.id.edit_description);
        description.setText("泡完脚睡得香");
        // Sends the done action through the field's editor-action handling, as a keyboard would.
        description.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(evaluation::isFinishing);
        assertEquals(Arrays.asList("泡完脚睡得香"), StubServer.store().care.ratingTexts("m1"));
    }

    @Test
    public void environmentAdviceIsOpenedAndMarkedSolved() throws Exception {
        int uid = signIn();
        makePlan();
        String planId = planId();
        // The URL comes from ApiClient with the user's uid, so StubServer serves this user's
        // environment page.
        WebViewEnvironmentActivity environment = launch(WebViewEnvironmentActivity.class, new Intent().putExtra("planId", planId)
                .putExtra("title", "失眠环境").putExtra("url", ApiClient.getInstance(RuntimeEnvironment.getApplication()).getEnvironmentUrl(String.valueOf(uid))));
        // Gives the web view 600 ms of clock to receive its load.
        idleFor(600);
        WebView page = webView(environment.getWindow().getDecorView());
        // page fetches the last loaded URL again through OkHttp with the same headers, since
        // Robolectric's WebView renders nothing; the markup must carry the custom-scheme link for
        // method e2.
        assertTrue(page(page).contains("tunningmethodid://e2"));
        // Robolectric never follows links, so the client's override is called by hand with that
        // URL, and the screen answers by starting the advice page for e2.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tunningmethodid://e2");
        idleFor(600);
        Intent advice = shadowOf(environment).getNextStartedActivity();
        assertEquals(WebViewEnvironmentShowActivity.class.getName(), advice.getComponent().getClassName());
        assertEquals("e2", advice.getStringExtra("tunning_method_id"));

        WebViewEnvironmentShowActivity show = open(advice);
        assertEquals("标记为已解决", textOf(show, R.id.btn_methods_check));
        show.findViewById(R.id.btn_methods_check).performClick();
        // The label changes only after StubServer replies, so the test polls for it.
        waitFor(() -> "已解决".equals(textOf(show, R.id.btn_methods_check)));
        assertTrue(PlanManager2.getInstance().isMethodSolved(planId, "e2"));
        // StubServer records solved environment ids per uid, so this checks that the request
        // reached it for this user.
        assertEquals(Collections.singleton("e2"), StubServer.store().care.solvedEnvironments(uid));
        show.findViewById(R.id.btn_left).performClick();
        // The back button puts upd_ok true on the result Intent after the advice was marked
        // solved.
        assertTrue(shadowOf(show).getResultIntent().getBooleanExtra("upd_ok", false));
    }

    /** Offline, marking the advice solved changes nothing and leaves the button to tap again. */
    @Test
    public void markingAdviceSolvedOfflineLeavesTheButtonToTapAgain() throws Exception {
        int uid = signIn();
        makePlan();
        String planId = planId();
        WebViewEnvironmentShowActivity show = launch(WebViewEnvironmentShowActivity.class, new Intent().putExtra("tunning_method_id", "e2").putExtra("planId", planId)
                .putExtra("url", ApiClient.getInstance(RuntimeEnvironment.getApplication()).getTunningMethodUrl(String.valueOf(uid), "e2")));
        ConnectivityManager cm = (ConnectivityManager) show.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection, so the request to mark the
        // advice fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        View solve = show.findViewById(R.id.btn_methods_check);
        solve.performClick();
        // The button is disabled while the attempt runs and enabled again when it fails; the label
        // and the stored state stay unchanged.
        assertFalse(solve.isEnabled());
        waitFor(solve::isEnabled);
        assertEquals("标记为已解决", textOf(show, R.id.btn_methods_check));
        assertFalse(PlanManager2.getInstance().isMethodSolved(planId, "e2"));
    }
}
