/*
 * Previews a symptom's improvement plan before the user enters it. onCreate reads the symptom id
 * and name, then PlanLoadTask loads the plan on a background thread and writes improvementPlan,
 * groupModels and phaseMethods onto the activity. When the task finishes, initViews builds an
 * expandable list with every phase open. The continue button opens SymptomPlanActivity for a
 * result, reports RESULT_OK to this activity's caller and finishes. The back key does not get the
 * superclass's handling here.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.SymptomPreviewAdapter;
import com.telvenor.manager.PlanManager;
import com.telvenor.model.plan.ImprovementPlan;
import com.telvenor.model.plan.SymptomMethod;
import com.telvenor.model.plan.SymptomPhase;
import com.telvenor.model.plan.SymptomPlanGroupModel;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 症状计划预览界面
 */
public class SymptomPlanNewPreviewActivity extends BaseActivity {

    private static final String TAG = LogUtil.makeLogTag(SymptomPlanNewPreviewActivity.class);

    /**
     * Set to this in onCreate; the adapter in initViews is built with the superclass's context
     * field instead.
     */
    Context context;
    ImprovementPlan improvementPlan;
    ExpandableListView planListView;
    /**
     * Keyed by phase. doInBackground reads from it to build phaseMethods, which is what the
     * adapter receives.
     */
    HashMap<SymptomPhase, List<SymptomPlanGroupModel>> groupModels;
    private HashMap<SymptomPhase, List<SymptomMethod>> phaseMethods;
    SymptomPreviewAdapter adapter;
    String symptomId;
    String symptomName;
    private static final int REQUEST_CODE = 1001;
    private static final String pageName = "症状计划预览页面";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_symptom_new_preview);
        setFinishScrollLeft(false);

        symptomId = getIntent().getStringExtra("symptomId");
        symptomName = getIntent().getStringExtra("symptomName");
        // Views are not built here. initViews runs only from the task's onPostExecute, after the
        // plan fields are filled in.
        loadData();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.text_title)).setText("如何改善");
        findViewById(R.id.btn_left).setVisibility(View.GONE);
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        planListView = (ExpandableListView) findViewById(R.id.list_symptom_plan_preview);
        LayoutInflater inflater = LayoutInflater.from(context);
        View headerView = inflater.inflate(R.layout.symptom_plan_new_preview_header, null);
        // When the plan or its details are missing, the header keeps its layout text; when a title
        // or description is null, that field is set to an empty string.
        if (improvementPlan != null && improvementPlan.plan != null) {
            String title = improvementPlan.plan.planPageTitle;
            String description = improvementPlan.plan.planDescription;
            TextView top = (TextView) headerView.findViewById(R.id.text_plan_name);
            top.setText(title == null ? "" : title);
            TextView bottom = (TextView) headerView.findViewById(R.id.text_description);
            bottom.setText(description == null ? "" : description);
        }
        planListView.addHeaderView(headerView);
        adapter = new SymptomPreviewAdapter(super.context, improvementPlan, phaseMethods);
        planListView.setAdapter(adapter);
        // Opens each phase group, and the group click listener below returns true to consume group
        // clicks, so no group can be collapsed.
        for (int i = 0; i < improvementPlan.phases.size(); i++) {
            planListView.expandGroup(i);
        }
        planListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_continue) {
            AnalyticsUtil.onEvent(context, "CLICK_ENTER_PLAN");
            Intent intent = new Intent(context, SymptomPlanActivity.class);
            intent.putExtra("symptomId", symptomId);
            intent.putExtra("symptomName", symptomName);
            // The caller is told RESULT_OK and this preview finishes right after the plan screen
            // is launched, so it does not stay behind the plan screen.
            startActivityForResult(intent, REQUEST_CODE);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(context, pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(context, pageName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning without calling the superclass keeps the default back handling in
            // onKeyDown from running for this key.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the plan screen returns RESULT_OK under this request code, that result is passed on
        // to this activity's caller and the preview closes.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void loadData() {
        PlanLoadTask task = new PlanLoadTask();
        // The activity is both the task's target, which receives onPreExecute, onPostExecute and
        // onException, and the parameter that doInBackground fills in.
        task.setTarget(this);
        task.execute(this);
    }

    /**
     * Being a static nested class, the task holds no implicit reference to an outer activity and
     * reaches it only through the parameters it is given.
     */
    private static class PlanLoadTask extends BaseAsyncTask<SymptomPlanNewPreviewActivity, SymptomPlanNewPreviewActivity, Pair<String, String>, Boolean> {
        @Override
        public boolean onPreExecute(SymptomPlanNewPreviewActivity activity) {
            activity.showLoadingView();
            return super.onPreExecute(activity);
        }

        @Override
        public Boolean doInBackground(SymptomPlanNewPreviewActivity... activities) {
            SymptomPlanNewPreviewActivity activity = activities[0];
            activity.improvementPlan = PlanManager.getInstance().getImprovementPlan(activity.symptomId);
            activity.groupModels = PlanManager.getInstance().getGroupModels(activity.improvementPlan);
            activity.phaseMethods = new HashMap<SymptomPhase, List<SymptomMethod>>();
            List<SymptomMethod> methods;
            List<SymptomPlanGroupModel> groups;
            // For each phase, the method lists of all its groups are joined into one list, and
            // groups with a null or empty methodList are skipped. Groups with 2, none and 3
            // methods give a list of 5.
            for (SymptomPhase phase : activity.improvementPlan.phases) {
                methods = new ArrayList<SymptomMethod>();
                groups = activity.groupModels.get(phase);
                for (SymptomPlanGroupModel m : groups) {
                    if (m.methodList != null && m.methodList.size() > 0){
                        methods.addAll(m.methodList);
                    }
                }
                activity.phaseMethods.put(phase, methods);
            }

            // The result is always false; onPostExecute builds the views without looking at it.
            return false;
        }

        @Override
        public boolean onPostExecute(SymptomPlanNewPreviewActivity activity, Boolean aBoolean) {
            // initViews runs before the loading view is dismissed, so the loading view stays up
            // until the list is in place.
            activity.initViews();
            activity.dimissLoadingView();
            return super.onPostExecute(activity, aBoolean);
        }

        @Override
        public boolean onException(SymptomPlanNewPreviewActivity activity, Exception e) {
            // On failure only the loading view is removed, and initViews is never called, so the
            // list is not set up.
            activity.dimissLoadingView();
            return super.onException(activity, e);
        }
    }
}
