/*
 * Shows the current plan's methods as a grouped list whose groups are always expanded, in a
 * preview mode or a regular mode chosen by the "isPreview" intent extra. On create it reads the
 * mode, sets the title and buttons, then runs PlanLoadTask in the background. That task reads the
 * current plan from PlanManager2; in regular mode it also fetches per-method done counts from the
 * server and writes them back before building the method groups. Back on the UI thread the list
 * and the start button are set up. Results from the method detail, method search and preparation
 * screens either refresh the list through refreshPlan or close this screen with RESULT_OK.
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
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.storage.AppPreferences;
import com.telvenor.adapter.SymptomPlanAdapter3;
import com.telvenor.db.GoodHabitInsistDao;
import com.telvenor.manager.PlanManager;
import com.telvenor.manager.PlanManager2;
import com.telvenor.data.ApiClient;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.model.goodhabit.GoodHabitInsist;
import com.telvenor.model.plan.SymptomNeed;
import com.telvenor.model.planv3.MethodDoneModel;
import com.telvenor.model.planv3.MethodGroup2;
import com.telvenor.model.planv3.MethodIdModel;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.model.planv3.SymptomPlanModelV3;
import com.telvenor.service.UploadService;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.InsistSyncUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.viewholder.MethodItemViewHolder;
import com.telvenor.widget.HFButton;

import java.util.ArrayList;
import java.util.List;

public class SymptomPlanPreviewActivityV3_6 extends BaseActivity implements MethodItemViewHolder.MethodActionListener {
    private static final String PAGE_NAME = "症状计划预览页面v3.6";
    private static final int REQUEST_METHOD_DETAIL = 1001;
    private static final int REQUEST_ADD_METHOD =1003;
    private static final int REQUEST_PREPARE = 1002;
    /**
     * Static so the static PlanLoadTask can read it; each onCreate overwrites it, so every
     * instance and task sees the value from the most recent launch intent.
     */
    private static boolean isPreview = false;
    private static final String TAG = LogUtil.makeLogTag(SymptomPlanPreviewActivityV3_6.class);
    private ExpandableListView planListView;
    private SymptomPlanAdapter3 planAdapter;
    private List<MethodGroup2> methodGroups;
    Context activityContext;
    private HFButton continueButton;
    private SymptomPlanModelV3 planModel;
    /**
     * Written only by updateStartButton in preview mode; decides whether the continue button opens
     * the preparation screen or just finishes with RESULT_OK.
     */
    private boolean readyToStart=false;
    private List<GoodHabitInsist> goodHabitInsists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.activity_symptom_preview_v3);
        // Must run before initViews and loadPlanData, since both read isPreview and setupList
        // needs methodGroups to be non-null.
        noteFragmentStateNotSaved();
        initViews();
        loadPlanData();
    }

    /**
     * Reads the preview flag, defaulting to false, and starts methodGroups as an empty list, so
     * the list can still be bound if the plan turns out to have no methods.
     */
    public void noteFragmentStateNotSaved() {
        isPreview = getIntent().getBooleanExtra("isPreview", false);
        if (isPreview) {
            // setFinishScrollLeft(false) is applied only in preview, alongside the hidden left
            // button and the ignored back key.
            setFinishScrollLeft(false);
        }
        methodGroups = new ArrayList<MethodGroup2>();

    }

    private void initViews() {
        TextView textTitle = (TextView) findViewById(R.id.text_title);
        continueButton = (HFButton) findViewById(R.id.btn_continue);
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        planListView = (ExpandableListView) findViewById(R.id.list_symptom_plan_preview);
        // Preview hides the left button and shows the continue button, and regular mode does the
        // opposite, so in preview the continue button is the way forward.
        if (isPreview) {
            textTitle.setText("计划预览");
            findViewById(R.id.btn_left).setVisibility(View.INVISIBLE);
            continueButton.setVisibility(View.VISIBLE);
        } else {
            textTitle.setText("计划方法");

            findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once, from PlanLoadTask.onTaskSuccess, after planModel and methodGroups are filled.
     * Each call adds another header view, so it is not meant to be repeated; later updates go
     * through refreshPlan.
     */
    public void  setupList(){
        View headerView = LayoutInflater.from(activityContext).inflate(R.layout.symptom_plan_preview_header_v3_6, null);
        if (planModel != null && planModel.plan != null) {
            TextView planDescText = (TextView) headerView.findViewById(R.id.text_title);
            planDescText.setText(planModel.plan.planDescription);

        }
        planListView.addHeaderView(headerView);
        planAdapter=new SymptomPlanAdapter3(context,methodGroups,this);
        planListView.setAdapter(planAdapter);
        // Every group is opened here because the click listener below consumes group clicks, so
        // the user cannot expand or collapse groups.
        for(int i=0;i<methodGroups.size();i++){
            planListView.expandGroup(i);
        }
        planListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

                return true;
            }
        });
    }

    /**
     * Sends no extras, so isPreview reads as false and the screen opens in regular mode.
     */
    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SymptomPlanPreviewActivityV3_6.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_continue:
                // The continue button is visible only in preview. If some method has needs, the
                // preparation screen opens with REQUEST_PREPARE; otherwise this screen closes with
                // RESULT_OK.
                if(readyToStart) {
                    AnalyticsUtil.onEvent(activityContext, "CLICK_FINISH_GENERATE_PLAN_BUTTON");
                    application.needRefresh =true;
                    if (planModel != null && planModel.plan != null) {
                        SymptomPlanPrepareActivity.start(this, planModel.plan.planId, REQUEST_PREPARE, true);
                    }
                }else{
                    setResult(RESULT_OK);
                    finish();
                }

                break;
            case R.id.btn_add_method:
                AnalyticsUtil.onEvent(context,"ENTER_METHOD_SEARCH_PAGE");
                // The method search screen needs the plan id (sent as "planid"), so nothing opens
                // until a plan is loaded.
                if(planModel!=null&&planModel.plan!=null) {
                    Intent intent=new Intent(this,FindMethodsActivity.class);
                    intent.putExtra("planid", planModel.plan.planId);
                    startActivityForResult(intent, REQUEST_ADD_METHOD);
                }
                break;
        }
    }


    /**
     * For each pending insist it first sets isSubscribe to "1". A stored match that is not yet
     * subscribed is marked changed and subscribed, given a fresh timestamp, then synced, uploaded
     * and saved. A new insist is added only while fewer than six are stored. For example, with six
     * stored insists and one new one, size() is 6, nothing is saved and the limit-reached
     * preference is set. The stored list is re-read on every pass.
     */
    private void saveGoodHabitInsists(){
        if(goodHabitInsists!=null&&goodHabitInsists.size()>0){
            for(GoodHabitInsist goodHabitInsist:goodHabitInsists){
                goodHabitInsist.isSubscribe="1";
                List<GoodHabitInsist> insistList=GoodHabitInsistDao.getInstance().getInsists();
                if(TextUtils.equals(goodHabitInsist.isSubscribe,"1")){
                    GoodHabitInsist old= GoodHabitInsistDao.getInstance().findInsist(goodHabitInsist);
                    if(old!=null&&!TextUtils.equals(old.isSubscribe,"1")){
                        old.hasLocalChange="1";
                        old.isSubscribe="1";
                        // Timestamp in milliseconds since the epoch, stored as text.
                        old.generateTime=String.valueOf(System.currentTimeMillis());
                        InsistSyncUtil.updateInsist(context,old,old.uid);
                        uploadGoodHabitInsist(old);
                        GoodHabitInsistDao.getInstance().saveInsist(old);
                    }else if(old==null){
                        // 已有坚持不足6个时才添加新的
                        if(insistList==null||(insistList!=null&&insistList.size()<6)) {
                            goodHabitInsist.hasLocalChange = "1";
                            goodHabitInsist.generateTime = String.valueOf(System.currentTimeMillis());
                            InsistSyncUtil.updateInsist(context, goodHabitInsist, goodHabitInsist.uid);
                            uploadGoodHabitInsist(goodHabitInsist);
                            GoodHabitInsistDao.getInstance().saveInsist(goodHabitInsist);
                        }else{
                            AppPreferences.getInstance(context).setInsistLimitReached(true);
                        }
                    }
                }
            }
        }
    }

    public void uploadGoodHabitInsist(GoodHabitInsist goodHabitInsist) {

        // Uploads under the signed-in user's uid, while updateInsist is given the insist's own
        // uid.
        InsistSyncUtil.uploadInsist(context, goodHabitInsist, application.currentUser.uid);

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageResume(activityContext, "SYMPTOM_PLAN_PRVIEW_PAGE_V3");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPagePause(activityContext, "SYMPTOM_PLAN_PRVIEW_PAGE_V3");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // In preview, returns false without calling super.onKeyDown, so the base back
                // handling is skipped.
                if (isPreview) {
                    return false;
                }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passes the id, the type and the whole model. A RESULT_OK from that screen refreshes this
     * list in onActivityResult.
     */
    @Override
    public void onMethodClick(MethodModelV3 model) {
        Intent intent = new Intent(context, SymptomMethodActivity.class);
        intent.putExtra("methodId", model.methodId);
        intent.putExtra("methodType", model.methodType);
        intent.putExtra("symptomMethodModel", model);
        startActivityForResult(intent, REQUEST_METHOD_DETAIL);
    }

    private void loadPlanData() {
        PlanLoadTask planLoadTask = new PlanLoadTask();
        // The task is attached to this activity and receives it as its only parameter, which
        // runTask reads as params[0].
        planLoadTask.attach(this);
        planLoadTask.execute(this);
    }


    /**
     * A static nested class holds no hidden reference to the activity; each hook receives the
     * activity explicitly. runTask writes planModel and methodGroups off the UI thread, and
     * onTaskSuccess reads them.
     */
    private static class PlanLoadTask extends BaseAsyncTask<SymptomPlanPreviewActivityV3_6, SymptomPlanPreviewActivityV3_6, Pair<String, String>, Boolean> {
        /**
         * The raw JSON from the done-count request; it stays empty in preview or when the plan has
         * no methods.
         */
        private String cacheList="";
        @Override
        public boolean onTaskStart(SymptomPlanPreviewActivityV3_6 activity) {
            activity.showLoadingView();
            return super.onTaskStart(activity);
        }

        @Override
        public Boolean runTask(SymptomPlanPreviewActivityV3_6... params) {
            SymptomPlanPreviewActivityV3_6 activity=params[0];
            activity.planModel = PlanManager2.getInstance().getCurrentPlan();
            if (activity.planModel != null && activity.planModel.methods != null && activity.planModel.methods.size() > 0) {
                List<MethodModelV3> methods = activity.planModel.methods;
                // Only regular mode asks the server for done counts. A plan with three methods
                // sends a three-element JSON array of their tunningMethodIds, in method order.
                if(!isPreview) {
                    String[] tunningIds = new String[methods.size()];

                    for (int i = 0; i < methods.size(); i++) {
                        tunningIds[i] = methods.get(i).tunningMethodId;
                    }
                    cacheList=ApiClient.getInstance(activity).getMethodDoneNums(JacksonUtil.getInstance().writeValueAsString(tunningIds));
                    // An empty response, a null parse result or success false leaves the stored
                    // counts unchanged. Each donum entry updates one method's doNum by its tunning
                    // id.
                    if (!TextUtils.isEmpty(cacheList)) {
                        MethodDoneModel doneModel=JacksonUtil.getInstance().readValue(cacheList,MethodDoneModel.class);
                        if(doneModel!=null&&doneModel.success){
                            if(doneModel.donum!=null&&doneModel.donum.size()>0){
                                for(MethodIdModel idModel:doneModel.donum){
                                    PlanManager2.getInstance().updateDoNum(idModel.tunningId,idModel.doNum);
                                }
                            }
                        }
                    }

                    // Re-read so the groups are built from a plan that carries the updated counts.
                    activity.planModel = PlanManager2.getInstance().getCurrentPlan();
                }
                // Skipped when the plan has no methods, so methodGroups stays empty and setupList
                // shows only the header.
                activity.methodGroups = PlanManager2.getInstance().buildMethodGroups(activity.planModel,activity.goodHabitInsists,isPreview);
            }
            // Returns true on every path that does not throw.
            return true;
        }

        @Override
        public boolean onTaskSuccess(SymptomPlanPreviewActivityV3_6 activity, Boolean success) {
            activity.setupList();
            activity.updateStartButton();
            activity.dimissLoadingView();
            return super.onTaskSuccess(activity, success);
        }

        @Override
        public boolean onTaskError(SymptomPlanPreviewActivityV3_6 activity, Exception e) {
            // On error only the loading view is hidden; setupList never runs, so the list gets no
            // header and no adapter.
            activity.dimissLoadingView();
            return super.onTaskError(activity, e);
        }
    }

    /**
     * Asks UploadService to upload newly added good-habit insists. It is static, so it needs only
     * a Context.
     */
    public static void startUploadNewInsist(Context context){
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra("upload", "upload_new_add_good_insist");
        context.startService(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Method detail acts only on RESULT_OK, refreshing the list and forwarding its data if
        // any. Method search refreshes whatever the result. A RESULT_OK from preparation closes
        // this screen.
        if (requestCode == REQUEST_METHOD_DETAIL) {
            if(resultCode==RESULT_OK) {
                refreshPlan();
                application.needRefresh=true;
                if(data!=null){
                    setResult(RESULT_OK,data);
                }
            }

        } else if (requestCode == REQUEST_ADD_METHOD) {
            // Runs whatever the result code is. It then asks UploadService to upload the methods'
            // subscription state.
            refreshPlan();
            setResult(RESULT_OK);
            Intent intent = new Intent(this, UploadService.class);
            intent.putExtra("upload", "upload_method_is_subscribe");
            startService(intent);

        }
        else if (requestCode == REQUEST_PREPARE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
    /**
     * Expects planAdapter to exist already, i.e. setupList has run. With no methods the adapter
     * gets an empty group list.
     */
    public void refreshPlan(){
        // Rebuilds the groups the way runTask does, but on the UI thread and without fetching done
        // counts.
        planModel = PlanManager2.getInstance().getCurrentPlan();
        if (planModel != null && planModel.methods != null && planModel.methods.size() > 0) {
            methodGroups = PlanManager2.getInstance().buildMethodGroups(planModel,goodHabitInsists,isPreview);
        } else {
            methodGroups = new ArrayList<MethodGroup2>();
        }
        planAdapter.setGroups(methodGroups);
        // Groups are re-expanded because group clicks are consumed and cannot open them.
        for(int i=0;i<methodGroups.size();i++){
            planListView.expandGroup(i);
        }
        updateStartButton();
    }

    /**
     * Only preview mode changes readyToStart or the label. If the plan has no methods,
     * readyToStart keeps its previous value. For example, with methods A (no needs) and B (one
     * need), the loop stops at B, sets readyToStart to true and shows the preparation label.
     */
    public void updateStartButton(){
        if(isPreview){
            // 任一方法需要准备物品时，先进入准备页面
            if (planModel != null && planModel.methods != null && planModel.methods.size() > 0) {
                readyToStart=false;
                for (MethodModelV3 methodModel:planModel.methods){
                    // Needs are looked up by plan id and method id through PlanManager, not
                    // PlanManager2.
                    List<SymptomNeed> needs= PlanManager.getInstance().getMethodNeeds(planModel.plan.planId,methodModel.methodId);
                    if(needs!=null&&needs.size()>0){
                        this.readyToStart=true;
                        break;
                    }
                }
            }


            if(readyToStart) {
                continueButton.setText("开始做准备");
            }else{
                continueButton.setText("现在开始计划吧");
            }

        }
    }
}
