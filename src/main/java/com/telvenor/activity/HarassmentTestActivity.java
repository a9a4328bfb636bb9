/*
 * Runs a symptom questionnaire. A background task loads the paper for the symptom id, from the
 * server when online or from the local cache otherwise. The questions are then shown one group at
 * a time in a single list whose adapter is reused. Answers are kept per group in answersByGroup,
 * keyed by group id, and currentAnswers points at the map for the group on screen. The right
 * button moves on only when that map is not empty; on the last group it merges every group into
 * submitAnswers and submits them. A successful reply saves a local record and opens the result
 * page, and that page's outcome can close this one too.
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
import com.telvenor.fragement.MessageDialogFragment3;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.model.SymptomTestPaperRoot;
import com.telvenor.model.symptomdata.SymptomTestGroups;
import com.telvenor.model.symptomdata.SymptomTestPaper;
import com.telvenor.model.symptomdata.SymptomTestQuestions;
import com.telvenor.model.test.SymptomTestResultServerModelRoot;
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

public class HarassmentTestActivity extends BaseActivity implements View.OnClickListener,SymptomTestViewHolder.OnOptionCheckListener{
    private static final String LOG_TAG=LogUtil.getTag(HarassmentTestActivity.class);
    private static final String DEFAULT_TITLE="困扰测试页";
    /**
     * REQUEST_LOAD_PAPER and REQUEST_SUBMIT choose which branch PaperTask runs. REQUEST_QUIT is
     * instead the request code of the result page, which onActivityResult checks.
     */
    private static final int REQUEST_LOAD_PAPER=10002;
    private static final int REQUEST_QUIT=10001;
    private static final int REQUEST_SUBMIT=10003;
    /**
     * Argument key set to true only on the quit dialog. OnActionTaken finishes the page only when
     * the bundle it gets carries this flag as true.
     */
    public static final String QUIT_EXTRA="quit";

    String symptomName;
    String symptomId;
    int groupCount;
    /**
     * Zero-based position of the group on screen. It indexes both groupNames and paper.groups, so
     * the two lists must be in the same order. It stays within 0..groupCount-1 because the left
     * button is disabled at 0 and the right button submits instead of advancing at the last group.
     */
    int groupIndex=0;
    Context hostContext;
    LinearLayout addRound;
    ImageView greenLine;
    TextView groupTitleText,titleText;
    List<String> groupNames;
    ListView questionList;
    SymptomTestPaper paper;
    SymptomTestAdapter3 questionAdapter;
    LinearLayout footerLayout;
    HFRelativeLayout leftlayout,rightlayout;
    TextView rightText,leftText;
    ImageView rightIcon,leftIcon;
    HashMap<String,String> submitAnswers;  //需要提交的答案总和
    /**
     * Group id to answer map. Each inner map holds question id to "1" for a chosen option. A group
     * only gets an entry here once one of its options is tapped.
     */
    HashMap<String,HashMap<String,String>> answersByGroup;
    /**
     * This can be a new map that is not yet stored in answersByGroup when the group on screen has
     * no answers. Its emptiness is what stops the right button from advancing.
     */
    HashMap<String,String> currentAnswers; //每个分组的答案
    private static final String KEY_SOS="sos";
    private static final String KEY_DATA="data";
    /**
     * Marks a chosen question in the answer maps. As a choiceType value, it marks a single-choice
     * group.
     */
    private static final String SELECTED_VALUE="1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostContext=this;
        setFinishScrollLeft(false);
        symptomName=getIntent().getStringExtra("symptomName");
        symptomId=getIntent().getStringExtra("symptomId");
        // The three maps are created before loadPaper because showGroup, which runs once the paper
        // arrives, reads answersByGroup and currentAnswers.
        submitAnswers=new HashMap<>();
        currentAnswers=new HashMap<>();
        answersByGroup=new HashMap<>();
        setContentView(R.layout.activity_symptom_test_v3);
        bindViews();
        loadPaper(symptomId);
    }
    private void bindViews(){
        titleText=(TextView)findViewById(R.id.text_title);
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        questionList=(ListView)findViewById(R.id.symptom_test_list);
        leftlayout=(HFRelativeLayout)findViewById(R.id.layout_symptom_test_left);
        leftlayout.setOnClickListener(this);
        rightlayout=(HFRelativeLayout)findViewById(R.id.layout_symptom_test_right);
        rightlayout.setOnClickListener(this);
        rightText=(TextView)findViewById(R.id.textview_symptom_test_right);
        leftText=(TextView)findViewById(R.id.textview_symptom_test_left);
        footerLayout=(LinearLayout)findViewById(R.id.linearlayout_footer_button);
        leftIcon=(ImageView)findViewById(R.id.imageview_icon_left);
        rightIcon=(ImageView)findViewById(R.id.imageview_icon_right);
    }
    /**更新按钮文案*/
    private void updateButtons() {
        // Each call first restores the middle-group look: both labels, full opacity, an enabled
        // left button and the next arrow. The checks below change this only for the first and the
        // last group.
        leftText.setText(R.string.on_a_question);
        rightText.setText(R.string.next_question);
        leftlayout.setEnabled(true);
        leftText.setTextColor(getResources().getColor(R.color.green_2));
        leftlayout.getBackground().setAlpha(255);
        leftIcon.getBackground().setAlpha(255);
        rightIcon.setBackgroundResource(R.drawable.icon_arrow_test_next);
        // The first-group and last-group branches are checked separately, so a single group gets
        // both.
        if(groupIndex==0){
            leftlayout.getBackground().setAlpha(100);
            leftIcon.getBackground().setAlpha(100);
            leftlayout.setEnabled(false);
            leftText.setTextColor(getResources().getColor(R.color.green_13));
        }
        if(groupIndex==(groupCount-1)){
            rightText.setText(R.string.submit_test);
            rightIcon.setBackgroundResource(R.drawable.icon_arrow_test_check);
        }
    }
    /**
     * Stores the paper and attaches a list header holding the group title and step indicator, plus
     * a footer. It then takes groupCount from the group names and draws the current group and
     * buttons.
     */
    private void showPaper(SymptomTestPaper paper){
        this.paper=paper;
        LayoutInflater inflater=LayoutInflater.from(hostContext);
        View headerView=inflater.inflate(R.layout.list_header_symptom_list_test_v3,null);
        View footerView=inflater.inflate(R.layout.list_footer_symptom_list_test_v3,null);
        //头布局
        questionList.addHeaderView(headerView);
        //尾布局
        questionList.addFooterView(footerView);
        addRound=(LinearLayout)headerView.findViewById(R.id.linear_add_round);
        greenLine=(ImageView)headerView.findViewById(R.id.imageview_add_shape_line_green);
        groupTitleText=(TextView)headerView.findViewById(R.id.textView_group_title);
        groupNames=GroupUtil.groupNames(paper.groups);
        footerLayout.setVisibility(View.VISIBLE);
        // groupCount comes from the names list, while showGroup reads paper.groups at the same
        // index. The two lists must therefore line up one to one.
        groupCount=groupNames.size();
        showGroup(paper);
        updateButtons();
    }
    private void showGroup(SymptomTestPaper paper){
        String groupName=groupNames.get(groupIndex);
        SymptomTestGroups groups=paper.groups.get(groupIndex);
        groupTitleText.setText(groupName);
        GroupUtil.showGroupIndicator(hostContext,groupCount,groupIndex,addRound,greenLine);
        titleText.setText(String.format(getResources().getString(R.string.symptom_test_group_count),groupIndex+1,groupCount));
        // A group visited before gets its saved map back, so its earlier choices show again. An
        // unvisited group gets an empty map that is not stored yet.
        if(answersByGroup!=null&&answersByGroup.containsKey(groups.groupId)){
            currentAnswers=answersByGroup.get(groups.groupId);
        }else{
            currentAnswers=new HashMap<>();
        }

        // The adapter is built once. Later groups rebind the same adapter and jump back to the
        // top, so a new group does not open partway down the list.
        if(questionAdapter==null){
            questionAdapter=new SymptomTestAdapter3(hostContext,groups,currentAnswers,this);
            questionList.setAdapter(questionAdapter);
        }else{
            questionAdapter.setData(groups,currentAnswers);
            questionList.setSelection(0); //跳到顶部
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id=v.getId();
        if(id==R.id.layout_symptom_test_left){
            // The left button is disabled on the first group, so this cannot drop below zero.
            // updateButtons and showGroup both read the new index.
            groupIndex--;
            updateButtons();
            showGroup(paper);
        }else if(id==R.id.layout_symptom_test_right){
            // An empty currentAnswers means nothing in the group on screen is chosen. For example,
            // a group seen for the first time shows the notice dialog instead of moving on.
            if(currentAnswers!=null&&currentAnswers.size()>0){
                if(groupIndex==(groupCount-1)){  //点击提交
                    if(!NetworkUtil.isNetworkAvailable(this)){
                        Toast.makeText(this, getString(R.string.net_error),Toast.LENGTH_SHORT).show();
                    }else{
                        // Every group map is merged into submitAnswers, which is emptied first so
                        // that a second submit after a failure starts clean. If two groups share a
                        // question id, the group the HashMap visits last wins.
                        if(answersByGroup!=null&&answersByGroup.size()>0){
                            if(submitAnswers!=null&&submitAnswers.size()>0){
                                submitAnswers.clear();
                            }
                            for(String key:answersByGroup.keySet()){
                                submitAnswers.putAll(answersByGroup.get(key));
                            }
                        }
                        AnalyticsUtil.onEvent(context,"CLICK_SUBMIT_TEST_BUTTON_V3");
                        // PaperTask keeps a reference to submitAnswers itself, not a copy.
                        // Clearing it while the task runs would change what is sent.
                        submitPaper();
                    }
                }else{
                    groupIndex++;
                    updateButtons();
                    showGroup(paper);
                }
            }else{ //没有答案 提示
                showNoAnswerDialog();
            }

        }else if(id==R.id.btn_quit_left){
            // Quit asks for confirmation. Refresh reloads the paper when online and otherwise
            // shows the load-failure state again.
            showQuitDialog();
        }else if(id==R.id.btn_refresh){
            if(NetworkUtil.isNetworkAvailable(context)){
                loadPaper(symptomId);
            }else{
                onLoadFailure(this);
            }
        }
    }

    private void showNoAnswerDialog(){
        // Single-button notice with no QUIT_EXTRA argument, so confirming it leaves the page open.
        MessageDialogFragment3 alertDialoge=new MessageDialogFragment3();
        alertDialoge.title=getString(R.string.information);
        alertDialoge.message=getString(R.string.prompts_content);
        alertDialoge.singleButton=true;
        alertDialoge.positiveText="确定";
        alertDialoge.show(getSupportFragmentManager(),MessageDialogFragment3.TAG);
    }
    public void showQuitDialog(){
        MessageDialogFragment3 alertDialoge=new MessageDialogFragment3();
        Bundle bundle=new Bundle();
        bundle.putBoolean(QUIT_EXTRA,true);
        alertDialoge.setArguments(bundle);
        alertDialoge.title=getString(R.string.information);
        alertDialoge.message=getString(R.string.confirmquit);
        alertDialoge.positiveText =getString(R.string.giveup);
        alertDialoge.negativeText =getString(R.string.continuetest);
        alertDialoge.show(getSupportFragmentManager(),MessageDialogFragment3.TAG);
    }

    /**
     * One task serves both loading and submitting, chosen by requestType. Only the submit
     * constructor sets answers and symptomName, so a load leaves answers null. As an inner class,
     * its callbacks call the activity's methods directly.
     */
    private class PaperTask extends BaseAsyncTask<HarassmentTestActivity,HarassmentTestActivity,Pair<String,Object>,Object>{
        String symptomId;
        String symptomName;
        HashMap<String,String> answers;
        int requestType;

        public PaperTask(HashMap<String,String> answers,String symptomId,String symptomName,int requestType){
            this.answers=answers;
            this.symptomId=symptomId;
            this.symptomName=symptomName;
            this.requestType=requestType;
        }
        PaperTask(String symptomId,int requestType){
            this.symptomId=symptomId;
            this.requestType=requestType;
        }
        @Override
        public boolean onPreExecute(HarassmentTestActivity harassmentTestActivity) {
            showLoadingView();
            return super.onPreExecute(harassmentTestActivity);
        }

        @Override
        public Object runInBackground(HarassmentTestActivity... params) throws Exception{
            Object result=null;
            SymptomTestPaper paper=null;
            if(requestType==REQUEST_LOAD_PAPER){
                //加载试卷
                HarassmentTestActivity activity=params[0];
                // Online, the fresh JSON replaces the cached paper and the paper is then read back
                // from the cache, so both paths show the cached form. An empty reply leaves result
                // null, which onPostExecute reports as a failure.
                if(NetworkUtil.isNetworkAvailable(activity)){
                    String data=ApiClient.get(activity).getSymptomTestPaper(symptomId);
                    if(!TextUtils.isEmpty(data)){
                        SymptomTestPaperRoot papers= JacksonUtil.getInstance().readValue(data, SymptomTestPaperRoot.class);
                        SymptomDataManager.getInstance().removePaper(symptomId);
                        SymptomDataManager.getInstance().savePaper(data);
                        result=SymptomDataManager.getInstance().getPaper(symptomId);
                        publishProgress(new Pair<>(KEY_SOS, result));
                    }
                }else{
                    // Offline, a cached paper is shown if there is one. When nothing is cached,
                    // result stays null and the page shows the load failure.
                    paper=SymptomDataManager.getInstance().getPaper(symptomId);
                    if(paper!=null) {
                        publishProgress(new Pair<String, Object>(KEY_DATA, paper));
                    }
                    result=paper;
                }
            }else{
                //提交试卷
                result=ApiClient.get(hostContext).submitSymptomTest(symptomId,JacksonUtil.getInstance().writeValueAsString(answers));
            }
            return result;
        }

        @Override
        public boolean onProgressUpdate(HarassmentTestActivity activity, Pair<String, Object>... values) {
            // Only the first value is read, matching the single pair each publishProgress call
            // sends. Both keys lead to showPaper; they only tell a network load apart from a cache
            // load.
            String key=values[0].first;
            SymptomTestPaper paper= (SymptomTestPaper) values[0].second;
            if(requestType==REQUEST_LOAD_PAPER){
                if(key.equals(KEY_SOS)){
                    showPaper(paper);
                }else if(key.equals(KEY_DATA)){
                    showPaper(paper);
                }
            }
            return super.onProgressUpdate(activity, values);
        }

        @Override
        public boolean onPostExecute(HarassmentTestActivity harassmentTestActivity, Object o) {
            // The loading view is dismissed and onLoadSuccess is called before the result is
            // checked. A failed load then switches to the failure state.
            dimissLoadingView();
            onLoadSuccess();
            if(requestType==REQUEST_LOAD_PAPER){
                if(o==null){
                    harassmentTestActivity.onLoadFailure(harassmentTestActivity);
                    ToastUtil.show(hostContext,getString(R.string.net_error));
                }else{
                    harassmentTestActivity.onLoadSuccess();
                }
            }else{
                // 处理提交结果
                if(o!=null){
                    // A null submit reply shows nothing. A reply that parses but does not report
                    // success shows the network error toast.
                    String data=String.valueOf(o);
                    // The record is saved only after the reply reports success.
                    SymptomTestResultServerModelRoot result=JacksonUtil.getInstance().readValue(data, SymptomTestResultServerModelRoot.class);
                    if(result!=null&&result.success) {
                        SymptomRecordStore.getInstance().saveRecord(application.currentUser.uid,symptomId);
                        Intent intent = new Intent(HarassmentTestActivity.this, SymptomResultActivityWeb.class);
                        intent.putExtra("symptomId", symptomId);
                        intent.putExtra("symptomName", symptomName);
                        intent.putExtra("exam_id", result.data.examId);
                        // keyResult is built from the same answers map that was submitted.
                        intent.putExtra("keyResult", AnalyticsUtil.formatResult(SymptomDataManager.getInstance().buildResult(answers)));
                        // Started for a result with REQUEST_QUIT, so onActivityResult can close
                        // this page when the result page finishes.
                        startActivityForResult(intent, REQUEST_QUIT);
                    }else{
                        ToastUtil.show(hostContext,getString(R.string.net_error));
                    }
                }
            }
            return super.onPostExecute(harassmentTestActivity, o);
        }

        @Override
        public boolean onError(HarassmentTestActivity context, Exception ex) {
            // Any exception, whether loading or submitting, falls back to the cached paper if one
            // exists, and otherwise shows the load failure.
            SymptomTestPaper paper=SymptomDataManager.getInstance().getPaper(symptomId);
            if(paper!=null){
                showPaper(paper);
            }else{
                onLoadFailure(HarassmentTestActivity.this);
            }
            return super.onError(context, ex);
        }
    }
    private void loadPaper(String symptomId){
        // Both loadPaper and submitPaper attach the activity before executing and pass it as the
        // task parameter.
        PaperTask task=new PaperTask(symptomId,REQUEST_LOAD_PAPER);
        task.attach(this);
        task.execute(this);
    }
    private void submitPaper(){
        PaperTask task=new PaperTask(submitAnswers,symptomId,symptomName,REQUEST_SUBMIT);
        task.attach(this);
        task.execute(this);
    }
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
        // RESULT_OK from the result page is passed on to this page's caller before closing. Result
        // code 1006 closes the page without setting a result, and any other code keeps the
        // questionnaire open.
        if(requestCode==REQUEST_QUIT){
            if(resultCode==RESULT_OK){
                setResult(RESULT_OK);
                finish();
            }
            if(resultCode==1006){
                finish();
            }
        }
    }

    @Override
    public void onOptionChecked(SymptomTestQuestions question, CheckBox optionCheckBox, String groupId,String choiceType) {
        // Each tap is logged with the question id before the answer maps change.
        Map<String,String> propertiesMap=new HashMap<>();
        propertiesMap.put("title",symptomName);
        propertiesMap.put("uid",application.currentUser.uid);
        propertiesMap.put("optionId",question.questionId);
        propertiesMap.put("version",symptomName+"V3");
        AnalyticsUtil.onEventWithMap(context,"USER_TROUBLE_TEST_ITEMS",propertiesMap);
        // choiceType "1" means single choice. The group's map is replaced by one that holds only
        // this question, so choosing q2 after q1 leaves {q2=1}. The whole group is then rebound so
        // the other options redraw unchecked.
        if(TextUtils.equals(choiceType,SELECTED_VALUE)){// 单选
            currentAnswers= new HashMap<>();
            currentAnswers.put(question.questionId,SELECTED_VALUE);
            if(answersByGroup!=null&&answersByGroup.containsKey(groupId)){
                answersByGroup.remove(groupId);
            }
            answersByGroup.put(groupId,currentAnswers);
            SymptomTestGroups groups=paper.groups.get(groupIndex);
            questionAdapter.setData(groups,currentAnswers);
        }else{ // 多选
            // Multiple choice toggles the tapped question. An absent or "0" entry becomes "1" and
            // the box is checked; a "1" entry is removed and the box unchecked. Any other stored
            // value leaves the map unchanged and the box unchecked.
            if(answersByGroup!=null&&answersByGroup.containsKey(groupId)){
               currentAnswers=answersByGroup.get(groupId);
            }else{
                currentAnswers=new HashMap<>();
            }
            String checkState="0";
            optionCheckBox.setChecked(false);
            if(currentAnswers!=null&&currentAnswers.containsKey(question.questionId)){
                checkState=currentAnswers.get(question.questionId);
            }
            if(TextUtils.equals(checkState,"0")){
                currentAnswers.put(question.questionId,SELECTED_VALUE);
                optionCheckBox.setChecked(true);
            } else if(TextUtils.equals(checkState,SELECTED_VALUE)){
                currentAnswers.remove(question.questionId);
                optionCheckBox.setChecked(false);
            }
            if(answersByGroup!=null&&answersByGroup.containsKey(groupId)){
                answersByGroup.remove(groupId);
            }
            // The toggled map is stored back under groupId, so a group's first tap is what adds it
            // to answersByGroup.
            answersByGroup.put(groupId,currentAnswers);
            questionAdapter.setAnswers(currentAnswers);
        }
    }

    @Override
    public void OnActionTaken(Bundle data, String fragmentTag) {
        super.OnActionTaken(data, fragmentTag);
        // Both dialogs share this tag, so the QUIT_EXTRA flag in the bundle is what identifies the
        // quit dialog.
        if(TextUtils.equals(fragmentTag,MessageDialogFragment3.TAG)){
            if(data!=null&&data.getBoolean(QUIT_EXTRA,false)){
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press opens the quit dialog and returns without calling super. Repeat
        // events from a held key still go to super.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            showQuitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause, so each stretch while the page is visible
        // is counted once.
        AnalyticsUtil.onPageStart(context, "SYMPTOM_TEST_PAGE_V3");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(context,"SYMPTOM_TEST_PAGE_V3");
    }
}
