/*
 * Shows the user's completed habit records as an expandable list grouped by date. Each group holds
 * a date row for every day it covers and carries the rounded sum of its records' valuations.
 * Records come from HabitsManager at creation. Pulling at the list end runs HistoryLoadTask, which
 * asks the server for 50 records older than the last one held, appends them to habits and rebuilds
 * every group. A summary header is added only if the network is available at creation, and tapping
 * a record opens either a web detail page or a method page, depending on its type.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.widget.ExpandableListView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.HistoryAdapter;
import com.telvenor.manager.HabitsManager;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.model.profile.EnergyAgeData;
import com.telvenor.model.profile.HabitsHistory;
import com.telvenor.model.profile.HistoryChildModel;
import com.telvenor.model.profile.HistoryGroupModel;
import com.telvenor.model.profile.HistoryParse;
import com.telvenor.pulltorefresh.ILoadingLayout;
import com.telvenor.pulltorefresh.PullToRefreshBase;
import com.telvenor.pulltorefresh.PullToRefreshExpandableListView;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.CommodityTracker;
import com.telvenor.util.DateUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.view.HistorySummaryView;
import com.telvenor.viewholder.HistoryContentViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**为健康做过的事活动页*/
public class HistoryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener,HistoryContentViewHolder.HistoryContentListener{
    /**header*/
    private HistorySummaryView headerView;
    /**可以拉动刷新的listview*/
    private PullToRefreshExpandableListView pullToRefreshList;
    /**实际的listview--包在pullToRefreshList中*/
    private ExpandableListView expandableList;
    private static final String DEFAULT_TITLE="为健康做过的事";

    public static final String LOAD_HISTORY_TYPE="type_load_history";
    public static final String LOG_TAG= LogUtil.getTag(HistoryActivity.class);
    /**
     * Source records, kept in the order the grouping expects. The last element's doTime is the
     * paging cursor. initData makes sure this is never null.
     */
    private List<HabitsHistory> habits;
    /**
     * Derived from habits by groupHistoryByDate; it is null when habits is empty.
     */
    private List<HistoryGroupModel> groupedHistory;
    private HistoryAdapter historyAdapter;
    /**
     * Set once in bindViews and passed to the summary header.
     */
    boolean isHistoryEmpty;
    private String summaryTitle,summaryText;
    private EnergyAgeData energyAgeData;
    /**
     * Screen width in pixels, measured in initData and handed to the summary header.
     */
    private double screenWidth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initData();
        bindViews();
    }
    public void initData(){
        habits= HabitsManager.getInstance().getHabits();
        // An empty list replaces null so that size() and the later addAll from load-more work on
        // it.
        if(habits==null||habits.size()==0){
            habits=new ArrayList<>();
        }
        groupedHistory=groupHistoryByDate(habits);
        summaryTitle=application.userPrefs.getSummaryTitle();
        summaryText=application.userPrefs.getSummaryText();
        DisplayMetrics metrics=new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth=metrics.widthPixels;
    }
    public void bindViews(){
        pullToRefreshList=(PullToRefreshExpandableListView)findViewById(R.id.expandList_history);
        expandableList=pullToRefreshList.getRefreshableView();
         /*判断数据是否为空*/
        if(groupedHistory!=null&&groupedHistory.size()>0){
            isHistoryEmpty=false;
            pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }else{
            isHistoryEmpty=true;
            pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
            findViewById(R.id.layout_nothing_history).setVisibility(View.VISIBLE);
        }
        // Whether to show the header is decided once at creation; coming online later does not add
        // it.
        if(NetworkUtil.isNetworkAvailable(context)){
            addSummaryHeader();
        }
        historyAdapter=new HistoryAdapter(context,groupedHistory,this);
        expandableList.setAdapter(historyAdapter);
        //展开组件
        for(int i=0;i<historyAdapter.getGroupCount();i++){
            expandableList.expandGroup(i);
        }
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //分组不可点击
                return true;
            }
        });
        pullToRefreshList.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshList.setOnRefreshListener(this);
        setupPullLabels();
    }
    private void setupPullLabels(){
        // The (true,false) proxy holds the labels at the list start and the (false,true) proxy
        // those at the end. Only pull-from-end is ever enabled here.
        ILoadingLayout headerLayout=pullToRefreshList.getLoadingLayoutProxy(true,false);
        headerLayout.setPullLabel("你可劲拉，拉...");
        headerLayout.setRefreshingLabel("好嘞，正在刷新...");
        headerLayout.setReleaseLabel("你敢放，我就敢刷新...");
        ILoadingLayout footerLayout=pullToRefreshList.getLoadingLayoutProxy(false,true);
        footerLayout.setPullLabel("上拉加载");
        footerLayout.setRefreshingLabel("正在加载");
        footerLayout.setReleaseLabel("松开加载");
    }
    /**添加header*/
    public void addSummaryHeader(){
        // Summary data is read from HabitsManager for the current user, at creation only.
        energyAgeData=HabitsManager.getInstance().getHistory(application.currentUser.uid,"-1");
        headerView=new HistorySummaryView(context,this,screenWidth);
        headerView.bind(energyAgeData,summaryTitle,summaryText,isHistoryEmpty);
        expandableList.addHeaderView(headerView);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadRemoteHistory(LOAD_HISTORY_TYPE);
    }
    /**
     * Static nested class, so it holds no hidden reference to the activity. It reaches the
     * activity's fields through the params and callback arguments.
     */
    private static class HistoryLoadTask extends BaseAsyncTask<HistoryActivity,HistoryActivity,Pair<String,String>,String>{
        private String requestType;
        public HistoryLoadTask(String requestType){
            this.requestType=requestType;
        }
        @Override
        public boolean onPreExecute(HistoryActivity historyActivity) {
            return super.onPreExecute(historyActivity);
        }

        @Override
        public String runInBackground(HistoryActivity... params) {//下载更多动作
            String response=null;
            HistoryActivity activity=params[0];
            // requestType is compared with ==, which matches because loadRemoteHistory passes the
            // LOAD_HISTORY_TYPE constant itself. Any new caller must pass that same constant.
            if(requestType==HistoryActivity.LOAD_HISTORY_TYPE){
                if(activity.habits!=null&&activity.habits.size()>0){
                    // Asks for 50 records before the last held record's doTime. With no records,
                    // the tracker call runs instead and the response stays null.
                    String before=String.valueOf(activity.habits.get(activity.habits.size()-1).doTime);
                    response= ApiClient.get(activity).getTaskLog(before,"50");
                }else{
                    CommodityTracker.getInstance().track(activity);
                }
            }
            return response;
        }
        @Override
        public boolean onPostExecute(HistoryActivity activity, String s) {//下载结束后刷新页面
            if(requestType==HistoryActivity.LOAD_HISTORY_TYPE){
                if(!TextUtils.isEmpty(s)){
                    HistoryParse parse= JacksonUtil.getInstance().readValue(s,HistoryParse.class);
                    // Only a successful reply with at least one record changes the list.
                    // refreshAdapter then regroups all records, old and new together.
                    if(parse!=null&&parse.success&&parse.taskLog!=null&&parse.taskLog.size()>0){
                        activity.habits.addAll(parse.taskLog) ;
                        activity.refreshAdapter();
                    }
                }
                // The refresh indicator is completed for empty, unparsed and successful replies
                // alike.
                activity.pullToRefreshList.onRefreshComplete();
            }
            return true;
        }

        @Override
        public boolean onError(HistoryActivity context, Exception ex) {
            context.dimissLoadingView();
            return super.onError(context, ex);
        }
    }
    @Override
    public void onHistoryClick(HabitsHistory clickHabit) {
        // Types 21 through 27 inclusive open the web detail page, given a MethodModelV3 built from
        // the record and a URL from ApiClient. Every other type opens SymptomMethodActivity with
        // the task id and the type as a string.
        if(clickHabit.type>=21&&clickHabit.type<=27) { // 点击福袋事件
            Intent intent=new Intent(context, WebViewFudaiDetailActivity.class);
            MethodModelV3 methodModel=new MethodModelV3();
            methodModel.methodId=clickHabit.taskId;
            methodModel.name=clickHabit.title;
            methodModel.methodType=String.valueOf(clickHabit.type);
            intent.putExtra("methodModelV3",methodModel);
            intent.putExtra("isFudaiButton",false);
            String url= ApiClient.get(context).getFudaiDetailUrl(application.currentUser.uid,clickHabit.taskId);
            intent.putExtra("url",url);
            startActivity(intent);
        }else{//点击子项目
            Intent intent=new Intent(context,SymptomMethodActivity.class);
            intent.putExtra("methodId",clickHabit.taskId);
            intent.putExtra("methodType",""+clickHabit.type);
            startActivity(intent);
        }
    }
    private void loadRemoteHistory(String type){
        HistoryLoadTask task=new HistoryLoadTask(type);
        task.attach(this);
        task.execute(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Page timing starts here and ends in onPause.
        AnalyticsUtil.onPageStart("HISTORY_FINISH_PAGE");
    }
    @Override
    public void onPause(){
        super.onPause();
        AnalyticsUtil.onPageEnd("HISTORY_FINISH_PAGE");
    }
    public List<HistoryGroupModel> groupHistoryByDate(List<HabitsHistory> historys){
        // Returns null for a null or empty list. Records are walked in order, and only consecutive
        // ones sharing the same formatDate value join a group, so the input must already be
        // ordered by time.
        List<HistoryGroupModel> resultGroups=null;
        if(historys!=null&&historys.size()!=0){
            resultGroups=new ArrayList<HistoryGroupModel>();
            HistoryGroupModel groupModel=null;
            double addValue=0;  //效益相加
            String lastHistoryDay="";   //上次的好习惯是哪天
            for(HabitsHistory history:historys){
                if(groupModel==null){
                    groupModel=new HistoryGroupModel();
                }
                //获取这条记录的日期
                String currentDate=DateUtil.formatDate(String.valueOf(history.doTime));
                // The first record opens a group with a date row and its own row. For example,
                // records A (day x, "1.5") and B (day x, "2.25") followed by C on a new date give
                // group one [x, A, B], valued 3.75, and start group two at C's value.
                if(groupModel.date==null){  //第一个组
                    groupModel.date=currentDate;
                    groupModel.children =new ArrayList<HistoryChildModel>();
                    // 日期
                    HistoryChildModel dateModel=new HistoryChildModel();
                    dateModel.day=DateUtil.formatDay(String.valueOf(history.doTime));
                    dateModel.type= HistoryAdapter.HistoryChildType.DATE_TYPE;
                    lastHistoryDay=dateModel.day;
                    groupModel.children.add(dateModel);
                    //子项目
                    HistoryChildModel childModel=new HistoryChildModel();
                    childModel.type= HistoryAdapter.HistoryChildType.HISTORY_TYPE;
                    childModel.history=history;
                    // Double.parseDouble throws on a null or non-numeric valuationDay, and that
                    // ends the whole grouping.
                    addValue=addValue+Double.parseDouble(history.valuationDay);
                    groupModel.valuation=formatValuation(addValue);
                    groupModel.children.add(childModel);
                }else if(TextUtils.equals(currentDate,groupModel.date)){//如果还是属于同一组
                    // Within a group, the running sum grows, but valuation is only written when
                    // the group closes or the loop ends. A new date row is added whenever the day
                    // differs from the previous record's day.
                    if(TextUtils.equals(lastHistoryDay, DateUtil.formatDay(String.valueOf(history.doTime)))){  //如果日期是一样的，则只加子项目
                        HistoryChildModel childModel=new HistoryChildModel();
                        childModel.type= HistoryAdapter.HistoryChildType.HISTORY_TYPE;
                        childModel.history=history;
                        addValue=addValue+Double.parseDouble(history.valuationDay);
                        groupModel.children.add(childModel);
                    }else{  //日期不一样
                        HistoryChildModel dateModel=new HistoryChildModel();
                        dateModel.type= HistoryAdapter.HistoryChildType.DATE_TYPE;
                        dateModel.day=DateUtil.formatDay(String.valueOf(history.doTime));
                        lastHistoryDay=dateModel.day;
                        groupModel.children.add(dateModel);
                        //子项目
                        HistoryChildModel childModel=new HistoryChildModel();
                        childModel.type= HistoryAdapter.HistoryChildType.HISTORY_TYPE;
                        childModel.history=history;
                        addValue=addValue+Double.parseDouble(history.valuationDay);
                        groupModel.children.add(childModel);
                    }
                }else{ //如果进入下一组，则将上一组加入到列表中
                    // The finished group's sum is written before the group is stored. The next
                    // group's sum restarts from this record's value alone.
                    groupModel.valuation=formatValuation(addValue);
                    resultGroups.add(groupModel);
                    groupModel=new HistoryGroupModel();
                    groupModel.date=DateUtil.formatDate(String.valueOf(history.doTime));
                    groupModel.children =new ArrayList<HistoryChildModel>();
                    // 日期
                    HistoryChildModel dateModel=new HistoryChildModel();
                    dateModel.day=DateUtil.formatDay(String.valueOf(history.doTime));
                    dateModel.type= HistoryAdapter.HistoryChildType.DATE_TYPE;
                    lastHistoryDay=dateModel.day;
                    groupModel.children.add(dateModel);
                    //子项目
                    HistoryChildModel childModel=new HistoryChildModel();
                    childModel.type= HistoryAdapter.HistoryChildType.HISTORY_TYPE;
                    childModel.history=history;
                    addValue=Double.parseDouble(history.valuationDay);
                    groupModel.valuation=formatValuation(addValue);
                    groupModel.children.add(childModel);
                }
            }
            // The last group is closed after the loop, since no later record triggers it.
            groupModel.valuation=formatValuation(addValue);
            resultGroups.add(groupModel);
        }
        return resultGroups;
    }
    public String formatValuation(double valuation){
        // new BigDecimal(double) takes the exact binary value, then HALF_UP rounds it to two
        // places. String.valueOf drops trailing zeros, so 3.756 gives "3.76" and 2.5 gives "2.5",
        // not "2.50".
        BigDecimal b=new BigDecimal(valuation);
        double resultValue=b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return String.valueOf(resultValue);
    }
    public void refreshAdapter(){
        // The whole list is regrouped rather than merged. Every group is then expanded again to
        // keep all groups open.
        groupedHistory=groupHistoryByDate(habits);
        historyAdapter.setGroups(groupedHistory);
        for(int i=0;i<historyAdapter.getGroupCount();i++){
            expandableList.expandGroup(i);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }
}
