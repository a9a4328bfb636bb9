/*
 * Shows a symptom type result as an expandable list and leads the user on to generating a plan.
 * onCreate reads the symptom id and name from the intent, and LoadTask fills the result and groups
 * fields before refreshView builds the header, footer and adapter from them. The "requestFrom"
 * extra decides whether the generate button, the footer and the back confirmation dialog appear.
 * generatePlan starts one of two loading screens, and onActivityResult chains a successful load
 * into a preview screen, then finishes with RESULT_OK.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.SymptomTypeAdapter;
import com.telvenor.manager.SymptomRecordStore;
import com.telvenor.data.ApiClient;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.fragement.PlanChoiceDialogFragment;
import com.telvenor.model.ResultSuccess;
import com.telvenor.model.symptomdata.SymptomTypeItem;
import com.telvenor.model.symptomdata.SymptomTypeResultType;
import com.telvenor.model.test.SymptomTypeResult;
import com.telvenor.model.test.SymptomTypeResultYour;
import com.telvenor.model.test.SymptomTypeResultYourList;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.widget.HFButton;

import java.util.ArrayList;
import java.util.List;

public class SymptomTypeResultActivity extends BaseActivity implements View.OnClickListener,
		ActionDialogFragment.ActionListener {
	public static final String EXTRA_FROM = "from";
	/**
	 * When this extra equals SymptomPlanActivity.logTag, the page shows no footer or generate
	 * button, and the back button and key finish without the choice dialog.
	 */
	public static final String EXTRA_REQUEST_FROM = "requestFrom"; // 进入结果页的入口 不同的入口试用不同的按钮逻辑

	/**
	 * Selects the branch LoadTask runs; loadData is only ever called with REQUEST_TYPE_RESULT in
	 * this class.
	 */
	enum RequestType {
		REQUEST_TYPE_RESULT, REQUEST_CREATE_TYPE_PLAN
	}

	ExpandableListView resultList;
	SymptomTypeAdapter adapter;
	/**
	 * Null until LoadTask has run, which is why each reader checks it before use.
	 */
	SymptomTypeResult result;
	Context context;
	String symptomId;
	String symptomName;
	/**
	 * Built from result by SymptomRecordStore.buildGroups and handed to the adapter in
	 * bindAdapter.
	 */
	List<SymptomTypeItem> groups;
	/**
	 * 是否是体质无法测定 如果体质无法测定则按照无结果逻辑走
	 */
	private boolean noResult = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishScrollLeft(false);
		setContentView(R.layout.activity_symptom_type_result);
		context = this;
		symptomId = getIntent().getStringExtra("symptomId");
		symptomName = getIntent().getStringExtra("symptomName");
		findViews();
		// Called after findViews so that resultList is set by the time the task's onPostExecute
		// reaches refreshView.
		loadData(RequestType.REQUEST_TYPE_RESULT);


	}

	private void findViews() {
		resultList = (ExpandableListView) findViewById(R.id.list_symptom_type_result);
		findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
	}

	private void setupHeaderFooter() {
		// header
		if (result != null && !TextUtils.isEmpty(result.resultPageTitle)) {
			((TextView) findViewById(R.id.text_title)).setText(result.resultPageTitle);
		}

		// A symptomTypeId of 0 selects the no-result layout: optional tip header, no-result
		// footer, hidden generate button, and noResult set so the back dialog shows its back
		// button.
		if (result != null && Integer.valueOf(result.symptomTypeId) == 0) { // 无结果处理
			View headerView = LayoutInflater.from(context).inflate(
					R.layout.list_item_type_no_result_header, null);
			TextView titleText = (TextView) headerView
					.findViewById(R.id.text_no_result_header_title);
			if (!TextUtils.isEmpty(result.noResultTypeTip)) {
				titleText.setText(result.noResultTypeTip);
			}
			resultList.addHeaderView(headerView);
			// footer
			View footerView = LayoutInflater.from(context).inflate(
					R.layout.list_item_type_no_result_footer, null);
			resultList.addFooterView(footerView);
			noResult = true;
			findViewById(R.id.btn_generate_plan).setVisibility(View.GONE);
		} else {
			View headerView = LayoutInflater.from(context).inflate(
					R.layout.list_item_type_result_header, null);
			TextView titleText = (TextView) headerView
					.findViewById(R.id.text_result_header_title);
			if (result != null && !TextUtils.isEmpty(result.symptomTypeName)) {
				titleText.setText(result.symptomTypeName);
			}
			resultList.addHeaderView(headerView);
			// 管理页过来的 不含有按钮
			if (!TextUtils.equals(getIntent().getStringExtra(EXTRA_REQUEST_FROM),
					SymptomPlanActivity.logTag)) {
				// footer
				View footerView = LayoutInflater.from(context).inflate(
						R.layout.list_item_type_result_footer, null);
				resultList.addFooterView(footerView);
				// 生成体质方案按钮
				findViewById(R.id.btn_generate_plan).setVisibility(View.VISIBLE);

				// The server-supplied button title replaces the layout default when present;
				// showBackDialog reuses the same text.
				if (result != null && !TextUtils.isEmpty(result.resultPageButtonTitle)) {
					((HFButton) findViewById(R.id.btn_generate_plan))
							.setText(result.resultPageButtonTitle);
				}

			} else {
				findViewById(R.id.btn_generate_plan).setVisibility(View.GONE);
			}

		}
	}

	private void refreshView() {
		setupHeaderFooter();
		bindAdapter();
	}

	/**
	 * Creates the adapter on the first call and only swaps its groups afterwards, then sets which
	 * groups start expanded.
	 */
	private void bindAdapter() {
		if (adapter == null) {
			adapter = new SymptomTypeAdapter(groups, context);
			resultList.setAdapter(adapter);
		} else {
			adapter.setGroups(groups);
		}
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			// Groups that are not of the expandable result type are always opened, and the click
			// listener below keeps them open.
			if (adapter.getGroups().get(i).resultType != SymptomTypeResultType.SYMPTOM_TYPE_RESULT_EXPAND) { // 不可以展开
				resultList.expandGroup(i);
			} else { // 可以展开
				// Expandable groups start open only when the adapter reports group type 2.
				if (adapter.getGroupType(i) == 2) {// 展开
					resultList.expandGroup(i);
				}
			}
		}
		resultList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				// Returning false lets the list's default toggle run for expandable groups;
				// returning true consumes the click, so the other groups cannot be collapsed.
				if (adapter.getGroups().get(groupPosition).resultType == SymptomTypeResultType.SYMPTOM_TYPE_RESULT_EXPAND) { // 展开
					return false;
				}
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_generate_plan) {
			generatePlan();
		} else if (id == R.id.btn_left) {
			// Same entry check as in setupHeaderFooter: outside the plan page the user is asked
			// via the dialog instead of leaving directly.
			if (!TextUtils.equals(getIntent().getStringExtra(EXTRA_REQUEST_FROM),
					SymptomPlanActivity.logTag)) {
				showBackDialog(noResult);
			} else {
				finish();
			}

		} else if (id == R.id.btn_back_plan) {
			// Reports RESULT_OK to the caller before closing.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!TextUtils.equals(getIntent().getStringExtra(EXTRA_REQUEST_FROM),
					SymptomPlanActivity.logTag)) {
				showBackDialog(noResult);
				// Returning false without calling super.onKeyDown skips the default back handling,
				// so the activity stays open behind the dialog.
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 
	 * @param isNoResult
	 *            true:体质无法测定
	 */
	public void showBackDialog(boolean isNoResult) {
		PlanChoiceDialogFragment dialog = new PlanChoiceDialogFragment();
		// Only true in the no-result case, as set by setupHeaderFooter.
		dialog.showBackButton = isNoResult;
		if (result != null && !TextUtils.isEmpty(result.resultPageButtonTitle)) {
			dialog.buttonTitle = result.resultPageButtonTitle;
		}
		dialog.show(getSupportFragmentManager(), PlanChoiceDialogFragment.TAG);
	}

	@Override
	public void OnActionTaken(Bundle bundle, String tag) {
		super.OnActionTaken(bundle, tag);
		if (TextUtils.equals(tag, PlanChoiceDialogFragment.TAG)) {
			// The dialog stores its chosen action in the bundle under its own tag; "creatPlan"
			// runs the same path as the generate button.
			String action = bundle.getString(tag);
			if (TextUtils.equals(action, "creatPlan")) {
				generatePlan();
			} else if (TextUtils.equals(action, "back_to_modify")) {
				finish();
			}
		}
	}

	private void generatePlan() {
		AnalyticsUtil.onEvent(context, "CLICK_GENERATE_PLAN");
		Intent intent = new Intent();
		/**
		 * 跳转过度页
		 */
		if (result != null && result.isChangeNew == 1) {
			// When isChangeNew is 1, the V3 loading screen receives the incoming keyResult extra
			// as it arrived, plus the change flag.
			intent.setClass(SymptomTypeResultActivity.this, SymptomResultLoadingActivityV3.class);
			intent.putExtra("keyResult", getIntent().getSerializableExtra("keyResult"));
			intent.putExtra("exam_id", getIntent().getStringExtra("exam_id"));
			intent.putExtra("is_change_new", result.isChangeNew);
			intent.putExtra("symptomId", symptomId);
			startActivityForResult(intent, REQUEST_CODE_LOADING);
		} else {
			// Otherwise keyResult is rebuilt from the result's question titles, which may be null
			// when none exist.
			intent.setClass(SymptomTypeResultActivity.this, SymptomResultNewLoadingActivity.class);
			intent.putExtra("keyResult",
					AnalyticsUtil.formatResult(collectQuestionTitles(result)));
			intent.putExtra("exam_id", getIntent().getStringExtra("exam_id"));
			intent.putExtra("symptomId", symptomId);
			startActivityForResult(intent, REQUEST_CODE_LOADING);
		}
	}

	private void loadData(RequestType requestType) {
		// The activity is both bound to the task and passed as the execute argument that
		// doInBackground reads.
		LoadTask loadTask = new LoadTask(requestType, symptomId, symptomName);
		loadTask.setActivity(this);
		loadTask.execute(this);
	}

	/**
	 * Page label sent to analytics at page start in onResume and page end in onPause.
	 */
	private static final String PAGE_NAME = "症状分型结果页面";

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

	private static final int REQUEST_CODE_PREVIEW = 1001;
	private static final int REQUEST_CODE_LOADING = 1002;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A preview that returns RESULT_OK is passed up to this activity's caller.
		if (requestCode == REQUEST_CODE_PREVIEW) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		} else if (requestCode == REQUEST_CODE_LOADING) {
			// A successful load flagged with keyIntentResult opens the new preview, then this
			// activity finishes at once with RESULT_OK.
			if (resultCode == RESULT_OK && data.getBooleanExtra("keyIntentResult", false)) {
				Intent intent = new Intent(context, SymptomPlanNewPreviewActivity.class);
				intent.putExtra("symptomId", symptomId);
				intent.putExtra("symptomName", symptomName);
				startActivityForResult(intent, REQUEST_CODE_PREVIEW);
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/*
	 * 获取问题标题
	 */
	private List<String> collectQuestionTitles(SymptomTypeResult result) {
		// Takes titles from the first non-null yoursData entry with questions only, e.g. entries
		// with 0 and then 2 questions ("a", "b") give ["a", "b"]; returns null, not an empty list,
		// when no entry qualifies.
		List<String> list = new ArrayList<String>();
		if (result != null && result.yoursData != null && result.yoursData.size() > 0) {
			for (SymptomTypeResultYour yours : result.yoursData) {
				if (yours != null && yours.qlistDatas.size() > 0) {
					for (SymptomTypeResultYourList datas : yours.qlistDatas) {
						list.add(datas.title);
					}
					return list;
				}
			}
		}
		return null;
	}

	/**
	 * A static nested class, so it reaches the activity only through the method arguments; the
	 * constructor copies the request type, id and name for later use.
	 */
	private static class LoadTask extends
			BaseAsyncTask<SymptomTypeResultActivity, SymptomTypeResultActivity, Pair<String, String>, Boolean> {
		RequestType requestType;
		String symptomId;
		String symptomName;

		LoadTask(RequestType requestType, String symptomId, String symptomName) {
			super();
			this.requestType = requestType;
			this.symptomId = symptomId;
			this.symptomName = symptomName;
		}

		@Override
		public boolean onPreExecute(SymptomTypeResultActivity activity) {
			activity.showLoadingView();
			return super.onPreExecute(activity);
		}

		@Override
		public Boolean doInBackground(SymptomTypeResultActivity... objects) {
			SymptomTypeResultActivity activity = objects[0];
			if (requestType == RequestType.REQUEST_TYPE_RESULT) { // 请求分型结果
				// The stored result for the current user is tried first; if none exists, the JSON
				// is fetched, saved and read back again.
				SymptomTypeResult result = SymptomRecordStore.getInstance().loadResult(
						activity.application.currentUser.uid);
				if (result == null) {
					String json = ApiClient.getInstance(activity).getResultJson();
					SymptomRecordStore.getInstance().saveResult(json);
					result = SymptomRecordStore.getInstance().loadResult(
							activity.application.currentUser.uid);
				}
				// Written here and read in onPostExecute via refreshView; true is returned even if
				// result is still null.
				activity.result = result;
				activity.groups = SymptomRecordStore.getInstance().buildGroups(result);
				return true;
			} else if (requestType == RequestType.REQUEST_CREATE_TYPE_PLAN) { // 生产食疗计划
				// The plan counts as created only if the response is non-empty and parses to a
				// ResultSuccess whose success flag is true.
				String json = ApiClient.getInstance(activity).getPlanJson("");
				if (!TextUtils.isEmpty(json)) {
					ResultSuccess success = JacksonUtil.getInstance().readValue(json,
							ResultSuccess.class);
					if (success != null && success.success) {
						return true;
					}
				}
				return false;
			} else {
				return false;
			}
		}

		@Override
		public boolean onPostExecute(SymptomTypeResultActivity activity, Boolean result) {
			if (requestType == RequestType.REQUEST_TYPE_RESULT) { // 请求分型结果
				if (result) {
					activity.refreshView();
				}
			} else if (requestType == RequestType.REQUEST_CREATE_TYPE_PLAN) { // 生产食疗计划
				if (result) {
					Intent intent = new Intent(activity, SymptomPlanPreviewActivity.class);
					intent.putExtra("symptomId", symptomId);
					intent.putExtra("symptomName", symptomName);
					// On success the preview screen is opened and this activity finishes with
					// RESULT_OK; on failure an error dialog is shown instead.
					activity.startActivityForResult(intent, REQUEST_CODE_PREVIEW);
					activity.setResult(RESULT_OK);
					activity.finish();
				} else {
					DialogUtil.showErrorDialog(activity, null);
				}

			}
			// The loading view shown in onPreExecute is dismissed here and in onError, so both
			// outcomes clear it.
			activity.dimissLoadingView();
			return super.onPostExecute(activity, result);
		}

		@Override
		public boolean onError(SymptomTypeResultActivity activity, Exception exception) {
			activity.dimissLoadingView();
			return super.onError(activity, exception);
		}

	}
}
