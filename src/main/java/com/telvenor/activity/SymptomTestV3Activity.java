/*
 * Runs a multi-page symptom questionnaire for one symptom, from loading the paper to submitting
 * the answers and opening the result screen. PaperLoadTask fetches the paper in the background,
 * from the network when it is reachable and otherwise from SymptomDataManager's store. The paper
 * is shown one group per page in a ListView, with a progress header and footer navigation buttons.
 * Checkbox taps fill per-group answer maps, and these are merged and submitted from the last page.
 * currentGroupIndex, groupAnswers and paper are shared by the click, option and task callbacks,
 * and showPaper must run before any page navigation because it sets groupNames, groupCount and the
 * header views.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.SymptomTestAdapter3;
import com.telvenor.manager.SymptomDataManager;
import com.telvenor.manager.SymptomRecordStore;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.fragement.MessageDialogFragment3;
import com.telvenor.model.SymptomTestPaperRoot;
import com.telvenor.model.symptomdata.SymptomTestGroups;
import com.telvenor.model.symptomdata.SymptomTestPaper;
import com.telvenor.model.symptomdata.SymptomTestQuestions;
import com.telvenor.model.test.SymptomTestResultServerModelRoot;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.GroupUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.viewholder.SymptomTestViewHolder;
import com.telvenor.widget.HFRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SymptomTestV3Activity extends BaseActivity implements
        View.OnClickListener, SymptomTestViewHolder.OnOptionCheckListener {

    TextView titleText;

    TextView groupTitleText;

    TextView leftButtonText;

    TextView rightButtonText;

    ImageView greenLineImage;

    ImageView rightIcon;

    ImageView leftIcon;

    LinearLayout addRoundLayout;

    LinearLayout footerButtons;

    HFRelativeLayout leftLayout;

    HFRelativeLayout rightLayout;

    Context activityContext;
    String symptomName;
    String symptomId;

    /**
     * Group titles from GroupUtil, read by the same index as paper.groups, so both lists are
     * assumed to line up.
     */
    List<String> groupNames;
    /**
     * Flat questionId-to-"1" map sent on submit, rebuilt from answersByGroup just before each
     * submission.
     */
    HashMap<String, String> selectedOptions;
    /**
     * Answers keyed by groupId, so going back to a page can restore its checked options.
     */
    HashMap<String, HashMap<String, String>> answersByGroup;
    /**
     * Answer map of the page on screen; after any option is checked, it is the same object stored
     * in answersByGroup for that group.
     */
    HashMap<String, String> groupAnswers;


    ListView questionList;
    SymptomTestAdapter3 questionAdapter;
    /**
     * Set in showPaper; the last valid page index is groupCount - 1.
     */
    int groupCount;
    int currentGroupIndex = 0;
    SymptomTestPaper paper;

    /**
     * Request code for the result screen, matched in onActivityResult.
     */
    private static final int RESULT_REQUEST_CODE = 10001;
    /**
     * Progress keys that tell apart a freshly downloaded paper from a stored one; onProgress shows
     * either the same way.
     */
    private static final String SOS_RESULT_KEY = "sos";
    private static final String DATA_RESULT_KEY = "data";
    /**
     * Task types that pick the load or submit branch in each PaperLoadTask callback.
     */
    private static final int LOAD_TASK_TYPE = 10002;
    private static final int SUBMIT_TASK_TYPE = 10003;
    public static final String QUIT_KEY = "quit";
    private static final String PAGE_NAME = "症状测试页";
    private static final String TAG = LogUtil.makeTag(SymptomTestV3Activity.class);
    /**
     * Value stored for a checked answer; onOptionChecked also compares its questionId argument
     * with it to pick the exclusive-choice branch.
     */
    private static final String YES_VALUE = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setFinishScrollLeft(false);
        symptomName = getIntent().getStringExtra("symptomName");
        symptomId = getIntent().getStringExtra("symptomId");
        selectedOptions = new HashMap<String, String>();
        groupAnswers = new HashMap<String, String>();
        answersByGroup = new HashMap<String, HashMap<String, String>>();
        setContentView(R.layout.activity_symptom_test_v3);
        initViews();
        // Loading is asynchronous; the list header, footer and page content appear only when the
        // task calls showPaper.
        loadPaper(symptomId);

    }


    /**
     * Binds only views in the activity layout; the group title and progress views sit in the list
     * header and are bound later in showPaper.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.text_title);
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        questionList = (ListView) findViewById(R.id.symptom_test_list);
        leftLayout = (HFRelativeLayout) findViewById(R.id.layout_symptom_test_left);
        leftLayout.setOnClickListener(this);
        rightLayout = (HFRelativeLayout) findViewById(R.id.layout_symptom_test_right);
        rightLayout.setOnClickListener(this);
        rightButtonText = (TextView) findViewById(R.id.textview_symptom_test_right);
        leftButtonText = (TextView) findViewById(R.id.textview_symptom_test_left);
        footerButtons = (LinearLayout) findViewById(R.id.linearlayout_footer_button);
        leftIcon = (ImageView) findViewById(R.id.imageview_icon_left);
        rightIcon = (ImageView) findViewById(R.id.imageview_icon_right);
    }

    /**
     * Resets both buttons to the middle-page state first, then overrides the edges, so it must run
     * after every change to currentGroupIndex. With groupCount 3, index 0 dims and disables the
     * left button, and index 2 turns the right button into submit with the check icon.
     */
    private void updateNavigation() {
        leftButtonText.setText(R.string.on_a_question);
        rightButtonText.setText(R.string.next_question);
        leftLayout.setEnabled(true);
        leftButtonText.setTextColor(getResources().getColor(R.color.green_2));
        // Restores full opacity, because an earlier visit to the first page dimmed these
        // backgrounds to 100.
        leftLayout.getBackground().setAlpha(255);
        leftIcon.getBackground().setAlpha(255);
        rightIcon.setBackgroundResource(R.drawable.icon_arrow_test_next);
        // The first-page and last-page branches are checked separately, so a single group gets
        // both.
        if (currentGroupIndex == 0) {
            leftLayout.getBackground().setAlpha(100);
            leftIcon.getBackground().setAlpha(100);
            leftLayout.setEnabled(false);
            leftButtonText.setTextColor(getResources().getColor(R.color.green_13));
        }
        if (currentGroupIndex == groupCount - 1) {
            rightButtonText.setText(R.string.submit_test);
            rightIcon.setBackgroundResource(R.drawable.icon_arrow_test_check);
        }
    }

    /**
     * Called from onProgress and from onError, on the UI thread. The header carries the progress
     * drawing and group title, and the footer sits below the questions.
     */
    private void showPaper(SymptomTestPaper paper) {
        this.paper = paper;
        View headerView = LayoutInflater.from(activityContext).inflate(R.layout.list_header_symptom_list_test_v3, null);
        View footerView = LayoutInflater.from(activityContext).inflate(R.layout.list_footer_symptom_list_test_v3, null);
        questionList.addHeaderView(headerView);
        questionList.addFooterView(footerView);
        addRoundLayout = (LinearLayout) headerView.findViewById(R.id.linear_add_round);
        greenLineImage = (ImageView) headerView.findViewById(R.id.imageview_add_shape_line_green);
        groupTitleText = (TextView) headerView.findViewById(R.id.textView_group_title);

        groupNames = GroupUtil.getGroupTitles(paper.groups);
        footerButtons.setVisibility(View.VISIBLE);
        // The page count comes from the number of titles, while showGroup reads groups by the same
        // index from paper.groups.
        groupCount = groupNames.size();
        // showGroup must come after groupCount is set, since the progress drawing and title use
        // it.
        showGroup(paper);
        updateNavigation();
    }

    /**
     * Shows the group at currentGroupIndex. With index 1 and groupCount 4, the title string is
     * formatted with 2 and 4. Earlier answers for the group are restored; otherwise a fresh empty
     * map is used, which is not stored until an option is checked.
     */
    private void showGroup(SymptomTestPaper paper) {
        String groupName = groupNames.get(currentGroupIndex);
        SymptomTestGroups group = paper.groups.get(currentGroupIndex);
        groupTitleText.setText(groupName);
        GroupUtil.drawProgress(activityContext, groupCount, currentGroupIndex, addRoundLayout, greenLineImage);
        titleText.setText(String.format(getResources().getString(R.string.symptom_test_group_count), currentGroupIndex + 1, groupCount));

        if (answersByGroup != null && answersByGroup.containsKey(group.groupId)) {
            groupAnswers = answersByGroup.get(group.groupId);
        } else {
            groupAnswers = new HashMap<String, String>();
        }

        // The first call creates the adapter. Later pages reuse it with the new group and scroll
        // back to the top.
        if (questionAdapter == null) {
            questionAdapter = new SymptomTestAdapter3(activityContext, group, groupAnswers, this);
            questionList.setAdapter(questionAdapter);
        } else {
            questionAdapter.setGroup(group, groupAnswers);
            questionList.setSelection(0);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.layout_symptom_test_left) {
            currentGroupIndex--;
            updateNavigation();
            showGroup(paper);
        } else if (id == R.id.layout_symptom_test_right) {
            if (groupAnswers != null && groupAnswers.size() > 0) {
                if (currentGroupIndex == groupCount - 1) {
                    if (!NetworkUtil.isNetworkAvailable(SymptomTestV3Activity.this)) {
                        Toast.makeText(SymptomTestV3Activity.this, getString(R.string.net_error),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Merge the answers of all groups into one submission map
                        if (answersByGroup != null && answersByGroup.size() > 0) {
                            // Clearing drops entries from an earlier submit attempt, such as
                            // options the user has since unchecked.
                            if (selectedOptions != null && selectedOptions.size() > 0) {
                                selectedOptions.clear();
                            }
                            // putAll merges by questionId, so if the same id appears in two groups
                            // the one merged later wins; HashMap iteration order is unspecified.
                            for (String key : answersByGroup.keySet()) {
                                selectedOptions.putAll(answersByGroup.get(key));
                            }
                        }
                        AnalyticsUtil.onEvent(context, "CLICK_SUBMIT_TEST_BUTTON_V3");
                        submitAnswers();
                    }
                } else {
                    currentGroupIndex++;
                    updateNavigation();
                    showGroup(paper);
                }
            } else {
                showPromptDialog();
            }
        } else if (id == R.id.btn_quit_left) {
            showQuitDialog();
        } else if (id == R.id.btn_refresh) {
            // Refresh retries the load only when a network is present, and otherwise shows the
            // failure view again.
            if (NetworkUtil.isNetworkAvailable(context)) {
                loadPaper(symptomId);
            } else {
                onLoadFailure(this);
            }
        }
    }

    /**
     * The dialog gets no arguments, so OnActionTaken finds no QUIT_KEY and the test stays open.
     */
    private void showPromptDialog() {
        MessageDialogFragment3 messageFragment = new MessageDialogFragment3();
        messageFragment.title = getString(R.string.information);
        messageFragment.message = getString(R.string.prompts_content);
        messageFragment.singleButton = true;
        messageFragment.positiveText = "确定";
        messageFragment.show(getSupportFragmentManager(), MessageDialogFragment3.TAG);
    }

    public void showQuitDialog() {
        MessageDialogFragment3 f = new MessageDialogFragment3();
        Bundle bundle2 = new Bundle();
        // OnActionTaken finishes the activity only when the returned bundle has this flag set to
        // true.
        bundle2.putBoolean(QUIT_KEY, true);
        f.setArguments(bundle2);
        f.title = getString(R.string.information);
        f.message = getString(R.string.confirmquit);
        f.positiveText = getString(R.string.giveup);
        f.negativeText = getString(R.string.continuetest);
        f.show(getSupportFragmentManager(), MessageDialogFragment3.TAG);
    }

    /**
     * Load and submit share PaperLoadTask and differ only by task type; attach comes before
     * execute so the callbacks reach this activity.
     */
    private void loadPaper(String symptomId) {
        PaperLoadTask task = new PaperLoadTask(symptomId, LOAD_TASK_TYPE);
        task.attach(this);
        task.execute(this);
    }

    private void submitAnswers() {
        PaperLoadTask task = new PaperLoadTask(selectedOptions, symptomId, symptomName, SUBMIT_TASK_TYPE);
        task.attach(this);
        task.execute(this);
    }


    /**
     * One task class serves both loading and submitting. The load constructor leaves answers and
     * symptomName null, and only the submit branch reads them.
     */
    private class PaperLoadTask extends BaseAsyncTask<SymptomTestV3Activity,
            SymptomTestV3Activity, Pair<String, Object>, Object> {

        HashMap<String, String> answers;
        String symptomId;
        String symptomName;
        int taskType;

        public PaperLoadTask(HashMap<String, String> answers, String symptomId, String symptomName, int taskType) {
            this.answers = answers;
            this.symptomId = symptomId;
            this.symptomName = symptomName;
            this.taskType = taskType;
        }

        PaperLoadTask(String symptomId, int taskType) {
            this.symptomId = symptomId;
            this.taskType = taskType;
        }

        @Override
        public boolean onStart(SymptomTestV3Activity context) {
            showLoadingView();
            return super.onStart(context);
        }

        @Override
        public Object runInBackground(SymptomTestV3Activity... contexts) throws Exception {
            Object result = null;
            if (taskType == LOAD_TASK_TYPE) {
                SymptomTestV3Activity context = contexts[0];
                if (NetworkUtil.isNetworkAvailable(context)) {
                    String response = ApiClient.getInstance(context).getSymptomTestPaper(symptomId);
                    if (!TextUtils.isEmpty(response)) {
                        // readValue throws on a malformed body, which sends the load to onError
                        // and its stored-paper fallback before the store is touched.
                        SymptomTestPaperRoot paperRoot = JacksonUtil.getInstance().readValue(response, SymptomTestPaperRoot.class);
                        // The stored paper is replaced, then read back from the store, so the page
                        // shows the stored form of the response.
                        SymptomDataManager.getInstance().deletePaper(symptomId);
                        SymptomDataManager.getInstance().savePaper(response);
                        result = SymptomDataManager.getInstance().getPaper(symptomId);
                        publishProgress(new Pair<String, Object>(SOS_RESULT_KEY, result));
                    }
                } else {
                    SymptomTestPaper paper = SymptomDataManager.getInstance().getPaper(symptomId);
                    if (paper != null) {
                        publishProgress(new Pair<String, Object>(DATA_RESULT_KEY, paper));
                        result = paper;
                    }
                }
            } else {
                // Submit posts the answers as a JSON object such as {"q1":"1","q7":"1"}. The raw
                // reply is returned for onResult to parse.
                result = ApiClient.getInstance(activityContext).submitSymptomTest(symptomId, JacksonUtil.getInstance().writeValueAsString(answers));
            }
            return result;
        }

        @Override
        public boolean onProgress(SymptomTestV3Activity context, Pair<String, Object>... values) {
            String resultKey = values[0].first;
            // The cast assumes every progress value carries a SymptomTestPaper, which holds for
            // both keys published above.
            SymptomTestPaper paper = (SymptomTestPaper) values[0].second;
            if (taskType == LOAD_TASK_TYPE) {
                if (resultKey.equals(SOS_RESULT_KEY)) {
                    showPaper(paper);
                } else if (resultKey.equals(DATA_RESULT_KEY)) {
                    showPaper(paper);
                }
            }
            return super.onProgress(context, values);
        }

        @Override
        public boolean onResult(SymptomTestV3Activity context, Object result) {
            dimissLoadingView();
            onLoadSuccess();
            if (taskType == LOAD_TASK_TYPE) {
                if (result == null) {
                    context.onLoadFailure(context);
                    ToastUtil.show(SymptomTestV3Activity.this.activityContext, getString(R.string.net_error));
                } else {
                    context.onLoadSuccess();
                }
            } else {
                if (result != null) {
                    String response = String.valueOf(result);
                    // The local test record is added only after the reply reports success.
                    SymptomTestResultServerModelRoot root = JacksonUtil.getInstance().readValue(response, SymptomTestResultServerModelRoot.class);
                    if (root != null && root.success) {
                        SymptomRecordStore.getInstance().addRecord(application.currentUser.uid, symptomId);
                        Intent intent = new Intent(SymptomTestV3Activity.this, SymptomResultActivityWeb.class);
                        intent.putExtra("symptomId", symptomId);
                        intent.putExtra("symptomName", symptomName);
                        intent.putExtra("exam_id", root.data.examId);
                        // The key-result summary is worked out from the submitted answers map, not
                        // from the server reply.
                        intent.putExtra("keyResult", AnalyticsUtil.formatResult(SymptomDataManager.getInstance().getKeyResult(answers)));
                        // Started for a result, so the result screen's outcome returns to
                        // onActivityResult.
                        startActivityForResult(intent, RESULT_REQUEST_CODE);
                    } else {
                        ToastUtil.show(SymptomTestV3Activity.this.activityContext, getString(R.string.net_error));
                    }
                }
            }

            return super.onResult(context, result);
        }

        @Override
        public boolean onError(SymptomTestV3Activity context, Exception e) {
            // Submit failures keep the current page and show an error. Load failures show a
            // stored paper if present, otherwise the failure view.
            if (taskType == SUBMIT_TASK_TYPE) {
                dimissLoadingView();
                onLoadSuccess();
                ToastUtil.show(SymptomTestV3Activity.this.activityContext, getString(R.string.net_error));
                return super.onError(context, e);
            }
            SymptomTestPaper paper = SymptomDataManager.getInstance().getPaper(symptomId);
            if (paper != null) {
                showPaper(paper);
            } else {
                onLoadFailure(SymptomTestV3Activity.this);
            }
            return super.onError(context, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
            if (resultCode == 1006) {
                finish();
            }
        }
    }

    @Override
    public void onOptionChecked(SymptomTestQuestions q, CheckBox optionCheckBox, String groupId, String questionId) {
        Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("title", symptomName);
        eventMap.put("uid", application.currentUser.uid);
        eventMap.put("optionId", q.questionId);
        eventMap.put("version", symptomName + "V3");
        AnalyticsUtil.onEventValue(context, "USER_TROUBLE_TEST_ITEMS", eventMap);

        if (TextUtils.equals(questionId, YES_VALUE)) {
            // A new map replaces the old one, so other answers in this group are dropped instead
            // of kept next to the exclusive choice.
            groupAnswers = new HashMap<String, String>();
            groupAnswers.put(q.questionId, YES_VALUE);

            if (answersByGroup != null && answersByGroup.containsKey(groupId)) {
                answersByGroup.remove(groupId);
            }
            answersByGroup.put(groupId, groupAnswers);
            SymptomTestGroups group = paper.groups.get(currentGroupIndex);
            questionAdapter.setGroup(group, groupAnswers);

        } else {
            if (answersByGroup != null && answersByGroup.containsKey(groupId)) {
                // Rereads the stored map, because groupAnswers may still be a map from another
                // path that was never stored.
                groupAnswers = answersByGroup.get(groupId);
            } else {
                groupAnswers = new HashMap<String, String>();
            }

            String key = q.questionId;
            // The box is cleared first and set again only when the answer becomes checked. A
            // stored value other than "0" or "1" leaves the box unchecked and the map unchanged.
            optionCheckBox.setChecked(false);

            // Toggle the answer between unchecked ("0") and checked ("1")
            String value = "0";
            if (groupAnswers != null && groupAnswers.containsKey(key)) {
                value = groupAnswers.get(key);
            }
            if (TextUtils.equals(value, "0")) {
                groupAnswers.put(key, YES_VALUE);
                optionCheckBox.setChecked(true);
            } else if (TextUtils.equals(value, YES_VALUE)) {
                // Unchecking removes the key instead of storing "0", so an all-unchecked page
                // leaves an empty map and onClick blocks moving forward.
                groupAnswers.remove(key);
                optionCheckBox.setChecked(false);
            }

            if (answersByGroup != null && answersByGroup.containsKey(groupId)) {
                answersByGroup.remove(groupId);
            }
            // Re-putting stores the map on the first check of a fresh page, so the answers survive
            // navigation and reach the merge on submit.
            answersByGroup.put(groupId, groupAnswers);
            questionAdapter.setAnswers(groupAnswers);
        }
    }

    @Override
    public void OnActionTaken(Bundle data, String tag) {
        super.OnActionTaken(data, tag);
        if (TextUtils.equals(tag, MessageDialogFragment3.TAG)) {
            if (data != null) {
                boolean quitKey = data.getBoolean(QUIT_KEY, false);
                if (quitKey) {
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            showQuitDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(context, "SYMPTOM_TEST_PAGE_V3");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(context, "SYMPTOM_TEST_PAGE_V3");
    }
}
