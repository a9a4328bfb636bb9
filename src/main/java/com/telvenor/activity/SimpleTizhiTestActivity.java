/*
 * Runs a short tizhi questionnaire and stores its outcome. A background thread fetches the
 * questions and hands them to the main thread through the handler, which fills an always-expanded
 * list. Each child tap toggles an option in selectedOptions, a map from group number (list group
 * position plus one) to chosen option indices, with exclusivity rules for group 7. Submitting
 * computes a result from that map, saves it on the current user when rid is empty or on relation
 * otherwise, and uploads and syncs it. The same handler then opens the result screen 1.5 seconds
 * later, and when that screen returns RESULT_OK this one finishes with RESULT_OK too.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.ObserverManager;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.storage.AppPreferences;
import com.telvenor.adapter.SimpleTizhiTestAdapter;
import com.telvenor.manager.SimpleTizhiTestManager;
import com.telvenor.manager.HabitsManager;
import com.telvenor.manager.RelationSyncManager;
import com.telvenor.model.User_Relation;
import com.telvenor.model.tizhi.TizhiResult;
import com.telvenor.model.user.SimpleTizhiTest;
import com.telvenor.service.UploadService;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.InsistSyncUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.viewholder.SimpleTestOptionHolder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleTizhiTestActivity extends BaseActivity implements SimpleTestOptionHolder.OnOptionToggleListener {

    Context activityContext;

    /**
     * MSG_START_RESULT also serves as the request code for the result screen, which
     * onActivityResult matches.
     */
    private static final int MSG_LOAD_LIST = 1000, MSG_START_RESULT = 1001;

    /**
     * Group number, as passed to toggleOption, whose options updateGroupState keeps mutually
     * consistent.
     */
    private static final int GROUP_ID_PRIMARY = 7;

    /**
     * Option index in group 7 that excludes every other option of that group.
     */
    private static final int OPTION_NONE = 13;

    /**
     * Maps group number to selected option indices; it stays null until the first toggle, and the
     * adapter is created while it is still null.
     */
    Map<Integer, List<Integer>> selectedOptions;

    SimpleTizhiTestAdapter adapter;

    ExpandableListView listView;

    Intent intent;

    /**
     * Read from the intent and forwarded unchanged to the result screen.
     */
    boolean homeInit;

    private static final String TAG = LogUtil.makeLogTag(SimpleTizhiTestActivity.class);

    /**
     * Loads the questions off the main thread and passes the list back as a MSG_LOAD_LIST message
     * instead of touching views here.
     */
    Thread loadThread = new Thread() {
        @Override
        public void run() {
            List<SimpleTizhiTest> list = SimpleTizhiTestManager.getInstance().getQuestions(activityContext);
            Message message = new Message();
            message.what = MSG_LOAD_LIST;
            message.obj = list;
            handler.sendMessage(message);
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case MSG_LOAD_LIST:
                        List<SimpleTizhiTest> list = (List<SimpleTizhiTest>) msg.obj;
                        // Runs on the main thread, so it may update the adapter and the list view.
                        updateList(list);
                        break;
                    case MSG_START_RESULT:
                        // The loading view shown on submit is hidden only when the delayed launch
                        // message fires.
                        dimissLoadingView();
                        Intent intent = (Intent) msg.obj;
                        startActivityForResult(intent, MSG_START_RESULT);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_tizhi_test);
        activityContext = this;
        initTitleBar();
        setFinishScrollLeft(false);
        intent = getIntent();
        if (intent != null) {
            homeInit = intent.getBooleanExtra("home_init", false);
        } else {
            homeInit = false;
        }
        // Builds the list with no data first so the header, footer and empty adapter are in place;
        // the loaded questions replace the data when the thread's message arrives.
        updateList(null);
        loadThread.start();
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.text_title);
        title.setText("简易版体质测试");
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_left).setVisibility(View.INVISIBLE);
    }

    private void updateList(List<SimpleTizhiTest> list) {
        // The first call adds the header and footer before setAdapter and gives the adapter this
        // activity as toggle listener plus the current selection map; later calls only swap the
        // data.
        if (adapter == null) {
            listView = (ExpandableListView) findViewById(R.id.simple_test_list);
            View headerView = LayoutInflater.from(activityContext).inflate(R.layout.list_simple_test_header, null);
            listView.addHeaderView(headerView);
            View footerView = LayoutInflater.from(activityContext).inflate(R.layout.list_simple_test_footer, null);
            listView.addFooterView(footerView);
            adapter = new SimpleTizhiTestAdapter(activityContext, list, SimpleTizhiTestActivity.this, selectedOptions);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(list);
        }

        // Every group is expanded after each data change; with the group click handler below,
        // groups never collapse.
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            listView.expandGroup(i);
        }

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes group clicks, so the list does not collapse a group.
                return true;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Flips the row's checkbox by hand, then records the toggle; the group position is
                // shifted by one, so the seventh group (position 6) is group 7 in the map.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_test);
                checkBox.setChecked(!checkBox.isChecked());
                toggleOption(i + 1, i1);
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        AnalyticsUtil.onPageStart(PAGE_NAME);
        super.onResume();
    }

    @Override
    protected void onPause() {
        AnalyticsUtil.onPageEnd(PAGE_NAME);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;

            case R.id.btn_test_submit:
                showLoadingView();
                AnalyticsUtil.onEvent(activityContext, "NEED_HELP", "提交简版测试");
                TizhiResult result = SimpleTizhiTestManager.getInstance().calculateTizhi(selectedOptions);
                LogUtil.d(TAG, "测试的体质为:" + result.tizhi + " ==" + Constant.categoryNames.get(result.tizhi));

                Intent intent = new Intent(activityContext, TizhiActivity.class);
                String tizhi;
                String gender;
                String options = "";
                if (selectedOptions != null && selectedOptions.size() > 0) {
                    options = JacksonUtil.getInstance().writeValueAsString(selectedOptions);
                }
                // An empty rid means the test is for the current user; otherwise it is for
                // relation.
                if (TextUtils.isEmpty(rid)) {
                    // Checked before tizhi is overwritten below, so it detects a user who had no
                    // tizhi, or the value N, before this test.
                    if (TextUtils.isEmpty(application.currentUser.tizhi) || TextUtils.equals(application.currentUser.tizhi, "N")) {
                        InsistSyncUtil.onTizhiFirstSet(context);
                    }
                    intent.putExtra("name", application.currentUser.name);
                    gender = application.currentUser.gender;
                    // Marks the record as changed locally and then saves it; a failed DAO update
                    // is only logged, and the upload still proceeds.
                    application.currentUser.has_local_change = "1";
                    if (application.belovedRelation == null) {
                        application.currentUser.beloved = "1";
                    }
                    application.currentUser.tizhi=result.tizhi;
                    application.currentUser.tizhi_source = 2;
                    try {
                        application.userDao.update(application.currentUser);
                    } catch (SQLException e) {
                        LogUtil.e(TAG, "saveUser failed:" + e.getLocalizedMessage());
                    }
                    RefreshUser();
                    // The current user's result is uploaded under id -1, a relation's under its
                    // rid; options is an empty string when nothing was selected.
                    RelationSyncManager.getInstance().uploadTizhi(result.tizhi, "-1", options);
                } else {//慧食人
                    intent.putExtra("name", relation.name);
                    gender = relation.gender;
                    relation.tizhi = result.tizhi;
                    relation.has_local_change = "1";
                    relation.tizhi_source = 2;
                    try {
                        application.relationDao.update(relation);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getLocalizedMessage());
                    }
                    RefreshRelation();
                    RelationSyncManager.getInstance().uploadTizhi(result.tizhi, rid, options);
                }
                tizhi = result.tizhi;
                intent.putExtra("tizhiKey", tizhi);
                intent.putExtra("genderKey", gender);
                intent.putExtra("tizhiDesc", result.description);
                // tizhiSource is 2 on both paths, having just been set above.
                if(TextUtils.isEmpty(rid)){
                    intent.putExtra("tizhiSource", application.currentUser.tizhi_source);
                }else{
                    intent.putExtra("tizhiSource", relation.tizhi_source);
                }
                intent.putExtra("home_init",homeInit);
                Message message = new Message();
                message.what = MSG_START_RESULT;
                message.obj = intent;
                // Posting the launch 1.5 s later keeps the loading view up for that time; the
                // handler then dismisses it and starts the result screen.
                handler.sendMessageDelayed(message, 1500L);

                // By now currentUser.tizhi holds the new result, so for the current user this runs
                // whenever the result is neither empty nor N.
                if (TextUtils.isEmpty(rid) && !TextUtils.isEmpty(application.currentUser.tizhi) && !TextUtils.equals(application.currentUser.tizhi, "N")) {
                    InsistSyncUtil.onTizhiSet(context,application.currentUser.uid);

                    // The preference flag limits the first-test records to one time; the extra
                    // record without a relation is written only when the relation list is null or
                    // empty at that moment.
                    if (!AppPreferences.getInstance(context).isFirstTestRecorded()) {
                        // The timestamp round-trips through a string, so both records get the same
                        // millisecond value.
                        String time = String.valueOf(System.currentTimeMillis());
                        InsistSyncUtil.recordFirstTest(context,application.currentUser.uid,Long.parseLong(time));
                        AppPreferences.getInstance(context).setFirstTestRecorded(true);
                        List<User_Relation> relations = application.relations;
                        if (relations == null || relations.size() <= 0) {
                            InsistSyncUtil.recordFirstTestWithoutRelation(context,application.currentUser.uid,Long.parseLong(time));
                        }
                    }
                }

                syncAfterTest();
                break;
        }
    }

    /**
     * Runs after every submit, for the user or a relation. It sets the tizhi-updated flag, drops
     * and reloads the current user's habits with id -1, starts UploadService, and pushes the
     * refresh state and an observer notification.
     */
    public void syncAfterTest() {
        application.userPrefs.setTizhiUpdated(true);
        HabitsManager.getInstance().clearCache();
        HabitsManager.getInstance().loadHabits(application.currentUser.uid, "-1");
        Intent intent = new Intent(this, UploadService.class);
        context.startService(intent);
        application.setRefreshState(true, false, false, true);
        ObserverManager.getInstance().notifyDataChanged(false, false, true, false);
    }

    private static final String PAGE_NAME = "简版体质测试页面";

    /**
     * Adds the option to the group's list when absent and removes it when present, then stores the
     * list back. Group 7 goes through updateGroupState; other groups just push the map to the
     * adapter. E.g. toggling option 2 of group 3 twice leaves group 3 with an empty list, not a
     * missing key.
     */
    @Override
    public void toggleOption(int group, int option) {
        if (selectedOptions == null) {
            selectedOptions = new HashMap<Integer, List<Integer>>();
        }
        List<Integer> list;
        boolean isCheck = false;
        if (selectedOptions.containsKey(group)) {
            list = selectedOptions.get(group);
        } else {
            list = new ArrayList<Integer>();
        }
        if (list.contains(option)) {
            isCheck = false;
            list.remove(Integer.valueOf(option));
        } else {
            isCheck = true;
            list.add(option);
        }

        selectedOptions.put(group, list);
        if (group == GROUP_ID_PRIMARY) {
            updateGroupState(group, option, isCheck);
        } else {
            adapter.setSelectedOptions(selectedOptions);
        }
    }

    /**
     * Reached only for group 7, after toggleOption has put that group's list in the map, so its
     * containsKey checks are true. Checking option 13 replaces the list with [13], and checking
     * any other option removes 13. The flag sent to the adapter is true when the group ends up
     * empty or holding only 13, and false otherwise; e.g. ticking 2 then 13 leaves [13] and true.
     */
    private void updateGroupState(int group, int option, boolean isCheck) {
        boolean enabled = true;

        if (option == OPTION_NONE) {
            if (isCheck && selectedOptions.containsKey(GROUP_ID_PRIMARY)) {
                enabled = true;
                List<Integer> list = new ArrayList<Integer>();
                list.add(OPTION_NONE);
                selectedOptions.put(group, list);
                adapter.updateSelection(enabled, selectedOptions);
            } else {
                adapter.updateSelection(enabled, selectedOptions);
            }
        } else {
            if (isCheck) {
                if (selectedOptions.containsKey(GROUP_ID_PRIMARY)) {
                    enabled = false;
                    List<Integer> list = selectedOptions.get(GROUP_ID_PRIMARY);
                    if (list.contains(OPTION_NONE)) {
                        list.remove(Integer.valueOf(OPTION_NONE));
                        selectedOptions.put(group, list);
                        adapter.updateSelection(enabled, selectedOptions);
                    } else {
                        adapter.updateSelection(enabled, selectedOptions);
                    }
                } else {
                    enabled = false;
                    adapter.updateSelection(enabled, selectedOptions);
                }
            } else {
                if (selectedOptions.containsKey(GROUP_ID_PRIMARY)) {
                    List<Integer> list = selectedOptions.get(GROUP_ID_PRIMARY);
                    if (list != null && list.size() != 0) {
                        enabled = false;
                        adapter.updateSelection(enabled, selectedOptions);
                    } else {
                        enabled = true;
                        adapter.updateSelection(enabled, selectedOptions);
                    }
                } else {
                    adapter.updateSelection(enabled, selectedOptions);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the screen launched with request code MSG_START_RESULT, returning RESULT_OK, closes
        // this screen, which passes RESULT_OK on.
        if (resultCode == RESULT_OK && requestCode == MSG_START_RESULT){
                setResult(RESULT_OK);
                finish();
        }
    }
}
