/*
 * Holds the user on a waiting screen while a background task submits an exam, fetches and stores
 * the improvement plan, moves its start to the next local midnight and hands it to UploadService.
 * A status line cycles through the texts passed under KEY_RESULT while a timer runs. On success
 * the screen closes only once the timer has elapsed (delayElapsed) and the upload has succeeded
 * (uploadSucceeded), whichever happens second. A failed or erroring upload closes it at once with
 * false, and the back key is swallowed so the wait cannot be skipped.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.data.ApiClient;
import com.telvenor.fragement.HFLoadingViewFragment;
import com.telvenor.manager.PlanManager;
import com.telvenor.manager.SymptomDataManager;
import com.telvenor.model.ResultSuccess;
import com.telvenor.model.plan.ImprovementPlan;
import com.telvenor.model.symptomdata.SymptomTestPaper;
import com.telvenor.service.UploadService;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 症状计划生成等待页面
 */
public class SymptomResultNewLoadingActivity extends BaseActivity {

    public static final String KEY_RESULT = "keyResult";
    public static final String KEY_MODEL = "keyModel";
    public static final String KEY_INTENT_RESULT = "keyIntentResult";
    public static final String KEY_EXAM_ID = "exam_id";
    private static final String PAGE_NAME = "症状计划等待页面";
    private static final String TAG = LogUtil.makeTag(SymptomResultNewLoadingActivity.class);
    /**
     * Index of the next waiting text to show; showMatchingMessage wraps it back to 0 past the last
     * text.
     */
    int messageIndex = 0;
    Context activityContext;
    HFLoadingViewFragment loadingFragment;
    TextView loadingText;
    boolean uploadDone = false;
    /**
     * Set by the timer in startLoadingSequence and read by onPostExecute, while uploadSucceeded
     * goes the other way; whichever side sees the other's flag already set closes the screen.
     */
    boolean delayElapsed = false;
    boolean uploadSucceeded = false;
    /**
     * Filled in doInBackground from the fetched plan JSON; uploadPlanData reads it, so it must be
     * parsed first.
     */
    ImprovementPlan plan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_symptom_result);
        activityContext = this;
        setFinishScrollLeft(false);
        initViews();
        // Starts the upload and the message rotation 100 ms after onCreate, posted to the current
        // thread's message queue.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startUploadTask();
                startLoadingSequence();
            }
        }, 100);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.text_title)).setText("请稍等...");
        findViewById(R.id.btn_left).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        loadingText = (TextView) findViewById(R.id.loading_text);

        // symptomId picks the test paper whose planTitle fills the heading; an empty title falls
        // back to a generic plan name.
        String symptomId = getIntent().getStringExtra("symptomId");
        SymptomTestPaper symptomTestPaper = SymptomDataManager.getInstance().getTestPaper(symptomId);
        String planName = TextUtils.isEmpty(symptomTestPaper.planTitle) ? "改善计划" : symptomTestPaper.planTitle;
        ((TextView) findViewById(R.id.loading_text_title)).setText(String.format("正在生成你的%s", planName));

        loadingFragment = (HFLoadingViewFragment) getSupportFragmentManager().findFragmentById(R.id.loading_fragment);
    }

    private void startUploadTask() {
        PlanUploadTask planUploadTask = new PlanUploadTask();
        planUploadTask.setTarget(this);
        planUploadTask.execute(this);
    }


    /**
     * Marks the plan with status 1 in PlanManager, then starts UploadService with the plan's id,
     * begin and end time and status; doInBackground calls it only after rewriting beginTime, so
     * the service gets the new start.
     */
    public void uploadPlanData() {

        PlanManager.getInstance().updatePlanStatus(plan.plan.planId, 1);
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra("upload", "uploadPlanData");
        intent.putExtra("planId", plan.plan.planId);
        intent.putExtra("beginTime", plan.plan.beginTime);
        intent.putExtra("endTime", plan.plan.endTime);
        intent.putExtra("status", plan.plan.status);
        startService(intent);
    }

    /**
     * The result code is always RESULT_OK, and the real outcome travels in the KEY_INTENT_RESULT
     * boolean, so callers must read that extra.
     */
    private void finishWithResult(boolean result) {
        Intent intent = new Intent();
        intent.putExtra(KEY_INTENT_RESULT, result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void startLoadingSequence() {//启动
        showLoading();

        // Delay in ms is 800 per text for up to 5 texts and 600 per text above that, never below 2
        // ms and capped at 5000. For example, 3 texts give 2400 ms in total and 800 ms per text,
        // while 10 texts give 6000, a 600 ms step and a timer clamped to 5000.
        long totalDelay = 2;
        Object[] waitingTextsTotal = (Object[]) getIntent().getSerializableExtra(KEY_RESULT);
        if (waitingTextsTotal != null && waitingTextsTotal.length > 0) {
            int length = waitingTextsTotal.length;
            long tmpDelay = length > 5 ? length * 600L : length * 800L;
            totalDelay = totalDelay < tmpDelay ? tmpDelay : totalDelay;
            // waittime is taken before the 5000 cap, so with many texts the step stays at 600 ms
            // rather than shrinking to fit the cap.
            long waittime = totalDelay / length;
            totalDelay = totalDelay > 5000 ? 5000 : totalDelay;

            showMatchingMessage(waittime, length, waitingTextsTotal);
            // When the timer fires, the screen closes only if the upload already succeeded;
            // otherwise onPostExecute closes it once it sees delayElapsed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayElapsed = true;
                    if (uploadSucceeded) {
                        hideLoading();
                        finishWithResult(uploadSucceeded);
                    }
                }
            }, totalDelay);
        } else {
            // With no texts there is no wait, so the screen can close as soon as the upload
            // succeeds.
            delayElapsed = true;
            if (uploadSucceeded) {
                hideLoading();
                finishWithResult(uploadSucceeded);
            }
        }
    }

    /**
     * Shows the next text and reschedules itself every delay ms, wrapping back to the first text
     * after the last one, until the screen finishes.
     */
    private void showMatchingMessage(final long delay, final int arrayLength, final Object[] messageTexts) {

        if (messageIndex >= arrayLength) {
            messageIndex = 0;
        }
        // Entries come from an Object[] extra, so String.valueOf turns each one into text whatever
        // its type.
        loadingText.setText(String.format("正在匹配方案...%s", String.valueOf(messageTexts[messageIndex])));
        messageIndex++;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops rescheduling once the screen is finishing, which ends the otherwise
                // endless rotation.
                if (!isFinishing()) {
                    showMatchingMessage(delay, arrayLength, messageTexts);
                }
            }
        }, delay);
    }

    /**
     * Not calling super keeps the back key from closing the screen, so only finishWithResult ends
     * it.
     */
    @Override
    public void onBackPressed() {
        // 生成计划期间屏蔽返回键
    }

    private void showLoading() {
        loadingFragment.setLoading(true);
    }

    private void hideLoading() {
        loadingFragment.setLoading(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(context, PAGE_NAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(context, PAGE_NAME);

    }


    /**
     * 上传任务
     */
    private class PlanUploadTask extends BaseAsyncTask<SymptomResultNewLoadingActivity, SymptomResultNewLoadingActivity, Pair<String, String>, Boolean> {

        @Override
        public boolean onPreExecute(SymptomResultNewLoadingActivity activity) {
            return super.onPreExecute(activity);
        }

        @Override
        public Boolean doInBackground(SymptomResultNewLoadingActivity... symptomResultNewLoadingActivities) throws Exception {
            SymptomResultNewLoadingActivity loadingActivity = symptomResultNewLoadingActivities[0];
            boolean success = false;
            //上传
            String upload_ret = ApiClient.getInstance(loadingActivity).submitExam(loadingActivity.getIntent().getStringExtra(KEY_EXAM_ID));
            // An empty submit response, a ResultSuccess without success, or an empty plan response
            // leaves success false, which onPostExecute turns into a failed close.
            if (!TextUtils.isEmpty(upload_ret)) {
                ResultSuccess resultSuccess = JacksonUtil.getInstance().readValue(upload_ret, ResultSuccess.class);
                if (resultSuccess != null && resultSuccess.success) {
                    //获取计划
                    String planRes = ApiClient.getInstance(loadingActivity).getImprovementPlan();
                    if (!TextUtils.isEmpty(planRes)) {
                        // The raw plan JSON is stored through PlanManager before it is parsed into
                        // plan.
                        PlanManager.getInstance().savePlan(planRes);
                        loadingActivity.plan = JacksonUtil.getInstance().readValue(planRes, ImprovementPlan.class);
                        success = true;

                        //更新计划开始时间
                        long todayTime = System.currentTimeMillis() + 1000 * 60 * 60 * 24;//明天的开始时间 时间戳

                        Date todayDate = new Date(todayTime);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                        String todayDateString = simpleDateFormat.format(todayDate);
                        try {
                            todayDate = simpleDateFormat.parse(todayDateString);
                        } catch (ParseException e) {
                            LogUtil.e(TAG, e.getLocalizedMessage());
                        }

                        // The begin time is stored and sent as whole seconds since the epoch,
                        // written as a string.
                        PlanManager.getInstance().updatePlanTime(loadingActivity.plan.plan.planId, (todayDate.getTime() / 1000) + "", "0", 0, loadingActivity.application.currentUser.uid, loadingActivity);
                        loadingActivity.plan.plan.beginTime = (todayDate.getTime() / 1000) + "";
                        loadingActivity.uploadPlanData();
                    }
                }
            }
            return success;
        }

        @Override
        public boolean onPostExecute(SymptomResultNewLoadingActivity activity, Boolean success) {
            // As an inner class, the task writes the activity's flags directly. A success closes
            // the screen only if the timer has already elapsed, and a failure closes it at once
            // with false.
            uploadDone = true;
            if (success) {
                uploadSucceeded = true;
                if (delayElapsed) {
                    finishWithResult(true);
                }
            } else {
                ToastUtil.showToast(activity, "上传失败");
                finishWithResult(false);
            }
            return super.onPostExecute(activity, success);
        }

        @Override
        public boolean onError(SymptomResultNewLoadingActivity activity, Exception e) {
            // An exception thrown in doInBackground ends the screen like a failed upload, with a
            // toast and a false result.
            ToastUtil.showToast(activity, "上传请求失败");
            finishWithResult(false);
            return super.onError(activity, e);
        }
    }

}
