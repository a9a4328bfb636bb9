/*
 * Loads a symptom's improvement plan in the background and shows one phase at a time: a phase
 * header, an expandable list of that phase's groups, and a footer button that starts the plan.
 * PlanLoadTask fills plan and phaseMap off the main thread. Its onPostExecute then calls initList,
 * which adds the header and footer and shows phase 0. Choosing another phase in the header scrolls
 * the phase strip to center it, highlights it, and swaps the adapter data. Starting the plan opens
 * SymptomPlanActivity and closes this screen with RESULT_OK, and the back key is kept from its
 * base handling.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.SymptomPlanPreviewAdapter;
import com.telvenor.manager.PlanManager;
import com.telvenor.model.plan.ImprovementPlan;
import com.telvenor.model.plan.SymptomPhase;
import com.telvenor.model.plan.SymptomPlanGroupModel;
import com.telvenor.service.UploadService;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.view.PlanHeaderView3;

import java.util.HashMap;
import java.util.List;

/**
 * 症状计划预览
 */
public class SymptomPlanPreviewActivity extends BaseActivity implements View.OnClickListener, PlanHeaderView3.PlanPhaseListener {
    Context activityContext;
    String symptomId;
    String symptomName;
    ExpandableListView listView;

    /**
     * Filled by PlanLoadTask from PlanManager. Keys are entries of plan.phases, looked up by index
     * in selectPhase.
     */
    HashMap<SymptomPhase, List<SymptomPlanGroupModel>> phaseMap;
    SymptomPlanPreviewAdapter adapter;

    ImprovementPlan plan;
    private static final int REQUEST_PLAN = 1001;
    private static final String PAGE_NAME = "症状计划预览页面";
    private static final String TAG = LogUtil.makeTag(SymptomPlanPreviewActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishScrollLeft(false);
        activityContext = this;
        setContentView(R.layout.activity_symptom_plan_preview);
        setFinishScrollLeft(false);
        symptomId = getIntent().getStringExtra("symptomId");
        symptomName = getIntent().getStringExtra("symptomName");
        initTitleBar();
        loadPlan();
    }

    private void initTitleBar() {
        findViewById(R.id.btn_left).setVisibility(View.GONE);
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.my_improve_plan));
    }

    private void initList() {
        listView = (ExpandableListView) findViewById(R.id.list_symptom_plan_preview);
        PlanHeaderView3 header = new PlanHeaderView3(activityContext, plan, this);
        listView.addHeaderView(header);
        View footerView = LayoutInflater.from(activityContext).inflate(R.layout.list_footer_symptom_plan_preview, null);
        footerView.findViewById(R.id.btn_start_plan).setOnClickListener(this);
        listView.addFooterView(footerView);
        // The title changes only when planPreviewPageTitle is set, and then shows that title.
        if (plan != null && plan.plan != null && !TextUtils.isEmpty(plan.plan.planPreviewPageTitle)) {
            TextView titleView = (TextView) findViewById(R.id.text_title);
            titleView.setText(plan.plan.planPreviewPageTitle);
        }
        // Phase 0 is shown first, matching the header's starting phase.
        selectPhase(0);
    }

    private void selectPhase(int selectPhase) {
        // With no phase groups nothing is shown. Otherwise the adapter is created once and later
        // phases only replace its data.
        if (phaseMap != null && phaseMap.size() > 0) {
            List<SymptomPlanGroupModel> planModels = phaseMap.get(plan.phases.get(selectPhase));
            if (adapter == null) {
                adapter = new SymptomPlanPreviewAdapter(planModels, activityContext);
                listView.setAdapter(adapter);
            } else {
                adapter.setData(planModels);
            }
            int groupCount = adapter.getGroupCount();
            // Every group is expanded each time, and group clicks are consumed, so the groups stay
            // open.
            for (int i = 0; i < groupCount; i++) {
                listView.expandGroup(i);
            }
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
        }
    }

    private void loadPlan() {
        PlanLoadTask task = new PlanLoadTask();
        task.bindActivity(this);
        task.execute(this);
    }

    public void uploadPlanData() {
        // The plan is flagged for upload before UploadService gets its id, times and status.
        PlanManager.getInstance().updatePlanUploadStatus(plan.plan.planId, 1);
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra("upload", "uploadPlanData");
        intent.putExtra("planId", plan.plan.planId);
        intent.putExtra("beginTime", plan.plan.beginTime);
        intent.putExtra("endTime", plan.plan.endTime);
        intent.putExtra("status", plan.plan.status);
        startService(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_start_plan:
                AnalyticsUtil.onEvent(activityContext, "CLICK_ENTER_PLAN");
                Intent i = new Intent(activityContext, SymptomPlanActivity.class);
                i.putExtra("symptomId", symptomId);
                i.putExtra("symptomName", symptomName);
                // This screen finishes with RESULT_OK right after launching the plan screen, so
                // the caller learns at once that the plan was entered.
                startActivityForResult(i, REQUEST_PLAN);
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onResume(activityContext, PAGE_NAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPause(activityContext, PAGE_NAME);
    }

    @Override
    public void onPhaseSelected(int selectedIndex, HorizontalScrollView horizontalScrollView, LinearLayout phaseLayout) {
        int totalWidth = getWindowManager().getDefaultDisplay().getWidth();
        int childWidth = phaseLayout.getChildAt(0).getWidth();
        // The offset equals childWidth * selectedIndex + childWidth / 2 - totalWidth / 2, which
        // puts the selected tab's center at the screen's center if all tabs are equally wide. For
        // example, width 1080, tab width 300 and index 2 give 300 - 540 + 150 + 300 = 210. Index 0
        // gives a negative value.
        int scrollX = childWidth - totalWidth / 2 + childWidth / 2 + childWidth * (selectedIndex - 1);
        horizontalScrollView.scrollTo(scrollX, 0);
        for (int i = 0; i < phaseLayout.getChildCount(); i++) {
            if (selectedIndex == i) {
                phaseLayout.getChildAt(i).setBackgroundResource(R.drawable.hf_big_segment_control_active);
            } else {
                phaseLayout.getChildAt(i).setBackgroundResource(R.drawable.hf_big_segment_control_normal);
            }
        }
        selectPhase(selectedIndex);
    }

    /**
     * Static, so it reaches the activity only through the instances passed to each callback.
     */
    private static class PlanLoadTask extends BaseAsyncTask<SymptomPlanPreviewActivity, SymptomPlanPreviewActivity, Pair<String, String>, Boolean> {
        @Override
        public boolean onPreExecute(SymptomPlanPreviewActivity activity) {
            activity.showLoadingView();
            return super.onPreExecute(activity);
        }

        @Override
        public Boolean doInBackground(SymptomPlanPreviewActivity... params) {
            SymptomPlanPreviewActivity self = params[0];
            // Writes straight into the activity's fields; initList reads them only after
            // onPostExecute runs.
            self.plan = PlanManager.getInstance().getPlanBySymptomId(self.symptomId);
            self.phaseMap = PlanManager.getInstance().getPhaseGroups(self.plan);
            // The returned flag is not read by onPostExecute.
            return false;
        }

        @Override
        public boolean onPostExecute(SymptomPlanPreviewActivity activity, Boolean aBoolean) {
            activity.initList();
            activity.dimissLoadingView();
            return super.onPostExecute(activity, aBoolean);
        }

        @Override
        public boolean onError(SymptomPlanPreviewActivity activity, Exception e) {
            // On failure the loading view is closed but initList never runs, so the list stays
            // empty.
            activity.dimissLoadingView();
            return super.onError(activity, e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for back skips the base class, so the back key does not go through it on
        // this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the plan screen is passed up and this screen closes too.
        if (requestCode == REQUEST_PLAN && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
