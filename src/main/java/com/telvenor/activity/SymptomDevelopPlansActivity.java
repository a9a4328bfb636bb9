/*
 * Shows the user's current symptom plan as a list with a header of day counts and a footer quit
 * button, and runs the flow that ends the plan. On creation the current plan is read from
 * PlanManager2. Its needs, environments and other needs are then loaded, the list items are built
 * and pruned, and the adapter is bound to the planItems list. Choices from the settings dialog and
 * from PopWindowNote both arrive in OnActionTaken, which records an exit mode, asks for
 * confirmation, calls finishPlan, and may go on to evaluation and sharing. The prepare and
 * environment screens reload the data when they return, and a child screen's RESULT_OK is passed
 * on to this activity's caller.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.SymptomPlanAdapter;
import com.telvenor.manager.HabitsManager;
import com.telvenor.manager.PlanManager;
import com.telvenor.manager.PlanManager2;
import com.telvenor.data.ApiClient;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.fragement.PopWindowNote;
import com.telvenor.fragement.TroubleSettingDialog;
import com.telvenor.model.AddButtonCallBackReturn;
import com.telvenor.model.plan.SymptomEvaluation;
import com.telvenor.model.plan.SymptomNeed;
import com.telvenor.model.planv3.EnvironmentModel;
import com.telvenor.model.planv3.FoodModelV3;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.model.planv3.PlanAdapterData;
import com.telvenor.model.planv3.PlanItemModel;
import com.telvenor.model.planv3.PlanUpdateModel;
import com.telvenor.model.planv3.SymptomPlanModelV3;
import com.telvenor.model.profile.HabitsHistory;
import com.telvenor.storage.AppPreferences;
import com.telvenor.service.UploadService;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DateUtil;
import com.telvenor.util.InsistSyncUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.PlanItemBuilder;
import com.telvenor.util.ShareHelper;
import com.telvenor.widget.HFButton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SymptomDevelopPlansActivity extends BaseActivity implements SymptomPlanAdapter.OnPlanActionListener,
		ActionDialogFragment.ActionListener, ShareHelper.ShareCallback {
	public static final String TAG = LogUtil.getTag(SymptomDevelopPlansActivity.class);
	/**
	 * Request codes let onActivityResult tell child screens apart: prepare and environment results
	 * reload the plan data, while plan detail and preview results only pass RESULT_OK on.
	 */
	private static final int REQUEST_PREPARE = 2011;
	private static final int REQUEST_PREVIEW = 2012;
	private static final int REQUEST_ENVIRONMENT = 2013;
	public static final int REQUEST_PLAN_DETAIL = 1000;
	private SymptomPlanAdapter planAdapter;
	private List<SymptomNeed> needs;
	private List<SymptomNeed> otherNeeds;
	private List<EnvironmentModel> environments;
	/**
	 * Handed to the adapter in setupAdapter and again in refreshData's updateData call; buildItems
	 * clears and refills this same instance instead of replacing it.
	 */
	private LinkedList<PlanItemModel> planItems;
	private ListView listView;
	private SymptomPlanModelV3 planModel;
	private TextView daysView;
	private TextView daysSuggestView;
	private HFButton quitButton;
	private TextView titleView;
	private TextView leftView;
	private ImageButton rightButton;
	private AppPreferences preferences;
	/**
	 * Stored as decimal strings by bindPlanInfo and parsed again wherever they are compared; they
	 * stay null when no plan was loaded.
	 */
	private String passedDays ;
	private String totalDays ;
	private PopWindowNote popWindow;
	//1 周期已结束，2 提前结束，4 计划未开始时结束
	private int exitMode;
	/**
	 * Chooses which of the two end-plan prompts OnActionTaken shows.
	 */
	private boolean cycleFinished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishScrollLeft(false);
		setContentView(R.layout.activity_symptom_develop_plans);
		initViews();
		setListeners();
	}

	private void initViews() {
		preferences = AppPreferences.getInstance(context);
		listView = (ListView) findViewById(R.id.symptom_develop_plans_listView);
		View headerView = LayoutInflater.from(context).inflate(R.layout.header_develop_plans_layout, null);
		View footerView = LayoutInflater.from(context).inflate(R.layout.footer_develop_plans_layout, null);
		quitButton = (HFButton) footerView.findViewById(R.id.btn_quit_plan);
		daysView = (TextView) headerView.findViewById(R.id.text_days_of_plan);
		daysSuggestView = (TextView) headerView.findViewById(R.id.text_days_of_plan_suggest);
		planItems = new LinkedList<PlanItemModel>();
		rightButton = (ImageButton) findViewById(R.id.btn_right);
		rightButton.setVisibility(View.INVISIBLE);
		leftView = (TextView) findViewById(R.id.btn_left);
		titleView = (TextView) findViewById(R.id.text_title);
		// The plan is read before loadPlan runs; if it or its plan is null, the lists stay null
		// and the title and day texts are left unset.
		planModel = PlanManager2.getInstance().getCurrentPlan();
		loadPlan();
		// Runs after loadPlan so the adapter receives the lists that were just loaded.
		setupAdapter(headerView, footerView);
	}

	private void setupAdapter(View headerView, View footerView) {
		PlanAdapterData planAdapterData = new PlanAdapterData();
		planAdapterData.context = context;
		planAdapterData.items = planItems;
		planAdapterData.needs = needs;
		planAdapterData.otherNeeds = otherNeeds;
		planAdapterData.environments = environments;
		planAdapter = new SymptomPlanAdapter(planAdapterData);
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(planAdapter);
	}

	private void loadPlan() {
		if (planModel != null && planModel.plan != null) {
			titleView.setText("我的" + planModel.plan.title);
			needs = PlanManager.getInstance().getSymptomNeeds(planModel.plan.planId);
			environments = PlanManager2.getInstance().getEnvironments(planModel.plan.planId);
			otherNeeds = PlanManager2.getInstance().getOtherNeeds(planModel.plan.planId);
			buildItems();
			bindPlanInfo();
			// passedDays and totalDays are set by bindPlanInfo. The flag is set once the days
			// passed reach or exceed the total: 21 of 21 and 22 of 21 both set it.
			if (Integer.parseInt(passedDays) >= Integer.parseInt(totalDays)){
				cycleFinished = true;
			}
		}
	}

	private void buildItems() {
		planItems.clear();
		String shortTitle = "";
		if (planModel != null && planModel.plan != null) {
			shortTitle = planModel.plan.shortTitle;
		}
		// Each build draws a new food through pickFood, so the food shown can change between
		// builds.
		planItems.addAll(PlanItemBuilder.build(context, shortTitle, needs, environments, pickFood()));
		PlanItemModel m = new PlanItemModel();
		m.type = "M";
		// The "M" item is inserted at index 3, so the builder must return at least three items;
		// with fewer, LinkedList.add throws IndexOutOfBoundsException.
		planItems.add(3, m);
		// Pruning runs after the insert, so the D and C sections are dropped when their data is
		// empty.
		removeEmptySections();
	}

	private void bindPlanInfo() {
		String beginTime = planModel.plan.beginTime;
		totalDays = String.valueOf(planModel.plan.days);
		// beginTime is parsed as an int, so a non-numeric value throws NumberFormatException. A
		// beginTime of "0" marks a plan that has not started, and the check below overrides the
		// computed count with 0.
		passedDays = String.valueOf(DateUtil.daysSince((Integer.parseInt(beginTime))));
		if (beginTime.equals("0")) {
			passedDays = "0";
		}
		daysView.setText(String.format(getResources().getString(R.string.text_days_of_plan), passedDays));
		daysSuggestView.setText(String.format(getResources().getString(R.string.text_days_of_plan_suggest), totalDays));
	}

	private void openEnvironment() {
		Map<String, String> params = new HashMap<>();
		params.put("from", "计划");
		AnalyticsUtil.onEventWithParams(context, "ENTER_ENVIRONMENT_PAGE", params);
		Intent intent = new Intent(this, WebViewEnvironmentActivity.class);
		// The page title is the plan's short title followed by a fixed suffix.
		intent.putExtra("title", String.format("%s环境", planModel.plan.shortTitle));
		intent.putExtra("planId", planModel.plan.planId);
		intent.putExtra("url",
				ApiClient.getInstance(context).getEnvironmentUrl(application.currentUser.uid));
		startActivityForResult(intent, REQUEST_ENVIRONMENT);

	}

	private void showKnowledge() {
		AnalyticsUtil.onEvent(this, "ENTER_KNOWLEDGE_PAGE");
		Intent intent = new Intent(this, WebViewActivity.class);
		// The address is the base returned by BuildConfig.url followed by the symptom id and
		// ".html"; openKnowledgeWithFlag builds the same address.
		intent.putExtra("url", com.telvenor.BuildConfig.url("http://m.healthapp.example/knowledge/") + planModel.plan.symptomId + ".html");
		intent.putExtra("title", "知识库");
		intent.putExtra("isCanGoBack", true);
		startActivity(intent);
	}

	private void openFoods() {
		Map<String, String> params = new HashMap<>();
		params.put("from", "plan");
		AnalyticsUtil.onEventWithParams(this, "ENTER_TROUBLE_FOODS_PAGE", params);
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", "吃什么");
		intent.putExtra("url", planModel.plan.foodUrl);
		startActivity(intent);
	}

	private void setListeners() {
		// The title-bar button and the footer quit button open the same settings dialog. The
		// boolean argument marks this screen as the opener, and the chosen action is handled in
		// OnActionTaken under TroubleSettingDialog.TAG.
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsUtil.onEvent(context, "CLICK_TROUBLE_SETTING");
				TroubleSettingDialog troubleSettingDialog;
				troubleSettingDialog = new TroubleSettingDialog();
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromSymptomDevelopPlans", true);
				troubleSettingDialog.setArguments(bundle);
				troubleSettingDialog.show(getSupportFragmentManager(), TroubleSettingDialog.TAG);
			}
		});
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		quitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsUtil.onEvent(context, "CLICK_TROUBLE_SETTING");
				TroubleSettingDialog troubleSettingDialog;
				troubleSettingDialog = new TroubleSettingDialog();
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromSymptomDevelopPlans", true);
				troubleSettingDialog.setArguments(bundle);
				troubleSettingDialog.show(getSupportFragmentManager(), TroubleSettingDialog.TAG);
			}
		});
	}

	@Override
	public void onShareSuccess() {
		finish();
	}

	@Override
	public void onShareCancel() {
		finish();
	}

	/**
	 * Returns a uniformly random entry of the plan's foods, or null when there is no plan or the
	 * list is null or empty.
	 */
	public FoodModelV3 pickFood() {
		if (planModel != null) {
			List<FoodModelV3> foods = planModel.foods;
			if (foods != null && foods.size() > 0) {
				Random random = new Random();
				return foods.get(random.nextInt(foods.size()));
			}
		}
		return null;
	}

	@Override
	public void OnActionTaken(Bundle data, String tag) {
		super.OnActionTaken(data, tag);
		// Dispatches on the dialog tag. Settings actions are read from the bundle under the tag
		// string itself as the key.
		if (TextUtils.equals(tag, TroubleSettingDialog.TAG)) {
			String action = data.getString(tag);
			if (TextUtils.equals(action, "my_test")) {
				Map<String, String> params = new HashMap<>();
				params.put("from", "setting");
				AnalyticsUtil.onEventWithParams(context, "ENTER_TROUBLE_RESULT", params);
				Intent intent = new Intent(context, SymptomResultActivityWeb.class);
				intent.putExtra("symptomName", planModel.plan.shortTitle);
				intent.putExtra("requestFrom", TAG);
				startActivity(intent);
			} else if (TextUtils.equals(action, "cancle")) {
				// 取消时不做处理
			} else if (TextUtils.equals(action, "end_plan")) {
				// Both prompts use the finish-confirmation dialog. exitMode is only recorded here
				// and is read later by finishPlan once the user confirms; a plan whose beginTime
				// parses to 0 gets mode 4.
				if (cycleFinished){
					popWindow = PopWindowNote.createFinishOk("恭喜你，一个改善周期结束了。","是否要完成本次改善计划？");
					popWindow.show(this.getSupportFragmentManager(), PopWindowNote.TAG);
					exitMode =1;
				}else{
					popWindow = PopWindowNote.createFinishOk("感觉好些了么？这套计划还没有结束，你可以继续使用哦。","是否要提前结束改善计划？");
					popWindow.show(this.getSupportFragmentManager(), PopWindowNote.TAG);
					if (Integer.parseInt(planModel.plan.beginTime) == 0){
						exitMode = 4;
					}else{
						exitMode =2;
					}
				}


			} else if (TextUtils.equals(action, "knowledge")) {
				openKnowledgeWithFlag();
			} else if (TextUtils.equals(action, "preparae")) {
				openPrepare();
			}

		} else if (TextUtils.equals(tag, PopWindowNote.TAG)) {
			AddButtonCallBackReturn obj =
					(AddButtonCallBackReturn) data.getSerializable("objectPop");
			// The serialized result tells which dialog answered and which button was pressed.
			if (obj.dialogType == PopWindowNote.DialogType.OK_SYMPTOM_CLOSE_NOTIFICATION) {
				String numStr = obj.ratingBarNum;
				String contentStr = obj.commentaryText;
				if (obj.buttonType == PopWindowNote.ButtonType.EVALUATE) {
					AnalyticsUtil.onEvent(context, "FINSH_EVALUATE");
					// The rating is parsed as an int; an empty or zero rating shows a toast and
					// leaves the dialog open. For example, "5" opens the share dialog and "2"
					// finishes with RESULT_OK, and in both cases the evaluation is saved
					// afterwards.
					if (!TextUtils.isEmpty(numStr) && Integer.valueOf(numStr) != 0) {
						popWindow.dismiss();
						if (Integer.valueOf(numStr) >= 4) {
							popWindow = PopWindowNote.createShareDailyLife();
							popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);
						} else {
							setResult(RESULT_OK);
							popWindow.dismiss();
							finish();
						}
						//上传评价
						SymptomEvaluation symptomEvaluation = new SymptomEvaluation();
						// The evaluation is saved locally with hasLocalChange flagged. The same
						// content and rating are then passed to UploadService, with the rating as
						// its original string.
						symptomEvaluation.content = contentStr;
						symptomEvaluation.planId = planModel.plan.planId;
						symptomEvaluation.star = Integer.valueOf(numStr);
						symptomEvaluation.uid = application.currentUser.uid;
						symptomEvaluation.hasLocalChange = 1;
						PlanManager.getInstance().saveEvaluation(symptomEvaluation);
						Intent intent = new Intent(context, UploadService.class);
						intent.putExtra("planId", planModel.plan.planId);
						intent.putExtra("content", contentStr);
						intent.putExtra("star", numStr);
						startService(intent);

					} else {
						Toast.makeText(context,
								getString(R.string.not_been_evaluated, application.currentUser.getUserCall()),
								Toast.LENGTH_SHORT)
								.show();
					}
				} else if (obj.buttonType == PopWindowNote.ButtonType.NOT_EVALUATE) {//取消
					setResult(RESULT_OK);
					popWindow.dismiss();
					finish();
				}
			} else if (obj.dialogType == PopWindowNote.DialogType.FINSH_OK) {
				// The prompt is dismissed first; only the finish button goes on to finishPlan, and
				// any other button just closes it.
				popWindow.dismiss();
				if (obj.buttonType == PopWindowNote.ButtonType.SYMPTOM_FINSH) {
					finishPlan();
				}
			}else if (obj.dialogType == PopWindowNote.DialogType.SHARE_DAILYLIFE) {
				popWindow.dismiss();
				// The Weibo branch leaves the activity open and relies on onShareSuccess and
				// onShareCancel to finish it. The two WeChat branches finish right after starting
				// the share, and any other button finishes with RESULT_OK.
				if (obj.buttonType == PopWindowNote.ButtonType.SINA) {//sina
					ShareHelper shareHelper = new ShareHelper(SymptomDevelopPlansActivity.this);
					shareHelper.shareToWeibo(null, "身体不舒服，有「过日子」真好，帮我调理。好东西分享给你！",
							"身体不舒服，有「过日子」真好，帮我调理。好东西分享给你！", null, null);
				} else if (obj.buttonType == PopWindowNote.ButtonType.WEIXIN) {//wechat
					ShareHelper shareHelper = new ShareHelper(SymptomDevelopPlansActivity.this);
					shareHelper.shareToWeixin(null, "分享", "身体不舒服，有「过日子」真好，帮我调理。好东西分享给你！", null);
					finish();
				} else if (obj.buttonType == PopWindowNote.ButtonType.FQUAN) {//wxfriend
					ShareHelper shareHelper = new ShareHelper(SymptomDevelopPlansActivity.this);
					shareHelper.shareToMoments(null, "分享", "身体不舒服，有「过日子」真好，帮我调理。好东西分享给你！", null);
					finish();
				}else{
					setResult(RESULT_OK);
					finish();
				}
			}else {
				// Any other dialog type is only dismissed.
				popWindow.dismiss();
			}
		}
	}

	public void openPrepare() {
		Map<String, String> params = new HashMap<>();
		params.put("sourse", "改善计划页");
		AnalyticsUtil.onEventWithParams(context, "ENTER_MUST_HAVE_PAGE", params);
		Intent intent = new Intent(this, SymptomPlanPrepareActivity.class);
		intent.putExtra("planId", planModel.plan.planId);
		startActivityForResult(intent, REQUEST_PREPARE);
	}

	public void openKnowledgeWithFlag() {
		AnalyticsUtil.onEvent(context, "ENTER_KNOWLEDGE_PAGE");
		// The flag is stored in preferences before the page opens.
		preferences.setKnowledgeOpened(true);
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", com.telvenor.BuildConfig.url("http://m.healthapp.example/knowledge/") + planModel.plan.symptomId + ".html");
		intent.putExtra("title", "知识库");
		intent.putExtra("isCanGoBack", true);
		context.startActivity(intent);
	}

	public void finishPlan() {
		// Reminders are cancelled for each method of the plan before it is marked ended.
		for (MethodModelV3 method : PlanManager2.getInstance().getPlanMethods(planModel.plan.planId)) {
			InsistSyncUtil.cancelRemind(context, method);
		}
		// The end time is whole seconds as a string; for example, 12,345,678 ms gives "12345".
		planModel.plan.endTime = System.currentTimeMillis() / 1000 + "";
		List<HabitsHistory> habitsHistorys = HabitsManager.getInstance().getHabitsHistory(planModel.plan.planId);
		PlanUpdateModel planUpdateModel = new PlanUpdateModel();
		planUpdateModel.uid = planModel.plan.uid;
		planUpdateModel.planId = planModel.plan.planId;
		planUpdateModel.ended = true;
		// status mirrors exitMode. Modes 1, 2 and 4 sync the end and may open the evaluation list,
		// and mode 3 shows the cycle-finished dialog. The shared tail below then writes status,
		// uploads, sets planStatusChanged and finishes with RESULT_OK. If exitMode matches no
		// branch, status 0 is written.
		int status = 0;
		if(exitMode == 1){
			status =1;
			planModel.plan.status = 1;
			InsistSyncUtil.syncPlanEnd(context, planUpdateModel);
			checkEvaluation(habitsHistorys);
		}else if(exitMode == 2){
			status = 2;
			planModel.plan.status = 2;
			InsistSyncUtil.syncPlanEnd(context, planUpdateModel);
			checkEvaluation(habitsHistorys);
		}else if(exitMode == 4){
			status = 4;
			planModel.plan.status = 4;
			setResult(RESULT_OK);
			InsistSyncUtil.syncPlanEnd(context, planUpdateModel);
			PlanManager2.getInstance().updatePlanStatus(planModel.plan.planId, planModel.plan.beginTime,  planModel.plan.endTime,
					4, application.currentUser.uid, this);
			checkEvaluation(habitsHistorys);
			uploadPlanData();
			finish();
		}else if (exitMode == 3){
			status = 3;
			planModel.plan.status = 3;
			popWindow = PopWindowNote.createCycleFinished(planModel.plan.shortTitle);
			popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);
		}


		PlanManager2.getInstance().updatePlanStatus(planModel.plan.planId, planModel.plan.beginTime,  planModel.plan.endTime,
				status, application.currentUser.uid, this);
		uploadPlanData();
		application.planStatusChanged = true;
		setResult(RESULT_OK);
		finish();

	}

	private void checkEvaluation(List<HabitsHistory> habitsHistorys){
		// For example, two history records with passedDays "3" open the list, while one record, or
		// passedDays "1", skips it.
		if (habitsHistorys != null && habitsHistorys.size() > 1 && Integer.parseInt(passedDays) > 1) { //有多条记录且计划已超过一天时进入评价列表页
			openEvaluation(planModel.plan.planId, Integer.parseInt(passedDays));
		}
	}

	private void openEvaluation(String planId, int passedDays) {
		AnalyticsUtil.onEvent(context, "ENTER_EVALUATION_PAGE");
		Intent evaluationListActivity = new Intent(this, EvaluationListActivityV3.class);
		evaluationListActivity.putExtra("planId", planId);
		evaluationListActivity.putExtra("days", passedDays);
		// Request code 0 matches no branch in onActivityResult, so this screen's result is
		// ignored.
		startActivityForResult(evaluationListActivity, 0);
	}

	public void uploadPlanData() {
		// The plan is flagged as locally changed before the service starts; status is sent as an
		// int and the times as strings.
		PlanManager2.getInstance().setLocalChange(planModel.plan.planId, 1);
		Intent intent = new Intent(context, UploadService.class);
		intent.putExtra("upload", "uploadPlanData");
		intent.putExtra("planId", planModel.plan.planId);
		intent.putExtra("beginTime", planModel.plan.beginTime);
		intent.putExtra("endTime", planModel.plan.endTime);
		intent.putExtra("status", planModel.plan.status);
		startService(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child's RESULT_OK is forwarded as this activity's own result so the caller can react.
		if (requestCode == REQUEST_PLAN_DETAIL || requestCode == REQUEST_PREVIEW) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
			}
		} else if (requestCode == REQUEST_PREPARE || requestCode == REQUEST_ENVIRONMENT) {
			refreshData();
			if (resultCode == RESULT_OK){
				setResult(RESULT_OK);
			}

		}
	}

	private void refreshData() {
		// The current plan is read again. If it is now null, nothing changes, including the
		// adapter. planItems is not rebuilt here; the existing list is only pruned further.
		planModel = PlanManager2.getInstance().getCurrentPlan();
		if (planModel != null && planModel.plan != null) {
			needs = PlanManager.getInstance().getSymptomNeeds(planModel.plan.planId);
			environments = PlanManager2.getInstance().getEnvironments(planModel.plan.planId);
			otherNeeds = PlanManager2.getInstance().getOtherNeeds(planModel.plan.planId);
			removeEmptySections();
			planAdapter.updateData(needs, otherNeeds, environments, planItems);
		}
	}

	private void removeEmptySections() {
		if (planModel != null && planModel.plan != null) {
			// Only the first item of each type is removed, and a null list counts as empty.
			if (environments == null || environments.size() <= 0) {//无环境就移除环境模块
				Iterator<PlanItemModel> iterator = planItems.iterator();
				while (iterator.hasNext()) {
					PlanItemModel model = iterator.next();
					if (model.type.equals("D")) {
						iterator.remove();
						break;
					}
				}
			}
			if (otherNeeds == null || otherNeeds.size() <= 0) {//无其他需求就移除其模块
				Iterator<PlanItemModel> iterator = planItems.iterator();
				while (iterator.hasNext()) {
					PlanItemModel model = iterator.next();
					if (model.type.equals("C")) {
						iterator.remove();
						break;
					}
				}
			}
		}
	}

	@Override
	public void onResultClick() {
		// Opens the result page without the symptomName and requestFrom extras that the settings
		// path adds.
		startActivity(new Intent(this, SymptomResultActivityWeb.class));
	}

	@Override
	public void onProgressClick() {
		AnalyticsUtil.onEvent(this, "ENTER_PROGRESS_DETAIL_PAGE");
		// Uses REQUEST_PREVIEW so that an OK result from the preview is passed up.
		startActivityForResult(new Intent(this, SymptomPlanPreviewActivityV3_6.class), REQUEST_PREVIEW);
	}

	@Override
	public void onPrepareClick() {
		openPrepare();
	}

	@Override
	public void onEnvironmentClick() {
		openEnvironment();
	}

	@Override
	public void onKnowledgeClick() {
		showKnowledge();
	}

	@Override
	public void onFoodsClick() {
		openFoods();
	}
}
