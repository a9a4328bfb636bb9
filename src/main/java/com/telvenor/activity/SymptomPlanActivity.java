/*
 * Shows and drives one symptom's improvement plan. The plan is read from PlanManager; if it is
 * missing, LoadPlanTask fetches it in the background, stores it with a begin time of the next
 * local midnight, re-reads it, uploads it, and then calls setupViews. setupViews builds the header
 * and the phase adapter and starts a one-second Timer whose ticks reach tickHandler on the main
 * thread; each tick checks whether the plan has expired or the calendar day has changed. Ending a
 * plan first sets endType, either from the end-plan popups or on expiry, and then calls
 * finishPlan, which resets preference flags, stores the new status and uploads it. Callbacks from
 * the header, method rows, phase tabs, footer and dialogs open other screens and record method
 * completions; dialog results come back through OnActionTaken, sorted by dialog tag.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.storage.AppPreferences;
import com.telvenor.adapter.SymptomPlanAdapter2;
import com.telvenor.manager.HabitsManager;
import com.telvenor.manager.MethodRecordManager;
import com.telvenor.manager.PlanManager;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.fragement.ConfirmDialogFragment2;
import com.telvenor.fragement.MessageDialogFragment3;
import com.telvenor.fragement.PopWindowNote;
import com.telvenor.fragement.TroubleSettingDialog;
import com.telvenor.data.ApiClient;
import com.telvenor.gifview.GifView;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.model.AddButtonCallBackReturn;
import com.telvenor.model.Symptom_Feed_Back;
import com.telvenor.model.plan.CurrentPlanPhase;
import com.telvenor.model.plan.ImprovementPlan;
import com.telvenor.model.plan.SymptomEvaluation;
import com.telvenor.model.plan.SymptomMethod;
import com.telvenor.model.plan.SymptomPhase;
import com.telvenor.service.UploadService;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.FoodUrlBuilder;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ShareHelper;
import com.telvenor.view.PlanHeaderView2;
import com.telvenor.view.ValuationView;
import com.telvenor.viewholder.MethodItemHolder;
import com.telvenor.viewholder.PhaseTabHolder;
import com.telvenor.viewholder.PlanFooterHolder;
import com.telvenor.widget.HFButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Symptom Plan page
 */
public class SymptomPlanActivity extends BaseActivity implements View.OnClickListener,
        ActionDialogFragment.ActionListener, ShareHelper.ShareCallback, PlanHeaderView2.HeaderListener,
        MethodItemHolder.MethodItemListener, PhaseTabHolder.PhaseTabListener,PlanFooterHolder.PlanFooterListener {

    /**
     * Also sent as the "requestFrom" extra when SymptomTypeResultActivity is opened from the tools
     * dialog.
     */
    public static final String logTag = LogUtil.getTag(SymptomPlanActivity.class);
    /**
     * Page name passed to AnalyticsUtil in onResume and onPause, so the two calls report the same
     * page.
     */
    private static final String pageName = "改善计划页面";
    /**
     * Request code for SettingDateActivity; onActivityResult uses it to refresh the views and to
     * check again whether the pause note should appear.
     */
    private static final int REQUEST_SETTING_DATE = 1;
    /**
     * Initial delay for the timer in startTimer, so the first tick is posted at once rather than
     * after one period.
     */
    private static final int ZERO_VALUE = 0;

    private Context context;

    /**
     * Set by loadPlan on the main thread or by LoadPlanTask on a background thread. plan.plan
     * holds planId, days, status and beginTime/endTime as epoch-second strings; phases and methods
     * hold the phase list and the method rows.
     */
    private ImprovementPlan plan;

    /**
     * Looked up in loadFeedbackStatus. FeedbackTask gives it the red-dot background when new
     * feedback exists, and onClick sets the plain background again.
     */
    HFButton feedbackButton;

    private ExpandableListView expandList;
    private SymptomPlanAdapter2 adapter;

    private PlanHeaderView2 headerView;
    /**
     * Shared PlanManager instance used to read and update the stored plan, its current phase, its
     * dates and its evaluation.
     */
    private PlanManager planStore;
    private String symptomId;
    private String symptomName;
    private String planId;
    /**
     * Skips the timer start on the first onResume, because setupViews has already started it
     * through updateTitleAndTips. finishPlan sets it back to false.
     */
    private boolean resumedOnce = false;
    /**
     * Starts as MethodRecordManager's completed count for planId and goes up by one in
     * onMethodFinished.
     */
    private int completedCount;
    /**
     * Static, so its value is shared by every instance of this activity. It is an index into
     * plan.phases, set from the plan's current phase or from the tab the user picks, and sent to
     * SymptomMethodActivity as the "currentPhase" extra.
     */
    public static int selectedPhase = 0;
    /**
     * Phase shown in the list. It can differ from the plan's actual phase while the user views
     * another tab.
     */
    private SymptomPhase currentPhase;
    /**
     * Gives currentPhasePosition (the plan's actual phase index) and currentAllPhaseDay (days
     * counted so far). Re-read on day changes and after the date is edited.
     */
    private CurrentPlanPhase currentPlanPhase;
    private List<SymptomPhase> phases;
    private AppPreferences prefs;
    private PopWindowNote popWindow;
    // 是否完成所有的时期
    private boolean allPhasesDone;
    /**
     * Recreated for each finished method in showDoneDialog.
     */
    private MessageDialogFragment3 doneDialog;// 完成方法后的对话框.
    private Button tipsButton;
    /**
     * MSG_TICK and MSG_END_PLAN are handled by tickHandler. The two request codes are kept apart
     * from REQUEST_SETTING_DATE so that onActivityResult can tell the screens apart.
     */
    private static final int MSG_TICK = 2003;
    private static final int MSG_END_PLAN = 2002;
    private static final int REQUEST_METHOD_DETAIL = 2004;
    private static final int REQUEST_PREPARATION = 2005;
    /**
     * A new instance is made by each startTimer call. It is cancelled on pause and destroy, when
     * the tools dialog or an end-plan popup opens, and when a tab other than the plan's current
     * phase is selected.
     */
    private Timer timer;
    /**
     * Local midnight of the day of the latest tick, in milliseconds.
     */
    private long todayMillis;
    /**
     * Midnight recorded by the previous tick. It starts at 0, so on the first tick dayDiff counts
     * the days since the epoch; unless plan.plan.days is that large, the first tick skips the
     * day-change block and only records today.
     */
    private long lastDayMillis;
    private int endType;//结束计划的类型：1为正常结束；2为提前结束;3为到期结束;4删除
    /**
     * Used to format a time and parse it back, which drops the time of day. For example, 15:42
     * formats to a date-only string that parses back to 00:00 of the same local day.
     */
    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Timer runs on its own thread and only posts messages here, so every view and field change
     * below happens on the main thread.
     */
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MSG_TICK) {
                // Expiry check. beginTime is in seconds, so the plan ends after beginTime + days *
                // 86400; for example, a beginTime of 1,000,000 with 21 days expires after
                // 2,814,400.
                long beginTimeInt = Long.parseLong(plan.plan.beginTime);
                long currentTime = System.currentTimeMillis() / 1000;

                if (currentTime > (beginTimeInt + plan.plan.days * 24 * 3600)) {
                    // Stops further ticks and ends the plan one second later through MSG_END_PLAN,
                    // with endType 3 (expired). The rest of this tick still runs.
                    SymptomPlanActivity.this.timer.cancel();
                    endType = 3;
                    tickHandler.sendEmptyMessageDelayed(MSG_END_PLAN, 1000);
                    headerView.refresh();
                }



                // Turns the current time into local midnight so that dayDiff counts calendar days,
                // not 24-hour spans.
                long currentTimeMillis = System.currentTimeMillis();
                Date date = new Date(currentTimeMillis);
                String day = dayFormat.format(date);
                try {
                    date = dayFormat.parse(day);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                todayMillis = date.getTime();
                // Whole days between this tick's midnight and the last one. Midnight on one day to
                // midnight on the next gives 86,400,000 / 86,400,000 = 1, so on most ticks it is
                // 0.
                int dayDiff = (int) ((todayMillis - lastDayMillis)/(1000*60*60*24));

                // Runs only on a day change that stays within the plan's length. It re-reads the
                // plan's actual phase, which also takes the list back to that phase.
                if (dayDiff >= 1&&dayDiff<=plan.plan.days) {
                    currentPlanPhase = planStore
                            .getCurrentPlanPhase(plan.plan.symptomId);
                    selectedPhase = currentPlanPhase.currentPhasePosition;
                    currentPhase = plan.phases.get(selectedPhase);
                    // allPhasesDone still holds the value from before this tick, because it is
                    // recalculated only at the end of this block. The plan therefore ends on the
                    // first day change after the day count has reached plan.plan.days.
                    if (allPhasesDone) {
                        SymptomPlanActivity.this.timer.cancel();
                        endType = 3;
                        tickHandler.sendEmptyMessageDelayed(MSG_END_PLAN, 1000);
                    } else {
                        headerView.refresh();
                    }

                    allPhasesDone = currentPlanPhase.currentAllPhaseDay == plan.plan.days;
                }
                // Stores today so that the next tick reports 0 days unless midnight has passed.
                lastDayMillis = todayMillis;

                // Refreshes the list on every tick, passing a null plan and false.
                adapter.refreshPhase(currentPhase, null, false);
            } else if (msg.what == MSG_END_PLAN) {
                SymptomPlanActivity.this.finishPlan();
            }
        }
    };

    /**
     * initFields must run before loadPlan, because loadPlan reads symptomId and planStore. The
     * feedback check runs independently of whether the plan came from storage or from the server.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symptom_plan);
        setFinishScrollLeft(false);
        this.context = this;
        initFields(); // 初始化数据
        loadPlan(); // 加载计划
        loadFeedbackStatus(); // 加载反馈状态

    }

    /**
     * Reads the symptom id and name from the launching intent and gets the shared PlanManager and
     * preferences.
     */
    public void initFields() {// 初始化成员变量
        planStore = PlanManager.getInstance();
        symptomId = this.getIntent().getStringExtra("symptomId");
        this.symptomName = this.getIntent().getStringExtra("symptomName");
        this.prefs = AppPreferences.getInstance(context);
    }

    /**
     * A stored plan with plan.plan set is shown at once. Otherwise, setupViews runs later from
     * LoadPlanTask.onPostExecute.
     */
    public void loadPlan() {
        plan = planStore.getPlanBySymptom(symptomId);
        if (plan == null || plan.plan == null) {
            fetchPlanFromServer();
        } else {
            planId = plan.plan.planId;
            completedCount = MethodRecordManager.getInstance()
                    .countCompleted(planId);
            setupViews();
        }

    }

    /**
     * The task is attached to this activity and also receives it as its only parameter.
     */
    private void fetchPlanFromServer() {// 从服务器获取计划
        LoadPlanTask task = new LoadPlanTask();
        task.attach(this);
        task.execute(this);
    }

    /**
     * 上传计划内容
     */
    public void uploadPlan() {
        planStore.updatePlanStatus(plan.plan.planId, 1);
        Intent i = new Intent(context, UploadService.class);
        i.putExtra("upload", "uploadPlanData");
        i.putExtra("planId", plan.plan.planId);
        i.putExtra("beginTime", plan.plan.beginTime);
        i.putExtra("endTime", plan.plan.endTime);
        i.putExtra("status", plan.plan.status);
        startService(i);
    }

    /**
     * Needs plan to be set and currentPhasePosition to be a valid index into plan.phases. The
     * header is added before setAdapter, because older ListView versions reject addHeaderView once
     * an adapter is set.
     */
    public void setupViews() {//初始化一些view
        phases = plan.phases;
        currentPlanPhase = planStore
                .getCurrentPlanPhase(plan.plan.symptomId);
        selectedPhase = currentPlanPhase.currentPhasePosition;
        currentPhase = plan.phases.get(selectedPhase);
        expandList = (ExpandableListView) this
                .findViewById(R.id.expandList_symptom_plan);

        headerView = new PlanHeaderView2(context, this, plan, this, symptomName);
        expandList.addHeaderView(headerView);
        adapter = new SymptomPlanAdapter2(context, plan,
                currentPhase, expandList, this, this,this);
        expandList.setAdapter(adapter);
        // The first fill passes the plan and true. Later refreshes pass false.
        adapter.refreshPhase(currentPhase, plan, true);
        // Also starts the timer, so the ticks begin only after the views they update exist.
        updateTitleAndTips();

        // 点击group不需要展开或收缩
        expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so groups never expand or collapse when
                // tapped.
                return true;
            }
        });
    }

    /**
     * load the title and the tips button, set its listener and start the timer
     */
    private void updateTitleAndTips() {
        ((TextView) findViewById(R.id.text_title)).setText(String.format("我的%s", this.plan.plan.title));
        ((TextView) findViewById(R.id.text_right)).setText("工具");
        // 加载提示
        tipsButton = (Button) findViewById(R.id.btn_tips);
        // Tips clicks are handled in onClick under R.id.btn_tips.
        tipsButton.setOnClickListener(this);
        // True once the counted plan days equal plan.plan.days. This decides whether ending the
        // plan counts as completion (endType 1).
        allPhasesDone = currentPlanPhase.currentAllPhaseDay == plan.plan.days;
        //显示暂停气泡
        if (currentPlanPhase.currentAllPhaseDay >= 1 && !prefs.isPauseNoteShown()) {
            // The pause note appears at most once per plan. The persisted flag blocks repeats, and
            // finishPlan clears it for the next plan.
            popWindow = PopWindowNote.createPauseNote();
            popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);
            prefs.setPauseNoteShown(true);
        }
        // Starts the day-change and expiry checks.
        startTimer();
    }

    //通过获取id添加事件
    @Override
    public void onClick(View v) {
        // The base class gets the click first; only the three ids below are handled here.
        super.onClick(v);
        int id = v.getId();

        if (id == R.id.text_right) {
                // Ticks stop while the tools dialog is open; the "cancle" result in OnActionTaken
                // restarts them.
                timer.cancel();
                AnalyticsUtil.trackEvent(context, "CLICK_TROUBLE_SETTING");
                TroubleSettingDialog dialog = new TroubleSettingDialog();
                dialog.pageKnowledge = plan.plan.planPageKnowledge;
                dialog.show(getSupportFragmentManager(),
                        TroubleSettingDialog.TAG);
        } else if (id == R.id.btn_tips) {
                AnalyticsUtil.trackEvent(context, "CLICK_ENTER_JINNANG_BUTTON");
            Intent intent = new Intent(context, SosActivity.class);
            intent.putExtra("symptomId", symptomId);
            intent.putExtra("sosName", symptomName);
            startActivity(intent);
        }else if (id == R.id.feedback_button) {
            AnalyticsUtil.trackEvent(context,
                    "SYMPTOM_FEEDBACK_BUTTON",
                    symptomName + "打开症状反馈页面");
            // Clears the red dot that FeedbackTask may have set.
            feedbackButton.setBackgroundResource(R.drawable.feedback_button);
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra(
                    "title",
                    "问题反馈");
            intent.putExtra(
                    "url",
                    ApiClient.getInstance(context).buildFeedbackUrl(
                            application.currentUser.uid, symptomId));
            startActivity(intent);
        }
    }

    @Override
    public void onEditDateClick() {
        // onActivityResult handles the result under REQUEST_SETTING_DATE and copies the new
        // beginTime into the plan.
        AnalyticsUtil.trackEvent(context, "ENTER_TROUBLE_PLAN_DATE_SETTING_PAGE");
        Intent dateIntent = new Intent(this, SettingDateActivity.class);
        dateIntent.putExtra("planId", plan.plan.planId);
        dateIntent.putExtra("totalDays", plan.plan.days);
        startActivityForResult(dateIntent, REQUEST_SETTING_DATE);
    }

    @Override
    public void onProgressClick() {
        AnalyticsUtil.trackEvent(context, "ENTER_PROGRESS_DETAIL_PAGE");
        Intent i = new Intent(this, SymptomPlanDetailActivity.class);
        i.putExtra("planId", planId);
        startActivity(i);
    }

    @Override
    public void onPreparationClick() {

        // Analytics parameters; the key string is sent exactly as written.
        HashMap<String, String> souc = new HashMap<String, String>();
        souc.put("sourse", "计划页");
        AnalyticsUtil.trackEvent(context, "ENTER_MUST_HAVE_PAGE", souc);

        Intent intent = new Intent(this, SymptomPreparationActivity.class);
        intent.putExtra("planId", planId);
        // When this screen returns RESULT_OK, onActivityResult refreshes the header.
        startActivityForResult(intent, REQUEST_PREPARATION);
    }


    @Override
    public void onFoodsClick() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("from", "plan");
        AnalyticsUtil.trackEvent(context, "ENTER_TROUBLE_FOODS_PAGE", map);

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "吃什么");
        intent.putExtra("url", FoodUrlBuilder.build(application, symptomId));
        startActivity(intent);
    }

    @Override
    public void onHideClick() {
        // If the user confirms, OnActionTaken receives ConfirmDialogFragment2.TAG, hides the
        // preparation bar through prefs and refreshes the header. The dialog cannot be dismissed
        // without choosing.
        ConfirmDialogFragment2 fragment = new ConfirmDialogFragment2();
        fragment.cancelable = false;
        fragment.title = "隐藏栏目";
        fragment.message = "隐藏后，准备栏在本次症状的周期内不会再次出现。";
        fragment.negativeText = "取消";
        fragment.positiveText = "隐藏";
        fragment.show(getSupportFragmentManager(), ConfirmDialogFragment2.TAG);


    }

    @Override
    public void onPhaseSelected(int position, HorizontalScrollView horizontalScrollView, LinearLayout tabScrollLineared) {
        // Centers the tapped tab: scrollX = tabWidth * position + tabWidth / 2 - screenWidth / 2.
        // With a 1080 px screen and 300 px tabs, position 3 gives 900 + 150 - 540 = 510. Position
        // 0 gives -390, which HorizontalScrollView clamps to 0. This assumes all tabs share the
        // first tab's width.
        selectedPhase = position;
        AnalyticsUtil.trackEvent(context, "CLICK_PHASE_ITEM");
        /** 实现导航栏随点击事件滑动 **/
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int tabWidth = tabScrollLineared.getChildAt(0).getWidth();
        int scrollX = tabWidth
                * (position) //当前tab之前的tab宽度
                + (tabWidth / 2) //1/2 tab的值
                - (width / 2); //屏幕的一半
        horizontalScrollView.scrollTo(scrollX, 0);
        // Exactly one tab, the tapped one, gets the active background; all others are reset.
        for (int i = 0; i < tabScrollLineared.getChildCount(); i++) {
            if (position == i) {
                tabScrollLineared.getChildAt(i).setBackgroundResource(R.drawable.hf_big_segment_control_active);
            } else {
                tabScrollLineared.getChildAt(i).setBackgroundResource(R.drawable.hf_big_segment_control_normal);
            }
        }

        // The list shows the chosen phase, whether it is past, current or future.
        adapter.refreshPhase(phases.get(position), plan, true);
        currentPhase = phases.get(position);

        // Ticks run only while the plan's actual phase is shown, because a day-change tick would
        // switch the list back to that phase.
        if (position == currentPlanPhase.currentPhasePosition) {
            this.startTimer();
        } else {
            timer.cancel();
        }
    }

    @Override
    public void onEndPlanClick() {
        timer.cancel();
        if (allPhasesDone) {
            popWindow = PopWindowNote.createFinishOk("恭喜你，一个改善周期结束了。",
                    "是否要完成本次改善计划？");
            popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);
            endType = 1;
        } else {
            popWindow = PopWindowNote.createFinishOk("感觉好些了么？这套计划还没有结束，你可以继续使用哦。",
                    "是否要提前结束改善计划？");
            popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);
            if (System.currentTimeMillis() / 1000 < (Integer.parseInt(plan.plan.beginTime))) {//计划尚未开始
                endType = 4;
            } else {//提前结束计划
                endType = 2;
            }
        }

    }

    /**
     * Dialog results are sorted by the tag each dialog was shown with; for the tools dialog the
     * chosen item is also stored in data under that tag.
     */
    @Override
    public void OnActionTaken(Bundle data, String tag) {
        super.OnActionTaken(data, tag);

        if (TextUtils.equals(tag, ConfirmDialogFragment2.TAG)) {//隐藏准备栏
            AnalyticsUtil.trackEvent(context, "CLICK_HIDE_PREPARE_ITEM");
            prefs.setPreparationHidden(true);
            headerView.refresh();
        } else if (TextUtils.equals(tag, TroubleSettingDialog.TAG)) { // 我的计划更多工具
            String result = data.getString(tag);
            if (TextUtils.equals(result, "my_test")) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("from", "setting");
                AnalyticsUtil.trackEvent(context, "ENTER_TROUBLE_RESULT", map);
                Intent intent = new Intent(context, SymptomTypeResultActivity.class);
                intent.putExtra("symptomName", symptomName);
                intent.putExtra("requestFrom", logTag);
                startActivity(intent);
            } else if (TextUtils.equals(result, "cancle")) {//返回我的计划
                this.startTimer();
                //弹出结束改善计划的气泡
            } else if (TextUtils.equals(result, "end_plan")) {
                timer.cancel();
                if (allPhasesDone) {
                    popWindow = PopWindowNote.createFinishOk("恭喜你，一个改善周期结束了。",
                            "是否要完成本次改善计划？");
                    popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);
                    endType = 1;
                } else {
                    popWindow = PopWindowNote.createFinishOk("感觉好些了么？这套计划还没有结束，你可以继续使用哦。",
                            "是否要提前结束改善计划？");
                    popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);
                    if (System.currentTimeMillis() / 1000 < (Integer.parseInt(plan.plan.beginTime))) {//计划尚未开始
                        endType = 4;
                    } else {//提前结束计划
                        endType = 2;
                    }
                }
            } else if (TextUtils.equals(result, "knowledge")) {//进入知识库
                onKnowledgeClick();

            } else if (TextUtils.equals(result, "preparae")) {
                onPreparationClick();
            }
        } else if (TextUtils.equals(tag, PopWindowNote.TAG)) {//计划完成后评分
            // The popup returns a serialized AddButtonCallBackReturn; its dialogType says which
            // popup sent it and its buttonType says which button was pressed.
            AddButtonCallBackReturn callback = (AddButtonCallBackReturn) data.getSerializable("objectPop");
            if (callback.dialogType == PopWindowNote.DialogType.OK_SYMPTOM_CLOSE_NOTIFICATION) {
                String ratingBarNums = callback.ratingBarNum;
                String remark = callback.commentaryText;
                if (callback.buttonType == PopWindowNote.ButtonType.EVALUATE) {//确定评分
                    AnalyticsUtil.trackEvent(this, "FINSH_EVALUATE");
                    if (!TextUtils.isEmpty(ratingBarNums)) {
                        // A rating of 0 only shows a toast and returns, so the rating popup stays
                        // open for another try.
                        if (Integer.valueOf(ratingBarNums) == 0) {
                            Toast.makeText(context, getString(R.string.not_been_evaluated, application.currentUser.getUserCall()), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        popWindow.dismiss();
                        // A rating of 4 or more opens the share popup; lower ratings close the
                        // screen. For example, "5" leads to sharing and "3" finishes.
                        if (Integer.valueOf(ratingBarNums) >= 4) {
                            popWindow = PopWindowNote.createShareDailyLife();
                            popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);
                        } else {
                            setResult(RESULT_OK);
                            popWindow.dismiss();
                            finish();
                        }

                        // finish() does not stop this method, so the evaluation is stored locally,
                        // marked with hasLocalChange, and sent to UploadService on both branches
                        // above.
                        SymptomEvaluation symptomEvaluation = new SymptomEvaluation();
                        symptomEvaluation.content = remark;
                        symptomEvaluation.planId = planId;
                        symptomEvaluation.star = Integer.valueOf(ratingBarNums);
                        symptomEvaluation.uid = application.currentUser.uid;
                        symptomEvaluation.hasLocalChange = 1;
                        planStore.saveEvaluation(symptomEvaluation);
                        Intent i = new Intent(context, UploadService.class);
                        i.putExtra("planId", planId);
                        i.putExtra("content", remark);
                        i.putExtra("star", ratingBarNums);
                        startService(i);

                    } else {
                        Toast.makeText(context, getString(R.string.not_been_evaluated, application.currentUser.getUserCall()), Toast.LENGTH_SHORT).show();
                    }
                } else if (callback.buttonType == PopWindowNote.ButtonType.NOT_EVALUATE) {//不评分
                    setResult(RESULT_OK);
                    popWindow.dismiss();
                    finish();
                }
            } else if (callback.dialogType == PopWindowNote.DialogType.FINSH_OK) {//提醒用户要完成或暂停
                popWindow.dismiss();
                if (callback.buttonType == PopWindowNote.ButtonType.SYMPTOM_FINSH) {
                    finishPlan();
                } else {
                    startTimer();
                }
            } else if (callback.dialogType == PopWindowNote.DialogType.SHARE_DAILYLIFE) {//分享我的日常
                //分享
                popWindow.dismiss();
                // Of the three share targets, only the first does not finish the screen here. Any
                // other button finishes with RESULT_OK.
                if (callback.buttonType == PopWindowNote.ButtonType.SINA) {
                    ShareHelper shareHelper = new ShareHelper(this);
                    shareHelper.shareWeibo(null,
                            "身体不舒服，有「过日子」真好，帮我调理。好东西分享给你！",
                            "身体不舒服，有「过日子」真好，帮我调理。好东西分享给你！",
                            com.telvenor.BuildConfig.url("http://www.app.example/m/"),
                            null);
                } else if (callback.buttonType == PopWindowNote.ButtonType.WEIXIN) {
                    AnalyticsUtil.trackEvent(this, "SHOW_EFFORT", "微信");
                    ShareHelper shareHelper = new ShareHelper(this);
                    shareHelper.shareWechat(null,
                            "身体不舒服，有「过日子」真好，帮我调理。好东西分享给你！",
                            "身体不舒服，有「过日子」真好，帮我调理。好东西分享给你！",
                            com.telvenor.BuildConfig.url("http://www.app.example/m/"));
                    finish();
                } else if (callback.buttonType == PopWindowNote.ButtonType.FQUAN) {
                    ShareHelper shareHelper = new ShareHelper(this);
                    shareHelper.shareWechatMoments(null,
                            "身体不舒服，有「过日子」真好，帮我调理。好东西分享给你！",
                            "身体不舒服，有「过日子」真好，帮我调理。好东西分享给你！",
                            com.telvenor.BuildConfig.url("http://www.app.example/m/"));
                    finish();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {//点击关闭按钮
                // Any other popup type, such as the pause note, is only dismissed.
                popWindow.dismiss();
            }
        }
    }

    /**
     * Resets the per-plan preference flags so that the next plan shows its guides and notes again,
     * and stamps endTime with the current epoch second. Types 1–4 become the status; types 1, 2
     * and 3 show the cycle-finished popup, whose rating result comes back to OnActionTaken. If
     * endType is still 0, no branch runs and status 0 is sent.
     */
    public void finishPlan() {
        resumedOnce = false;
        prefs.setPlanFinished(true);
        prefs.setPlanGuideShown(false);
        prefs.setPreparationHidden(false);
        prefs.setKnowledgeVisited(false);
        prefs.setPlanRefreshed(false);
        prefs.setPauseNoteShown(false);
        int postValue = 0;
        plan.plan.endTime = (System.currentTimeMillis() / 1000) + "";
        if (endType == 1) {//完成计划之后，请求分享
            plan.plan.status = 1;
            postValue = 1;
            popWindow = PopWindowNote.createCycleFinished(symptomName);
            popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);
        } else if (endType == 2) {//提前结束计划
            plan.plan.status = 2;
            postValue = 2;
            popWindow = PopWindowNote.createCycleFinished(symptomName);
            popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);
        } else if (endType == 4) {//删除计划
            plan.plan.status = 4;
            postValue = 4;
            // Deletion finishes the screen with no popup; the dates are still stored and uploaded
            // below.
            setResult(RESULT_OK);
            finish();
        } else if (endType == 3) {
            plan.plan.status = 3;
            postValue = 3;
            popWindow = PopWindowNote.createCycleFinished(symptomName);
            popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);
        }

        // Stores the begin and end times and the status number, then uploads them with the status
        // just set on plan.plan.
        planStore.updatePlanDates(planId, plan.plan.beginTime,
                plan.plan.endTime, postValue, application.currentUser.uid,this);
        uploadPlan();
        setResult(RESULT_OK);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        prefs.setPlanRefreshed(false);
        if (timer != null) {
            timer.cancel();
        }
    }

    /*
    按照返回值对Activity的返回值进行处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // After the date screen, the list and header are refreshed and the new beginTime is copied
        // into the plan. The current phase is then re-read whatever the result, and the pause note
        // is offered if it has not yet been shown.
        if (requestCode == REQUEST_SETTING_DATE) {//改变计划的开始时间
            if (resultCode == RESULT_OK) {
                adapter.refreshPhase(this.currentPhase, this.plan, false);
                headerView.refresh();
                plan.plan.beginTime = intent.getStringExtra("beginTime");

            }
            currentPlanPhase = planStore.getCurrentPlanPhase(symptomId);
            if (currentPlanPhase.currentAllPhaseDay >= 1 && !prefs.isPauseNoteShown()) {
                popWindow = PopWindowNote.createPauseNote();
                popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);
                prefs.setPauseNoteShown(true);
            }
        } else if (requestCode == REQUEST_METHOD_DETAIL) {//方法详情页返回
            if (resultCode == RESULT_OK) {
                // Copies the detail screen's dotime onto every method with a matching
                // turnningMethodId, then redraws the list.
                String turnningMethodId = intent.getStringExtra("turnningMethodId");
                for (int i = 0; i < plan.methods.size(); i++) {
                    if (plan.methods.get(i).turnningMethodId.equals(turnningMethodId)) {
                        plan.methods.get(i).dotime = intent.getStringExtra("dotime");
                    }
                }
                adapter.refreshPhase(this.currentPhase, this.plan, false);
            }
        } else if (requestCode == REQUEST_PREPARATION) {//隐藏准备栏
            if (resultCode == RESULT_OK) {
                headerView.refresh();
            }
        }
    }

    /**
     * 当完成方法时，调用这个方法记录方法的完成信息.
     *
     * @param method 完成的方法
     */
    @Override
    public void onMethodFinished(SymptomMethod method) {
        AnalyticsUtil.trackEvent(context, "CLICK_FINISH_METHOD_BUTTON");
        completedCount++;
        String dotimeStr = ((int) (System.currentTimeMillis() / 1000)) + "";
        MethodRecordManager.getInstance().recordMethod(this, method,
                dotimeStr);
        method.dotime = dotimeStr;
        adapter.refreshPhase(this.currentPhase, this.plan, false);

        MethodRecordManager.getInstance().updateMethodStatus(method, 1);
        Intent i = new Intent(this, UploadService.class);
        i.putExtra("upload", "uploadMethodDoTime");
        i.putExtra("symptomMethod", method);
        startService(i);
        application.needRefresh = true;
        setResult(RESULT_OK);
        HabitsManager.getInstance().recordHabit(method, "");
        showDoneDialog(method);

        // Only methods with a valuationDay also trigger the habit-history upload.
        if (!TextUtils.isEmpty(method.valuationDay)) {
            uploadHabitHistory();
        }
    }

    /**
     * 当完成方法时，点击完成按钮后,上传记录
     */
    public void uploadHabitHistory() {
        // Asks UploadService to run "postAndGetHabitHistoryData"; no other data is sent.
        Intent i = new Intent(context, UploadService.class);
        i.putExtra("upload", "postAndGetHabitHistoryData");
        context.startService(i);
    }

    /**
     * 显示完成后的提示 方法完成后用户点击完成以后进行提醒
     *
     * @param currentMethod 完成的方法
     */
    public void showDoneDialog(SymptomMethod currentMethod) {
        // Methods with a valuationDay get extra content: a GIF if VALUATION_GIFS maps that value
        // to a non-zero id, otherwise a ValuationView. Methods without one show only the title and
        // buttons.
        doneDialog = new MessageDialogFragment3();
        doneDialog.positiveText = "做到了";
        doneDialog.title = currentMethod.name;
        doneDialog.cancelable = true;
        doneDialog.confirmText = "知道了";

        if (!TextUtils.isEmpty(currentMethod.valuationDay)) {
            int gifId = 0;
            // The lookup is checked for null before it is assigned to the int, so an unmapped
            // valuationDay leaves gifId at 0 and takes the ValuationView branch.
            if (Constant.VALUATION_GIFS.get(currentMethod.valuationDay) != null) {
                gifId = Constant.VALUATION_GIFS.get(currentMethod.valuationDay);
            }
            if (gifId != 0) {
                GifView gifView = new GifView(context);
                gifView.setGifImage(gifId);
                gifView.setAutoPlay(false);
                doneDialog.contentView = gifView;
            } else {
                ValuationView valuationView = new ValuationView(context);
                valuationView.setValuationDay(currentMethod.valuationDay);
                doneDialog.contentView = valuationView;
            }

        }

        doneDialog.show(getSupportFragmentManager(),
                MessageDialogFragment3.TAG);

    }

    @Override
    public void onMethodDetailClick(SymptomMethod method) {
        AnalyticsUtil.trackEvent(context, "ENTER_METHOD_DETAIL_PAGE");
        Intent intent = new Intent(context, SymptomMethodActivity.class);
        intent.putExtra("methodId", method.methodId);
        intent.putExtra("methodType", method.methodType);
        intent.putExtra("symptomMethodModel", method);
        intent.putExtra("currentPhase", this.selectedPhase);
        startActivityForResult(intent, REQUEST_METHOD_DETAIL);
    }

    /**
     * 知识库功能界面
     */
    @Override
    public void onKnowledgeClick() {
        // Marks the knowledge page as visited; finishPlan clears this flag. The page URL ends with
        // this symptom's id plus ".html".
        AnalyticsUtil.trackEvent(context, "ENTER_KNOWLEDGE_PAGE");
        prefs.setKnowledgeVisited(true);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", com.telvenor.BuildConfig.url("http://m.app.example/knowledge/") + this.symptomId + ".html");
        intent.putExtra("title", "知识库");
        intent.putExtra("isCanGoBack",true);
        context.startActivity(intent);
    }

    @Override
    public void onPlanRefresh() {
        this.prefs.setPlanRefreshed(true);
        adapter.refreshPhase(this.currentPhase, this.plan, false);
    }


    @Override
    public void onDialogConfirm() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDialogCancel() {
        setResult(RESULT_OK);
        finish();
    }


    /**
     * timer to recognize the time or day change
     */
    public void startTimer() {
        // A cancelled Timer cannot take new tasks, so any previous one is cancelled and a fresh
        // one is made. Each run posts one MSG_TICK immediately and then one every 1000 ms.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                //通过handler实现这个任务
                tickHandler.sendEmptyMessage(MSG_TICK);
            }
        }, ZERO_VALUE, 1000);//第一个任务开始的时间点
    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageResume(context, pageName);
        if (resumedOnce) {
            startTimer();
        } else {
            resumedOnce = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPagePause(context, pageName);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 加载是否有反馈红色圆点
     */
    private void loadFeedbackStatus() {

        // The button is looked up before the task starts, so onPostExecute can change its
        // background.
        this.feedbackButton = (HFButton) findViewById(R.id.feedback_button);// 反馈
        FeedbackTask task = new FeedbackTask(application.currentUser.uid,
                symptomId);
        task.attach(this);
        task.execute(this);

    }

    /**
     * Takes uid and symptomId when it is created and receives the activity as a parameter instead
     * of holding it as a field.
     */
    private static class FeedbackTask extends BaseAsyncTask<SymptomPlanActivity, SymptomPlanActivity,
            Pair<String, String>, String> {
        String uid;
        String symptomId;

        FeedbackTask(String uid, String symptomId) {
            this.uid = uid;
            this.symptomId = symptomId;
        }

        @Override
        public boolean onPreExecute(SymptomPlanActivity activity) {
            return super.onPreExecute(activity);
        }


        @Override
        public String doInBackground(SymptomPlanActivity... params) {
            SymptomPlanActivity activity = params[0];
            // An empty response becomes null, and onPostExecute then leaves the button unchanged.
            String feedback = ApiClient.getInstance(activity).fetchFeedbackStatus(uid, symptomId);
            return TextUtils.isEmpty(feedback) ? null : feedback;
        }

        @Override
        public boolean onPostExecute(SymptomPlanActivity activity, String feedback) {
            // update UI
            if (!TextUtils.isEmpty(feedback)) {
                // The red dot appears only when the response parses, its code equals "1000" and
                // hasNew is true. In every other case the button stays as it is.
                Symptom_Feed_Back feedBack = JacksonUtil.getInstance()
                        .readValue(feedback, Symptom_Feed_Back.class);
                if (feedBack != null) {//反馈处的小红点是否显示
                    if (TextUtils.equals(feedBack.code, "1000")) {
                        if (feedBack.hasNew) {// 显示有反馈
                            activity.feedbackButton
                                    .setBackgroundResource(R.drawable.have_feedback_button);
                        }
                    }
                }
            }
            // Returns true whether or not the dot was shown.
            return true;
        }

        @Override
        public boolean onError(SymptomPlanActivity activity,
                               Exception ex) {
            // doing nothing now
            return super.onError(activity, ex);
        }

    }

    /**
     * 加载对应症状的计划
     */
    private static class LoadPlanTask extends
            BaseAsyncTask<SymptomPlanActivity, SymptomPlanActivity,
                    Pair<String, String>, Boolean> {

        /**
         * Shows the loading view; every later path (success, missing plan and error) dismisses it.
         */
        @Override
        public boolean onPreExecute(SymptomPlanActivity activity) {
            // 显示请求进度框
            activity.showLoadingView();
            return super.onPreExecute(activity);
        }

        @Override
        public Boolean doInBackground(SymptomPlanActivity... params) {

            SymptomPlanActivity activity = params[0];
            // Runs off the main thread. An empty response leaves activity.plan null, and
            // onPostExecute handles that.
            String json = ApiClient.getInstance(activity).fetchPlan();
            if (!TextUtils.isEmpty(json)) {
                // The raw JSON is stored before parsing; the parsed plan supplies the planId for
                // the date update.
                activity.planStore.savePlanJson(json);//获取计划数据
                activity.plan = JacksonUtil.getInstance().readValue(json,
                        ImprovementPlan.class);
                long currentTimeMillis = System.currentTimeMillis();
                // Adds 24 hours and truncates to local midnight, so the plan begins at 00:00 of
                // the next day; for example, a fetch at 15:00 begins the plan at 00:00 of the
                // following day. The begin time is sent in seconds, with endTime "0" and status 0.
                Date date = new Date(currentTimeMillis + 24 * 60 * 60 * 1000);
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
                String day = f.format(date);
                try {
                    date = f.parse(day);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                activity.planStore.updatePlanDates(activity.plan.plan.planId, date.getTime() / 1000 + "", "0", 0,
                        activity.application.currentUser.uid, activity);

                // Re-reads the plan from storage so that it carries the dates just stored, then
                // uploads them.
                activity.plan = activity.planStore.getPlanBySymptom(activity.symptomId);
                activity.uploadPlan();//上传计划日期的开始和结束时间
            }
            // This result is not used to signal success; onPostExecute checks activity.plan
            // instead.
            return false;
        }

        @Override
        public boolean onPostExecute(SymptomPlanActivity activity, Boolean result) {
            // With no plan, only the loading view is dismissed and no views are built.
            if (activity.plan == null || activity.plan.plan == null) {
                activity.dimissLoadingView();
                return super.onPostExecute(activity, result);
            }
            activity.planId = activity.plan.plan.planId;
            activity.completedCount = MethodRecordManager.getInstance()
                    .countCompleted(activity.planId);
            // Builds the views on the main thread, as loadPlan does for a stored plan.
            activity.setupViews();
            activity.dimissLoadingView();
            return super.onPostExecute(activity, result);
        }

        @Override
        public boolean onError(SymptomPlanActivity activity, Exception ex) {
            // Dismisses the loading view on failure; no plan views are built.
            activity.dimissLoadingView();
            return super.onError(activity, ex);
        }

    }

}
