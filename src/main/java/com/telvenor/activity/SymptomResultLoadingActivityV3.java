/*
 * Shows a waiting screen while a background task uploads the exam result and then fetches and
 * stores the generated plan. At the same time, a text animation cycles through the results passed
 * by the caller. The upload task and the animation timer finish independently. The animationDone
 * and uploadSucceeded flags let whichever finishes second open the plan preview and return. An
 * upload failure or exception shows a toast and finishes at once with false. The back key is
 * ignored throughout.
 */
package com.telvenor.activity;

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
import com.telvenor.manager.PlanManager;
import com.telvenor.manager.PlanManager2;
import com.telvenor.manager.SymptomDataManager;
import com.telvenor.fragement.HFLoadingViewFragment;
import com.telvenor.data.ApiClient;
import com.telvenor.model.ResultSuccess;
import com.telvenor.model.goodhabit.RecommendHabitRoot;
import com.telvenor.model.plan.ImprovementPlan;
import com.telvenor.model.planv3.SymptomPlanModelV3;
import com.telvenor.model.symptomdata.SymptomTestPaper;
import com.telvenor.service.UploadService;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;

import java.util.ArrayList;

public class SymptomResultLoadingActivityV3 extends BaseActivity {
	public static final String EXTRA_KEY_RESULT = "keyResult";

	public static final String EXTRA_KEY_MODEL = "keyModel";

	public static final String EXTRA_INTENT_RESULT = "keyIntentResult";
	
	public static final String EXTRA_EXAM_ID="exam_id";
	
	public static final String EXTRA_IS_CHANGE_NEW="is_change_new";

	private static final String pageTitle = "症状计划等待页面v3";
 
	private static final String LOG_TAG = LogUtil
			.makeLogTag(SymptomResultLoadingActivityV3.class);

	ImprovementPlan improvementPlan;

	TextView loadingText;
	
	HFLoadingViewFragment loadingFragment;

	Context activityContext;

	private RecommendHabitRoot habitRoot;
	
	/**
	 * Set by the task callbacks and the animation timer on the main thread; together they decide
	 * when finishWithResult runs on success.
	 */
	boolean requestFinished=false;
	boolean animationDone=false;
	boolean uploadSucceeded=false;
	
	/**
	 * Position of the next result shown by animateMatchText, wrapping to 0.
	 */
	int matchIndex=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading_symptom_result);
		
		this.activityContext = this;
		
		habitRoot=new RecommendHabitRoot();
		
		//disable scroll
		setFinishScrollLeft(false); 

		initViews();

		// Upload and animation start 100 ms after creation, once the layout is set.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				startUploadTask();
				startLoadingAnimation();
			}
		}, 100);
	}
	
	/**
	 * ui init
	 */
	private void initViews() {
		TextView textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setText("请稍等...");
		findViewById(R.id.btn_left).setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
		loadingText=(TextView) findViewById(R.id.loading_text);
		
		String symptomId = getIntent().getStringExtra("symptomId");
		SymptomTestPaper paper=SymptomDataManager.getInstance().getTestPaper(symptomId);
		TextView tv = (TextView) findViewById(R.id.loading_text_title);
		String planTitle="改善计划";
		// Falls back to a default title when the test paper has none.
		if (!TextUtils.isEmpty(paper.planTitle)) {
			planTitle=paper.planTitle;
		}
		tv.setText(String.format("正在生成你的%s", planTitle));
		loadingFragment=(HFLoadingViewFragment) getSupportFragmentManager().findFragmentById(R.id.loading_fragment);
	}

	/**
	 * start upload task
	 */
	private void startUploadTask() {
		PlanUploadTask planUploadTask = new PlanUploadTask();
		// The task is attached to this activity before it runs.
		planUploadTask.attach(this);
		planUploadTask.execute(this);
	}

	private class PlanUploadTask extends BaseAsyncTask<SymptomResultLoadingActivityV3, SymptomResultLoadingActivityV3, Pair<String, String>, Boolean> {

		@Override
		public boolean onTaskStart(SymptomResultLoadingActivityV3 arg0) {
			return super.onTaskStart(arg0);
		}

		@Override
		public Boolean doTask(SymptomResultLoadingActivityV3... params) throws Exception {
			
			SymptomResultLoadingActivityV3 context = params[0];
			
			String response=null;
			// An is_change_new extra of 1 selects the changed-result upload; every other case
			// uploads the exam result by exam_id.
			if (getIntent()!=null) {
				if (getIntent().getIntExtra(EXTRA_IS_CHANGE_NEW, 0)==1) {
					response=ApiClient.getInstance(SymptomResultLoadingActivityV3.this.activityContext).uploadChangedExamResult(params[0].getIntent().getStringExtra(EXTRA_EXAM_ID));
				}else{
					response=ApiClient.getInstance(params[0]).uploadExamResult(params[0].getIntent().getStringExtra(EXTRA_EXAM_ID));
				}
			}else{
				response=ApiClient.getInstance(params[0]).uploadExamResult(params[0].getIntent().getStringExtra(EXTRA_EXAM_ID));
			}
			// An empty response, or one whose success flag is not true, counts as a failed upload.
			if (!TextUtils.isEmpty(response)) {
				ResultSuccess resultSuccess=JacksonUtil.getInstance().readValue(response, ResultSuccess.class);
				if (resultSuccess!=null &&resultSuccess.success) {
				}else{
					return false;
				}
	
				{
					// The plan is fetched and saved whenever the upload succeeded. The user
					// preference is set only for non-empty data, and habits are copied only from a
					// successful model with at least one habit.
					String data = ApiClient.getInstance(context).getSymptomPlan();
					PlanManager2.getInstance().savePlan(context, data);
					if (!TextUtils.isEmpty(data)) {
						application.userPrefs.setHasSymptomPlan(true);
						SymptomPlanModelV3 model = JacksonUtil.getInstance().readValue(data, SymptomPlanModelV3.class);
	
						if (model != null) {
							if (model.success) {
								if (model.habits != null && model.habits.size() > 0) {
									habitRoot.recommendGoodHabits=(ArrayList) model.habits;
								}
							}
						}
	
					}
				}
				// Returns true once the upload succeeded, even if the plan data came back empty.
				return true;
			}else{
				return false;
			}
			
		}
		
		@Override
		public boolean onTaskSuccess(SymptomResultLoadingActivityV3 arg0, Boolean arg1) {
			requestFinished=true;
			// On success this finishes only if the animation has already ended; otherwise the
			// animation timer finishes later.
			if (arg1) {
				uploadSucceeded=true;
				if (animationDone) {
					finishWithResult(true);
				}
			}else{
				ToastUtil.show(arg0, "上传失败");
				finishWithResult(false);
			}
			return super.onTaskSuccess(arg0, arg1);
		}

		@Override
		public boolean onTaskFailure(SymptomResultLoadingActivityV3 arg0, Exception arg1) {
			ToastUtil.show(arg0, "上传请求失败");
			finishWithResult(false);
			return super.onTaskFailure(arg0, arg1);
		}
	};

	/**
	 * Sets the plan's status to 1 through PlanManager, then asks UploadService to upload the
	 * plan's id, time range and status.
	 */
	public void noteFragmentStateNotSaved() {

		// start upload service
		PlanManager.getInstance().updatePlanStatus(improvementPlan.plan.planId, 1);

		Intent intent = new Intent(context, UploadService.class);
		intent.putExtra("upload", "uploadPlanData");
		intent.putExtra("planId", improvementPlan.plan.planId);
		intent.putExtra("beginTime", improvementPlan.plan.beginTime);
		intent.putExtra("endTime", improvementPlan.plan.endTime);
		intent.putExtra("status", improvementPlan.plan.status);
		startService(intent);
	}
	
	/**
	 * RESULT_OK is returned either way; success or failure travels only in the EXTRA_INTENT_RESULT
	 * boolean. The preview screen opens only on success.
	 */
	private void finishWithResult(boolean isSaved){
		if (isSaved) {
			Intent intent = new Intent(this, SymptomPlanPreviewActivityV3_6.class);
            intent.putExtra("isPreview", true);
            intent.putExtra("recommendHabitRoot", habitRoot);
            startActivity(intent);
		}
		Intent intent = new Intent();
		intent.putExtra(EXTRA_INTENT_RESULT, isSaved);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void startLoadingAnimation(){
		
		showLoading();
		
		long duration=2;
		
		Object[] results=(Object[]) getIntent().getSerializableExtra(EXTRA_KEY_RESULT);
		if (results!=null &&results.length>0) {
			int length=results.length;
			if (length>5) {
				// Each result gets 600 ms when there are more than 5, otherwise 800 ms. For
				// example, 3 results give 2400 ms and 10 give 6000 ms.
				duration=600L*length;
			}else{
				duration=800L*length;
			}
			
			
			if (duration<2) {
				duration=2;
			}
			
			// The interval is computed before the cap. With 10 results each step stays 600 ms
			// while the total is cut to 5000 ms.
			long circleDuration=duration/length;
			
			if (duration>5000) {
				duration=5000;
			}

			animateMatchText(circleDuration, length, results);
			
			// When the total time ends, the flag is set and the screen finishes only if the upload
			// already succeeded.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					animationDone=true;
					if (uploadSucceeded) {
						hideLoading();
						finishWithResult(uploadSucceeded);
					}
					
				}
		    }, duration);
		}else {
			animationDone=true;
			if (uploadSucceeded) {
				hideLoading();
				finishWithResult(uploadSucceeded);
			}
		}
		
	}
	
	private void animateMatchText(final long interval,final int length,final Object[] results){
		// Wraps the index so the text cycles through the results repeatedly until the screen
		// finishes.
		if (matchIndex>=length) {
			matchIndex=0;
		}
		
		loadingText.setText(String.format("正在匹配方案...%s", String.valueOf(results[matchIndex])));
		matchIndex++;
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The loop stops reposting once the activity is finishing.
				if (!isFinishing()) {
					animateMatchText(interval, length, results);
				}
			}
		}, interval);
	}
	
	@Override
	public void onBackPressed() {
		// back is disabled while the plan is generated
	}
	
	private void showLoading(){
		loadingFragment.setLoading(true);
	}
	private void hideLoading(){
		loadingFragment.setLoading(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.onPageStart(context, pageTitle);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.onPageEnd(context, pageTitle);
	}

}
