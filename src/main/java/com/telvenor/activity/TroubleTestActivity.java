/*
 * Runs a symptom questionnaire: it loads the test paper for the symptomId passed in the intent,
 * shows it in an expandable list with a header and a footer submit button, submits the collected
 * answers and opens the result page when the server reports success. TroubleTestTask handles both
 * loading and submitting, and its requestCode selects which one. When the device is online,
 * loading fetches the paper's JSON and caches it through SymptomDataManager; when offline it
 * rebuilds the paper from stored data, and when any request throws it redraws the cached paper if
 * one exists. The back key and the left button show a confirmation dialog, and the activity
 * finishes only through OnActionTaken.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.SymptomTestAdapter2;
import com.telvenor.manager.SymptomDataManager;
import com.telvenor.manager.SymptomRecordStore;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.fragement.ConfirmDialogFragment2;
import com.telvenor.fragement.HFLoadingViewFragment;
import com.telvenor.model.SymptomTestPaperRoot;
import com.telvenor.model.symptomdata.SymptomTestChoices;
import com.telvenor.model.symptomdata.SymptomTestGroups;
import com.telvenor.model.symptomdata.SymptomTestPaper;
import com.telvenor.model.symptomdata.SymptomTestQuestions;
import com.telvenor.model.test.SymptomTestResultServerModelRoot;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TroubleTestActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String PAGE_TITLE = "症状测试页";
	private static final int REQUEST_TYPE_RESULT = 10000;
	private static final int REQUEST_SYMPTOM_RESULT = 10001;
	Context context;
	RelativeLayout loadingLayout;
	HFLoadingViewFragment loadingFragment;
	ExpandableListView listView;

	String symptomName;
	String symptomId;
	View headerView;
	View footerView;
	TextView titleView;
	private static final String TYPE_SOS = "sos";
	private static final String TYPE_DATA = "data";
	/**
	 * The same map instance goes to every SymptomTestAdapter2 and to the submit task, so whatever
	 * the adapter records is exactly what gets serialized and sent.
	 */
	HashMap<String, String> answers;
	Button submitButton;
	private static final int REQUEST_LOAD_PAPER = 10002;
	private static final int REQUEST_SUBMIT = 10003;

	private static final String TAG = LogUtil.makeLogTag(TroubleTestActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setFinishScrollLeft(false);
		// symptomId is the key for loading, caching, submitting and saving the record; symptomName
		// is only passed on to the result page.
		symptomName = getIntent().getStringExtra("symptomName");
		symptomId = getIntent().getStringExtra("symptomId");
		answers = new HashMap<String, String>();
		setContentView(R.layout.activity_trouble_test);
		initViews();

	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.text_title);
		findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
		loadingFragment = (HFLoadingViewFragment) getSupportFragmentManager()
				.findFragmentById(R.id.loading_fragment);

		listView = (ExpandableListView) findViewById(R.id.list_symptom_test);
		// Loading starts as soon as the views are found, because showPaper needs listView and
		// titleView already set.
		loadPaper(symptomId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// When there is no network, only a toast is shown and no submit task is started.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
			} else {
				AnalyticsUtil.logEvent(context, "CLICK_SUBMIT_TROUBLE_TEST");
				submitAnswers();
			}
			break;
		case R.id.btn_left:
			// The left button, like the back key, only asks for confirmation; leaving happens in
			// OnActionTaken.
			noteFragmentStateNotSaved();
			break;
		case R.id.btn_refresh:
			showLoadingView();
			loadPaper(symptomId);
			break;
		default:
			super.onClick(v);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			res = false;
			noteFragmentStateNotSaved();
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	/**
	 * Builds a non-cancelable dialog with two buttons; the user's choice comes back through
	 * OnActionTaken under ConfirmDialogFragment2.TAG.
	 */
	public void noteFragmentStateNotSaved() {
		ConfirmDialogFragment2 fragment = new ConfirmDialogFragment2();
		fragment.cancelable = false;
		fragment.title = "提示";
		fragment.message = "确定要放弃吗？";
		fragment.negativeText = "继续答题";
		fragment.positiveText = "我放弃";
		fragment.setTwoButtons(true);
		fragment.show(getSupportFragmentManager(),
				ConfirmDialogFragment2.TAG);
	}

	/**
	 * The argument is the symptom id that the task uses to fetch or look up the paper.
	 */
	private void loadPaper(String paperNo) {
		TroubleTestTask task = new TroubleTestTask(paperNo, REQUEST_LOAD_PAPER);
		task.attach(this);
		task.execute(this);
	}

	private void submitAnswers() {
		TroubleTestTask task = new TroubleTestTask(answers, symptomId,
				symptomName, REQUEST_SUBMIT);
		task.attach(this);
		task.execute(this);

	}

	/**
	 * The two-argument constructor, used for loading, leaves answers and symptomName null; the
	 * four-argument one is used for submitting.
	 */
	private class TroubleTestTask
			extends
			BaseAsyncTask<TroubleTestActivity, TroubleTestActivity, Pair<String, Object>, Object> {
		String symptomId;
		String symptomName;
		HashMap<String, String> answers;
		int requestCode;

		public TroubleTestTask(HashMap<String, String> answers,
				String symptomId, String symptomName, int requestCode) {
			this.answers = answers;
			this.symptomId = symptomId;
			this.symptomName = symptomName;
			this.requestCode = requestCode;
		}

		TroubleTestTask(String symptomId, int requestCode) {
			this.symptomId = symptomId;
			this.requestCode = requestCode;
		}

		@Override
		public boolean onPreExecute(TroubleTestActivity context) {
			showLoadingView();
			return super.onPreExecute(context);
		}

		@Override
		public Object runInBackground(TroubleTestActivity... params)
				throws Exception {
			Object result = null;
			// Online load: the paper is published for display first, then the symptom id and raw
			// JSON are cached for offline use, and the paper is returned so onPostExecute sees a
			// non-null result.
			if (requestCode == REQUEST_LOAD_PAPER) {
				TroubleTestActivity self = params[0];
				if (NetworkUtil.isNetworkAvailable(self)) {
					String content = ApiClient.getInstance(self).getSymptomTestPaper(symptomId);
					// An empty body falls through with result still null, which onPostExecute
					// reports as a load failure.
					if (!TextUtils.isEmpty(content)) {
						SymptomTestPaperRoot root = JacksonUtil.getInstance()
								.readValue(content, SymptomTestPaperRoot.class);
						publishProgress(new Pair<String, Object>(TYPE_SOS,
								root.paper));
						SymptomDataManager.getInstance().saveSymptomId(symptomId);
						SymptomDataManager.getInstance().savePaperJson(content);

						return root.paper;
					}
				} else {
					// offline: rebuild the paper's lists from the stored collections
					SymptomTestPaper paper = SymptomDataManager.getInstance().getPaper(
							symptomId);
					// Without a cached paper the result stays null and the load counts as failed.
					if (paper != null) {
						// Copies each stored collection into a fresh ArrayList level by level
						// while keeping the nesting; for example two stored groups with three
						// questions each give paper.groups of size 2, each holding a questions
						// list of size 3.
						Object[] groupDatas = paper.groupsDatas.toArray();
						paper.groups = new ArrayList<SymptomTestGroups>();
						for (int i = 0; i < groupDatas.length; i++) {
							SymptomTestGroups group = (SymptomTestGroups) groupDatas[i];
							Object[] questionDatas = group.questionsDatas
									.toArray();
							group.questions = new ArrayList<SymptomTestQuestions>();
							for (int j = 0; j < questionDatas.length; j++) {
								SymptomTestQuestions question = (SymptomTestQuestions) questionDatas[j];
								Object[] choiceDatas = question.choicesDatas
										.toArray();
								question.choices = new ArrayList<SymptomTestChoices>();
								for (int k = 0; k < choiceDatas.length; k++) {
									SymptomTestChoices choice = (SymptomTestChoices) choiceDatas[k];
									question.choices.add(choice);
								}
								group.questions.add(question);
							}
							paper.groups.add(group);
						}

						publishProgress(new Pair<String, Object>(TYPE_DATA,
								paper));
						result = paper;
					}
				}
			} else {

				// The answers map is serialized to JSON and sent; the raw response string becomes
				// the task result that onPostExecute parses.
				result = ApiClient.getInstance(context).submitSymptomTest(symptomId,
						JacksonUtil.getInstance().writeValueAsString(answers));
			}
			return result;
		}

		@Override
		public boolean onProgressUpdate(TroubleTestActivity activity,
				Pair<String, Object>... values) {
			String type = values[0].first;
			// Both progress types carry a SymptomTestPaper, and both branches draw it and hide the
			// loading view in the same way.
			SymptomTestPaper object = (SymptomTestPaper) values[0].second;
			if (requestCode == REQUEST_LOAD_PAPER) {
				if (type.equals(TYPE_SOS)) {
					showPaper(object, activity);
					dimissLoadingView();
				} else if (type.equals(TYPE_DATA)) {
					showPaper(object, activity);
					dimissLoadingView();
				}
			}
			return super.onProgressUpdate(activity, values);
		}

		@Override
		public boolean onPostExecute(TroubleTestActivity activity,
				Object result) {
			// For a load, a null result calls onLoadFailure and shows the network-error toast, and
			// any other result calls onLoadSuccess.
			dimissLoadingView();
			if (requestCode == REQUEST_LOAD_PAPER) {
				if (result == null) {
					activity.onLoadFailure(activity);
					ToastUtil.showToast(context,getString(R.string.net_error));
				} else {
					activity.onLoadSuccess();
				}
			} else {
				// A null submit result changes nothing beyond hiding the loading view; a response
				// that is not a success shows the network-error toast.
				if (result != null) {
					String content = String.valueOf(result);

					SymptomTestResultServerModelRoot root = JacksonUtil
							.getInstance().readValue(content,
									SymptomTestResultServerModelRoot.class);
					// On success the record is saved, and the result page gets the exam id and the
					// results looked up from the answers.
					if (root != null && root.success) {
						// Saving the record uses the current user's uid, so submitting requires a
						// logged-in user.
						SymptomRecordStore.getInstance().saveRecord(application.currentUser.uid,
								symptomId);

						Map<String, String> map = new HashMap<String, String>();
						map.put("from", "test");
						AnalyticsUtil.onEvent(context,
								"ENTER_TROUBLE_RESULT", map);

						Intent intent = new Intent(TroubleTestActivity.this,
								SymptomResultActivityWeb.class);
						intent.putExtra("symptomId", symptomId);
						intent.putExtra("symptomName", symptomName);
						intent.putExtra("exam_id", root.data.examId);
						intent.putExtra("keyResult",
								AnalyticsUtil.toStringArray(SymptomDataManager.getInstance()
										.getResults(answers)));
						// When the result page returns RESULT_OK, onActivityResult passes it on
						// and closes this activity.
						startActivityForResult(intent, REQUEST_SYMPTOM_RESULT);

					} else {
						ToastUtil.showToast(context,getString(R.string.net_error));
					}
				}
			}

			return super.onPostExecute(activity, result);
		}

		@Override
		public boolean onException(TroubleTestActivity self, Exception e) {
			// The fallback runs for both loads and submits: a cached paper for symptomId is
			// redrawn, and without one a client-error toast is shown.
			SymptomTestPaper paper = SymptomDataManager.getInstance().getPaper(
					symptomId);
			if (paper != null) {
				showPaper(paper, self);
			} else {
				ToastUtil.showToast(context,getString(R.string.client_error));
			}
			dimissLoadingView();
			return super.onException(self, e);
		}

	}

	/**
	 * Redraws the whole paper with a new adapter on each call. The header and footer are inflated
	 * and added only once, guarded by headerView being null, so repeated calls do not stack them.
	 */
	public void showPaper(SymptomTestPaper symptomTestPaper, Context context) {
		if (headerView == null) {
			headerView = getLayoutInflater().inflate(
					R.layout.list_header_symptom_list_test, null);
			listView.addHeaderView(headerView);
			footerView = getLayoutInflater().inflate(
					R.layout.list_footer_symptom_list_test, null);
			listView.addFooterView(footerView);
		}
		submitButton = (Button) footerView.findViewById(R.id.btn_submit);
		// The button starts disabled on every redraw; the adapter receives the button, and nothing
		// else in this class enables it.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		if (symptomTestPaper != null
				&& !TextUtils.isEmpty(symptomTestPaper.title)) {
			titleView.setText(symptomTestPaper.title);
		}
		TextView descriptionView = (TextView) headerView
				.findViewById(R.id.textView_paper_description);
		if (symptomTestPaper != null) {
			descriptionView.setText(symptomTestPaper.paperDescription);
		}

		// Total number of questions across all groups, for example groups of 4 and 6 give 10; it
		// stays 0 for a null or empty paper.
		int questionLength = 0;
		if (symptomTestPaper != null && symptomTestPaper.groups != null
				&& symptomTestPaper.groups.size() > 0) {
			for (int i = 0; i < symptomTestPaper.groups.size(); i++) {
				questionLength += symptomTestPaper.groups.get(i).questions
						.size();
			}
		}
		SymptomTestAdapter2 adapter = new SymptomTestAdapter2(symptomTestPaper,
				answers, context, submitButton, listView, questionLength);
		listView.setAdapter(adapter);
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
		// Consuming group clicks keeps every group expanded.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		AnalyticsUtil.onPageStart(context, PAGE_TITLE);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.onPageEnd(context, PAGE_TITLE);
	}

	private String[] collectSymptomIds() {
		String[] ids;
		if (answers == null || answers.size() <= 0) {
			ids = null;
		} else {
			List<String> idList = new ArrayList<String>();
			if (answers != null && answers.size() > 0) {
				for (Map.Entry<String, String> entry : answers.entrySet()) {
					if (Integer.valueOf(entry.getValue()) >= 1) {
						idList.add(entry.getKey());
					}
				}
			}
			if (idList != null && idList.size() > 0) {
				ids = AnalyticsUtil.toStringArray(SymptomDataManager.getInstance()
						.getResultsByIds(idList));
			} else {
				ids = null;
			}
		}
		return ids;
	}

	/**
	 * A RESULT_OK from the symptom result page is passed back to the caller and this activity
	 * finishes; in the other branch, a true keyIntentResult flag opens SymptomTypeResultActivity
	 * for the same symptom.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_TYPE_RESULT && resultCode == RESULT_OK) {
			boolean isFinish = data.getBooleanExtra("keyIntentResult", false);
			if (isFinish) {
				Intent intent = new Intent(this, SymptomTypeResultActivity.class);
				intent.putExtra("symptomId", symptomId);
				intent.putExtra("symptomName", symptomName);
				startActivityForResult(intent, REQUEST_SYMPTOM_RESULT);
			}
		} else if (requestCode == REQUEST_SYMPTOM_RESULT
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void OnActionTaken(Bundle args, String tag) {
		super.OnActionTaken(args, tag);
		if (TextUtils
				.equals(tag, ConfirmDialogFragment2.TAG)) {
			finish();
		}
	}
}
