/*
 * Shows the SOS page for one symptom: an expandable list built from the stored SosModel, a header
 * with its description and, for users without any plan records, a footer that starts a symptom
 * test. onCreate reads the name, symptom id and isNew flag, finds the list, and starts two static
 * tasks. LoadSosTask fetches the SOS JSON, replaces the stored copy in SosDataManager and reads it
 * back before showContent builds the list. FeedbackStatusTask checks for new feedback replies and
 * switches the feedback button background. A finished test closes the page, passing RESULT_OK on
 * only for the new test flow.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.SosAdapter;
import com.telvenor.manager.PlanManager;
import com.telvenor.manager.PlanManager2;
import com.telvenor.db.SosDataManager;
import com.telvenor.data.ApiClient;
import com.telvenor.model.Symptom_Feed_Back;
import com.telvenor.model.symptomsos.SosMethod;
import com.telvenor.model.symptomsos.SosModel;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.view.FixedExpandListView;
import com.telvenor.view.FooterView;
import com.telvenor.widget.HFButton;

public class SosActivity extends BaseActivity implements FooterView.FooterListener {
    /**
     * Request code for both test activities, matched in onActivityResult.
     */
    public static final int REQUEST_TEST_CODE = 1000;
    private static final String PAGE_NAME = "锦囊页";
    private static final String TAG = LogUtil.makeLogTag(SosActivity.class);
    HFButton feedbackButton;
    private FixedExpandListView listView;
    private String sosName;
    private String symptomId;
    /**
     * Compared with "1" to choose between the two test activities and to decide whether RESULT_OK
     * is passed on to the caller.
     */
    private String isNew;
    private SosModel sosModel;
    private SosAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        sosName = getIntent().getStringExtra("sosName");
        symptomId = getIntent().getStringExtra("symptomId");
        isNew = getIntent().getStringExtra("isNew");
        // initViews must run before loadSosData, because showContent, reached from the task, uses
        // listView; loadFeedbackState looks up feedbackButton before its own task can set the
        // background.
        initViews();
        loadSosData();
        loadFeedbackState();
    }

    public void initViews() {
        TextView title = (TextView) findViewById(R.id.text_title);
        title.setText(sosName);
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        listView = (FixedExpandListView) findViewById(R.id.list_sos);
    }

    /**
     * Called from LoadSosTask.onSuccess once sosModel is set; the adapter and both click listeners
     * are created here rather than in initViews.
     */
    public void showContent() {
        View header = LayoutInflater.from(context).inflate(R.layout.view_soslist_header, null);
        TextView headerTitle = (TextView) header.findViewById(R.id.text_header_title);
        headerTitle.setText(sosModel == null ? "" : sosModel.description);
        listView.addHeaderView(header);
        // The footer with the test offer is added only when no plan exists for this symptom and
        // neither PlanManager nor PlanManager2 has any records.
        if (!(PlanManager.getInstance().findBySymptomId(symptomId) != null || PlanManager.getInstance().hasRecords() || PlanManager2.getInstance().hasRecords())) {
            FooterView footerView = new FooterView(context, sosModel.jinnangPageBottomContent, sosModel.jinnangPageBottomButton, this);
            listView.addFooterView(footerView);
        }
        adapter = new SosAdapter(context, sosModel, listView);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Consuming every group click keeps groups from being collapsed or expanded by a tap.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                final Object object = adapter.getChild(groupPosition, childPosition);
                // Only SosMethod children open the method detail page; clicks on any other child
                // are consumed with no action.
                if (object instanceof SosMethod) {
                    SosMethod modelV3 = (SosMethod) object;
                    AnalyticsUtil.onSimpleEvent(context, "ENTER_JINNANG_METHOD_DETAIL_PAGE");
                    Intent launchIntent = new Intent(context, SymptomMethodActivity.class);
                    launchIntent.putExtra("methodId", modelV3.methodId);
                    launchIntent.putExtra("methodType", modelV3.methodType);
                    startActivity(launchIntent);
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Also the retry path from the refresh button; LoadSosTask skips the network when sosModel is
     * already set.
     */
    private void loadSosData() {
        LoadSosTask loadSosTask = new LoadSosTask(sosName, symptomId);
        loadSosTask.setTarget(this);
        loadSosTask.execute(this);
    }


    @Override
    public void onStartTest() {
        AnalyticsUtil.onSimpleEvent(context, "CLICK_TEST_IN_JINNANG_PAGE");
        // "1" selects SymptomTestV3Activity, and any other value, including null, selects
        // TroubleTestActivity; both get the same extras and request code.
        if (TextUtils.equals(isNew, "1")) {
            Intent intent = new Intent(context, SymptomTestV3Activity.class);
            intent.putExtra("symptomName", sosName);
            intent.putExtra("symptomId", symptomId);
            startActivityForResult(intent, REQUEST_TEST_CODE);
        } else {
            Intent intent = new Intent(context, TroubleTestActivity.class);
            intent.putExtra("symptomName", sosName);
            intent.putExtra("symptomId", symptomId);
            startActivityForResult(intent, REQUEST_TEST_CODE);
        }
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity and reaches it only
     * as the execute argument and callback parameter; sosName and symptomId are copied in at
     * construction.
     */
    private static class LoadSosTask extends BaseAsyncTask<SosActivity, SosActivity, Pair<String, String>, Boolean> {
        String sosName;
        String symptomId;

        public LoadSosTask(String sosName, String symptomId) {
            this.sosName = sosName;
            this.symptomId = symptomId;
        }

        @Override
        public boolean onPreExecute(SosActivity sosActivity) {
            sosActivity.showLoadingView();
            return super.onPreExecute(sosActivity);
        }

        @Override
        public Boolean runInBackground(SosActivity... sosActivitys) throws Exception {

            SosActivity sosActivity = sosActivitys[0];

            Boolean success;
            // With a model already loaded the fetch is skipped and the run counts as a success;
            // otherwise a non-empty response replaces the stored entry for this symptom id and
            // name, and the model is read back from the store rather than parsed here.
            if (sosActivity.sosModel == null) {
                String json = ApiClient.getInstance(sosActivity).getSosData(symptomId, sosName);
                if (!TextUtils.isEmpty(json)) {
                    success = true;
                    SosDataManager.getInstance().deleteSos(symptomId, sosName);
                    SosDataManager.getInstance().saveSos(json);
                    sosActivity.sosModel = SosDataManager.getInstance().getSos(symptomId, sosName);
                } else {
                    success = false;
                }
            } else {
                success = true;
            }

            return success;
        }

        @Override
        public boolean onSuccess(SosActivity sosActivity, Boolean s) {
            // The Boolean result is not consulted; the outcome rests on sosModel. When the fetch
            // produced nothing, a copy stored by an earlier visit is tried, and only if that is
            // missing too are the toast and failure state shown.
            if (sosActivity.sosModel == null) {
                sosActivity.sosModel = SosDataManager.getInstance().getSos(symptomId, sosName);
                if (sosActivity.sosModel != null) {
                    sosActivity.showContent();
                    sosActivity.onLoadSuccess();
                } else {
                    ToastUtil.showToast(sosActivity, sosActivity.getString(R.string.no_network_tips));
                    sosActivity.onLoadFailure(sosActivity);
                }
            } else {
                // With a model already present the success state is set before the content is
                // built.
                sosActivity.onLoadSuccess();
                sosActivity.showContent();
            }
            sosActivity.dimissLoadingView();
            return true;
        }


        @Override
        public boolean onFailure(SosActivity sosActivity, Exception e) {
            // An exception in the background call hides the loader and shows the failure state
            // without a toast.
            sosActivity.dimissLoadingView();
            sosActivity.onLoadFailure(sosActivity);
            return super.onFailure(sosActivity, e);
        }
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
     * Opening feedback resets the button to its plain background, so the new-reply marker set by
     * FeedbackStatusTask disappears once viewed; the URL is built from the current user's uid and
     * the symptom id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.feedback_button) {
            AnalyticsUtil.onEvent(context, "SYMPTOM_FEEDBACK_BUTTON", sosName + "打开症状反馈页面");
            feedbackButton.setBackgroundResource(R.drawable.feedback_button);
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "问题反馈");
            intent.putExtra("url", ApiClient.getInstance(context).getSymptomFeedbackUrl(application.currentUser.uid, symptomId));
            startActivity(intent);
        } else if (v.getId() == R.id.btn_refresh) {
            loadSosData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished test ends this page; RESULT_OK goes back to the caller only in the new test
        // flow.
        if (requestCode == REQUEST_TEST_CODE && resultCode == RESULT_OK) {
            if (TextUtils.equals(isNew, "1")) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    /**
     * feedbackButton is assigned here, before the task starts, because
     * FeedbackStatusTask.onSuccess sets its background.
     */
    private void loadFeedbackState() {
        feedbackButton = (HFButton) findViewById(R.id.feedback_button);
        FeedbackStatusTask feedbackStatusTask = new FeedbackStatusTask(application.currentUser.uid, symptomId);
        feedbackStatusTask.setTarget(this);
        feedbackStatusTask.execute(this);
    }


    private static class FeedbackStatusTask extends BaseAsyncTask<SosActivity, SosActivity, Pair<String, String>, String> {
        String uid;
        String symptomId;

        FeedbackStatusTask(String uid, String symptomId) {
            this.uid = uid;
            this.symptomId = symptomId;
        }

        @Override
        public boolean onPreExecute(SosActivity sosActivity) {
            return super.onPreExecute(sosActivity);
        }

        @Override
        public String runInBackground(SosActivity... sosActivities) {
            String json = ApiClient.getInstance(sosActivities[0]).getSymptomFeedbackState(uid, symptomId);
            // An empty response is turned into null so that onSuccess skips parsing.
            if (TextUtils.isEmpty(json)) {
                json = null;
            }
            return json;
        }

        @Override
        public boolean onSuccess(SosActivity sosActivity, String s) {
            if (!TextUtils.isEmpty(s)) {
                Symptom_Feed_Back feed_back = JacksonUtil.getInstance().readValue(s, Symptom_Feed_Back.class);
                // The marker background is set only when the response code is "1000" and hasNew is
                // true; otherwise the button keeps its layout background.
                if (feed_back != null && TextUtils.equals(feed_back.code, "1000")) {
                    if (feed_back.hasNew) {
                        sosActivity.feedbackButton.setBackgroundResource(R.drawable.have_feedback_button);
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onFailure(SosActivity sosActivity, Exception e) {
            return super.onFailure(sosActivity, e);
        }
    }
}
