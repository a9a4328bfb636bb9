/*
 * Shows a habit list with two tabs: recommended habits, grouped with a progress value per group,
 * and the habits the user keeps, with subscribe, unsubscribe and reminder actions. onCreate builds
 * the views and attaches an adapter with no data yet. loadData then shows any cached
 * recommendations before a network task fetches new ones for the user's tizhi value. Each path
 * reloads the shared fields newHabits, habitGroups, insistList and progressMap from
 * NewHabitManager and GoodHabitInsistDao and hands them to the adapter, with showNewHabits
 * deciding which tab gets redrawn. Subscription changes are saved locally, alarms are set or
 * cancelled, and UploadService is started to send the changes.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.adapter.GoodHabitAdapter;
import com.telvenor.db.GoodHabitInsistDao;
import com.telvenor.db.NewHabitManager;
import com.telvenor.fragement.AlertDialogFragment;
import com.telvenor.fragement.MessageDialogFragment;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.model.goodhabit.GoodHabitGroup;
import com.telvenor.model.goodhabit.GoodHabitInsist;
import com.telvenor.model.goodhabit.NewHabit;
import com.telvenor.model.goodhabit.NewHabitPackage;
import com.telvenor.service.UploadService;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.InsistSyncUtil;
import com.telvenor.util.JsonMapper;
import com.telvenor.util.LogUtil;
import com.telvenor.util.StringUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.view.FixedExpandListView;
import com.telvenor.viewholder.GoodHabitViewHolder;
import com.telvenor.widget.ActivityTitleView;

import java.util.HashMap;
import java.util.List;

/**
 * Receives row actions from GoodHabitViewHolder through the HabitActionListener callbacks and
 * keeps the list, the local stores and the reminder alarms in step.
 */
public class GoodHabitListActivity extends BaseActivity implements GoodHabitViewHolder.HabitActionListener{
    private FixedExpandListView habitListView = null;
    private GoodHabitAdapter adapter = null;
    private MessageDialogFragment dialog = null;
    private List<NewHabit> newHabits = null;
    private List<GoodHabitGroup> habitGroups = null;
    private List<GoodHabitInsist> insistList = null;
    /**
     * True while the recommended tab is shown and false on the insisting tab; only the header
     * buttons in onClick change it, and it is checked before adapter updates.
     */
    private boolean showNewHabits = true;
    public final static String LOG_TAG = LogUtil.makeLogTag(SymptomDevelopPlansActivity.class);
    /**
     * 数据处理
     */
    private HashMap<Integer, Integer> progressMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.symptom_plan_good_habit_list_layout);
        // initViews must run first so habitListView and its header exist before setupAdapter
        // attaches the adapter, and the adapter must exist before loadData pushes data into it.
        initViews();
        setupAdapter();
        loadData();
    }

    public static void start(Context context){
        Intent goodHabitIntent=new Intent(context,GoodHabitListActivity.class);
        context.startActivity(goodHabitIntent);
    }




    /**
     * 加载数据，首次加载根据体质推荐新习惯，再加载完成推荐之后加载已经订阅了的习惯
     */
    private void loadData() {
        // Cached recommendations and stored insists are read first so the list can show local data
        // before the network answers.
        newHabits= NewHabitManager.getInstance().getNewHabits();
        insistList= GoodHabitInsistDao.getInstance().getInsistList();
        //如果已经存在推荐习惯则先直接显示，之后再联网加载
        if (newHabits!=null&&newHabits.size()>0){
            if (showNewHabits) {
                // Groups are rebuilt from the cached habits, and buildGroups resets progressMap to
                // 5 per group before applyProgress hands that new map to the adapter and expands
                // the groups.
                habitGroups= GoodHabitInsistDao.getInstance().getHabitGroups(newHabits);
                buildGroups(habitGroups);
                adapter.setHabitGroups(habitGroups, true);
                applyProgress(progressMap);
                //配合数据库中的数据刷新订阅状态
                refreshHabitStatus();
            }
            // Both branches start the network load; with no cache the list stays empty until
            // LoadHabitsTask succeeds.
            noteFragmentStateNotSaved();
        }else {
            noteFragmentStateNotSaved();
        }
    }

    /**
     * 设置适配器
     */
    private void setupAdapter() {
        // At this point insistList, habitGroups and progressMap are still null; loadData and the
        // tab handlers fill the adapter later through its setters.
        adapter=new GoodHabitAdapter(this,insistList,habitGroups,progressMap,this);
        habitListView.setAdapter(adapter);
    }


    /**
     * 请求根据体质推荐的新习惯
     */
    private final class LoadHabitsTask extends BaseAsyncTask<Context, String, String, String> {
        private String tizhiId = "0";

        public LoadHabitsTask(String tizhiId){
            this.tizhiId = tizhiId;
        }

        @Override
        public boolean onStart(Context manager) {
            showLoadingView();
            return super.onStart(manager);
        }

        @Override
        public String runInBackground(String... param) throws Exception {
            String result=ApiClient.getInstance(context).getRecommendHabits(tizhiId);
            // An empty body is replaced by StringUtil.EMPTY_RESULT before it reaches onSuccess.
            return TextUtils.isEmpty(result) ? StringUtil.EMPTY_RESULT : result;
        }

        @Override
        public boolean onSuccess(Context manager, String result) {
            NewHabitPackage hp= JsonMapper.objectMapper.readValue(result,NewHabitPackage.class);
            // Only a package with at least one habit replaces the cache: the old recommendations
            // are cleared, the new ones saved, and newHabits is re-read from the manager so it
            // holds the stored copies.
            if (hp!=null&&hp.newHabitArrayList!=null&&hp.newHabitArrayList.size()>0) {
                NewHabitManager.getInstance().clearNewHabits();
                NewHabitManager.getInstance().saveNewHabits(hp.newHabitArrayList);
                newHabits= NewHabitManager.getInstance().getNewHabits();
                if (newHabits!=null&&newHabits.size()>0){
                    if (showNewHabits) {
                        habitGroups= GoodHabitInsistDao.getInstance().getHabitGroups(newHabits);
                        // As in loadData, this resets each group's progress to 5 and re-expands
                        // the groups.
                        buildGroups(habitGroups);
                        adapter.setHabitGroups(habitGroups, true);
                        applyProgress(progressMap);
                    }
                    //配合数据库中的数据刷新订阅状态
                    refreshHabitStatus();
                }
                onLoadSuccess();
            }else {
                // With no usable habits in the reply, the cached recommendations are kept; the
                // load only counts as failed when the cache is empty too.
                newHabits= NewHabitManager.getInstance().getNewHabits();
                if (newHabits!=null&&newHabits.size()>0){
                    refreshHabitStatus();
                    onLoadSuccess();
                }else {
                    onLoadFailure(GoodHabitListActivity.this);
                }
            }
            // The loading view is dismissed on every outcome of onSuccess as well as in onFailure.
            dimissLoadingView();
            return super.onSuccess(manager, result);
        }

        @Override
        public boolean onFailure(Context manager, Exception e) {
            dimissLoadingView();
            return super.onFailure(manager, e);
        }
    }

    private void expandAllGroups(){
        // In the recommended tab every group is expanded; in the insisting tab only group 0 is.
        if (showNewHabits) {
            if (habitGroups!=null&&habitGroups.size()>0) {
                for (int i = 0; i < habitGroups.size(); i++) {
                    habitListView.expandGroup(i);
                }
            }
        }else {
            for (int i = 0; i < 1; i++) {
                habitListView.expandGroup(i);
            }
        }
        // Returning true consumes group clicks, so tapping a group header cannot collapse it.
        habitListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    private void applyProgress(HashMap<Integer,Integer> progressMap){
        // Passes the tab flag with the map so the adapter knows which list the progress values
        // belong to, then re-expands because the set of groups may have changed.
        adapter.setProgressMap(showNewHabits,progressMap);
        expandAllGroups();
    }

    private void noteFragmentStateNotSaved() {
        // Offline, only a toast is shown and the list keeps whatever cached data it has.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(context,getString(R.string.no_internet_connect_hint));
        }else {
            // A user with no tizhi value asks for recommendations with "0"; otherwise the id is
            // looked up in Constant.colorIds for that value.
            String tizhiId = application.currentUser.tizhi != null ? "" + String.valueOf(Constant.colorIds.get(application.currentUser.tizhi))
                    : "0";
            LoadHabitsTask hTask = new LoadHabitsTask(tizhiId);
            hTask.attach(context);
            hTask.execute();
        }
    }

    /**
     * 打开Item
     */
    @Override
    public void onItemClick(int parentPos, int childPos, boolean isNewHabit) {
        // Each item click adds 5 to its group's progress. A group without an entry in progressMap
        // starts from 5, as buildGroups would create it.
        if (progressMap == null) progressMap = new HashMap<>();
        Integer progress = progressMap.get(parentPos);
        // For example, a group at 15 goes to 20, and a group with no entry goes to 10.
        progressMap.put(parentPos, (progress == null ? 5 : progress)+5);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSubscribe(NewHabit habit) {
        AnalyticsUtil.onEvent(context,"SUBSCRIBE_NEW_HABIT");
        // The count is read fresh from the database rather than from the insistList field, so it
        // includes changes made since the last tab switch.
        List<GoodHabitInsist> insistList=GoodHabitInsistDao.getInstance().getInsistList();
        //添加限制，最多只能订阅6条
        if (insistList.size()<6) {
            // RESULT_OK tells the calling screen that subscriptions changed.
            setResult(RESULT_OK);
            GoodHabitInsist insist = GoodHabitInsistDao.getInstance().getInsist(habit);//查询当前这项
            // A habit with no stored insist gets a new one built from the recommendation, which
            // the save below then stores.
            if (insist == null) insist = NewHabitManager.getInstance().toInsist(habit);
            habit.isSubscribe = "1";
            insist.isSubscribe = "1";
            // With a push time, the success dialog lists the reminder times, and any alarm for
            // this insist is cancelled before onScheduleReminder sets it again; without one, only
            // a plain success message is shown.
            if (insist != null && !TextUtils.isEmpty(insist.pushTime)) {
                showSubscribeSuccess(insist.pushTime);
                InsistSyncUtil.cancelAlarm(context,insist, application.currentUser.uid);
                onScheduleReminder(insist);
            } else {
                showMessage(getString(R.string.order_success));
            }
            // The recommendation and the insist are both saved with isSubscribe "1" so either
            // store shows the subscription, then the groups are rebuilt from the saved habits;
            // progressMap is left unchanged here.
            NewHabitManager.getInstance().saveNewHabit(habit);
            if (insist!=null){
                GoodHabitInsistDao.getInstance().saveInsist(insist);
            }
            newHabits = NewHabitManager.getInstance().getNewHabits();
            habitGroups = GoodHabitInsistDao.getInstance().getHabitGroups(newHabits);
            // 本地数据全部刷新
            adapter.setHabitGroups(habitGroups, true);
            // UploadService sends the new subscription to the server in the background.
            startUploadService(context);
        }else {
            AnalyticsUtil.onEvent(context,"HABITS_OVER_LIMIT");
            DialogUtil.showHabitLimitDialog(this,null);
        }
    }

    /**
     * 实际上取消订阅也只是在服务器和本地改了订阅的状态而已，而仍然存在该天的习惯数据
     */
    @Override
    public void onUnsubscribe(final GoodHabitInsist insist) {
        // The insist travels through the dialog's Bundle and is read back from it in onAction.
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodHabitInsist", insist);
        DialogUtil.showUnsubscribeDialog(this, bundle, new AlertDialogFragment.AlertActionListener() {
            @Override
            public void onAction(Bundle bundle, String tag, int which) {
                if (bundle != null) {
                    // Only which == 1, the confirm choice, changes anything.
                    if (which == 1) {// 点击确定删除
                        GoodHabitInsist current = (GoodHabitInsist) bundle.getSerializable(
                                "goodHabitInsist");
                        if (current != null) {
                            // The alarm is cancelled before pushTime is cleared, using the insist
                            // as it stood while subscribed.
                            InsistSyncUtil.cancelAlarm(context,current,application.currentUser.uid);
                            current.isSubscribe = "0";
                            current.isClosePush = "1";
                            // hasLocalChange "1" marks the row as changed locally; the record
                            // stays in the store with isSubscribe "0" rather than being removed.
                            current.hasLocalChange = "1";
                            current.pushTime = "";
                            GoodHabitInsistDao.getInstance().saveInsist(current);
                            insistList = GoodHabitInsistDao.getInstance().getInsistList();
                            // The adapter gets the reloaded list so the unsubscribed habit is
                            // redrawn with its new state.
                            adapter.setInsistList(insistList, false);
                            // The matching recommendation, if any, is marked unsubscribed too, so
                            // the recommended tab agrees with the insist store.
                            NewHabit habit = NewHabitManager.getInstance().getNewHabit(current);
                            if (habit!=null) {
                                habit.isSubscribe = "0";
                                NewHabitManager.getInstance().saveNewHabit(habit);
                            }
                            // 上传到服务器
                            startUploadService(context);
                            setResult(RESULT_OK);
                            AnalyticsUtil.onEvent(context, "UNSUBSCRIBE_HABIT");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onInsistUpdated(GoodHabitInsist insist) {
    }

    @Override
    public void onScheduleReminder(GoodHabitInsist insist) {
        // The alarm is tied to the current user's uid, the same value passed to cancelAlarm.
        InsistSyncUtil.setAlarm(context,insist,application.currentUser.uid);
    }

    public void showSubscribeSuccess(String time) {
        dialog = new MessageDialogFragment();
        dialog.title = "订阅成功啦！";
        // Multiple push times are stored comma-separated; for example "08:00,20:00" is shown as
        // "08:00、20:00".
        if (time.contains(",")){
            time=time.replace(",","、");
        }
        dialog.message = String.format("我将在每天 %s 提醒您。", time);
        dialog.cancelable = true;
        dialog.style = 2;
        // Each call creates a new dialog and replaces the dialog field with it.
        dialog.show(getSupportFragmentManager(), MessageDialogFragment.TAG);
    }

    public void showMessage(String message) {
        dialog = new MessageDialogFragment();
        dialog.title = message;
        dialog.style = 2;
        dialog.cancelable = true;
        dialog.show(getSupportFragmentManager(), MessageDialogFragment.TAG);
    }

    /**
     * Copies each stored insist's subscribe flag onto its matching recommendation, then rebuilds
     * the groups and hands them to the adapter while the recommended tab is shown. Does nothing
     * when there are no recommendations.
     */
    private void refreshHabitStatus(){
        if (newHabits!=null&&newHabits.size()>0) {
            // The loop copies only the values "1" and "0"; an insist with any other isSubscribe
            // value, or with no matching recommendation, changes nothing.
            List<GoodHabitInsist> insistList = GoodHabitInsistDao.getInstance().getInsistList();
            //首先是从GoodHabitInsist更新状态
            if (insistList != null && insistList.size() > 0) {
                for (GoodHabitInsist insist : insistList) {
                    NewHabit habit= NewHabitManager.getInstance().getNewHabit(insist);
                    if (habit!=null&&TextUtils.equals(insist.isSubscribe,"1")){
                        habit.isSubscribe="1";
                        NewHabitManager.getInstance().saveNewHabit(habit);
                    }else if (habit!=null&&TextUtils.equals(insist.isSubscribe,"0")){
                        habit.isSubscribe="0";
                        NewHabitManager.getInstance().saveNewHabit(habit);
                    }
                }
            } else {//已经取消了订阅的时候
                // With no stored insists, every recommendation still marked "1" is reset to "0".
                newHabits = NewHabitManager.getInstance().getNewHabits();
                for (NewHabit habit : newHabits) {
                    if (TextUtils.equals(habit.isSubscribe, "1")) {
                        habit.isSubscribe = "0";
                        NewHabitManager.getInstance().saveNewHabit(habit);
                    }
                }
            }

            // newHabits is re-read after the saves so the rebuilt groups carry the updated flags;
            // progressMap is not reset here.
            newHabits= NewHabitManager.getInstance().getNewHabits();
            habitGroups= GoodHabitInsistDao.getInstance().getHabitGroups(newHabits);
            // 本地数据全部刷新
            if (showNewHabits) {
                // On the insisting tab the rebuilt groups are not handed to the adapter; selecting
                // the recommended tab reloads them.
                adapter.setHabitGroups(habitGroups,true);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The header buttons switch tabs by reloading the matching list from the stores; the
        // existing progressMap is reapplied rather than rebuilt.
        if (v.getId()==R.id.radio_button_new_habit){
            AnalyticsUtil.onEvent(context,"OPEN_NEW_HABIT_PAGE");
            showNewHabits=true;
            newHabits= NewHabitManager.getInstance().getNewHabits();
            habitGroups= GoodHabitInsistDao.getInstance().getHabitGroups(newHabits);
            adapter.setHabitGroups(habitGroups,true);
            applyProgress(progressMap);
        }else if (v.getId()==R.id.radio_button_insisting){
            AnalyticsUtil.onEvent(context,"OPEN_MANAGE_HABIT_PAGE");
            showNewHabits=false;
            insistList=GoodHabitInsistDao.getInstance().getInsistList();
            adapter.setInsistList(insistList,false);
            // In this tab applyProgress expands only group 0.
            applyProgress(progressMap);
        }else if (v.getId()==R.id.btn_refresh){
            // The retry button calls onLoadSuccess and then starts the network load again.
            onLoadSuccess();
            noteFragmentStateNotSaved();
        }
    }

    public static void startUploadService(Context context){
        Intent intent = new Intent(context, UploadService.class);
        // The "upload" extra names the upload job that UploadService should run.
        intent.putExtra("upload", "upload_new_add_good_insist");
        context.startService(intent);
    }

    private void buildGroups(List<GoodHabitGroup> goodHabitGroups) {
        // A new map replaces the old one, so callers hand it to the adapter afterwards through
        // applyProgress.
        progressMap=new HashMap<>();
        if (goodHabitGroups!=null&&goodHabitGroups.size()>0){
            for (int index=0;index<goodHabitGroups.size();index++){
                // Each group index starts at 5; three groups give {0=5, 1=5, 2=5}, and a null or
                // empty list gives an empty map.
                progressMap.put(index,5);
            }
        }
    }

    private void addHeader(){
        View headerView= LayoutInflater.from(this).inflate(R.layout.symptom_plan_good_habit_list_header_layout,null);
        Button newHabitBtn=(Button)headerView.findViewById(R.id.radio_button_new_habit);
        Button manageHabitBtn=(Button)headerView.findViewById(R.id.radio_button_insisting);
        // Both tab buttons route to onClick, which tells them apart by view id.
        newHabitBtn.setOnClickListener(this);
        manageHabitBtn.setOnClickListener(this);
        // Called from initViews, before setupAdapter; on older Android releases a list header had
        // to be added before setAdapter.
        habitListView.addHeaderView(headerView);
    }

    private void initViews() {
        ActivityTitleView titleView=(ActivityTitleView)findViewById(R.id.frame_layout_title);
        titleView.setLeftClickListener(new ActivityTitleView.LeftClickListener() {
            @Override
            public void onLeftClick(View view) {
                // Leaving through the title's back control reports RESULT_OK to the caller.
                setResult(RESULT_OK);
            }
        });
        habitListView= (FixedExpandListView) findViewById(R.id.list_good_habit_list);
        addHeader();
    }




}
