/*
 * Shows the good-habit challenge list. A background task fetches methods and categories from
 * ApiClient, parses the JSON with JacksonUtil and hands both lists to an expandable adapter whose
 * groups are all kept open. The title shows how many plans PlanManager2 reports as in progress,
 * and while that count is non-zero its right text opens the in-progress list. Clicks start child
 * screens with request codes. onActivityResult matches those codes to refresh the title, reload
 * the list or both, and calls setResult(RESULT_OK) so the caller also learns of the change. A tip
 * click sets homeTipsPending so the test-or-disease prompt can reappear after those screens
 * return.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.adapter.HabitExpandableAdapter;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.fragement.AlertDialogFragment;
import com.telvenor.fragement.MessageDialogFragment3;
import com.telvenor.manager.HabitsManager;
import com.telvenor.manager.PlanManager2;
import com.telvenor.model.HomeTipsModel;
import com.telvenor.model.planv3.ChallengeCategoryModel;
import com.telvenor.model.planv3.ChallengeModelRoot;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.model.profile.GoodHabit;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsLogger;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.view.LightBulbTipsView;
import com.telvenor.viewholder.CategoryViewHolder;
import com.telvenor.viewholder.MethodViewHolder;
import com.telvenor.widget.ActivityTitleViewV1;

import java.util.ArrayList;
import java.util.List;

public class HabitActivity extends BaseActivity implements AlertDialogFragment.AlertActionListener,
        LightBulbTipsView.TipsClickListener, MethodViewHolder.MethodClickListener,
        CategoryViewHolder.CategoryClickListener {
    /**
     * Request codes passed to startActivityForResult; each must differ from the others so
     * onActivityResult can tell which child screen returned.
     */
    public static final int REQUEST_CHOOSE_DISEASE = 1001;
    public static final int REQUEST_TEST_TIZHI = 1002;
    public static final int REQUEST_SYMPTOM_METHOD = 1003;
    public static final int REQUEST_CLASSIFICATION = 1004;
    public static final int REQUEST_DO_LIST = 1005;
    public static final String TAG = LogUtil.makeLogTag(HabitActivity.class);
    private static final String PAGE_NAME = "好习惯页面";
    @BindView(R.id.titleview_habit_title)
    ActivityTitleViewV1 habitTitleTitleView;
    @BindView(R.id.expandablelistview_habit)
    ExpandableListView expandablelistviewHabit;
    TextView titleTextView;
    View emptyFooterView;
    List<GoodHabit> goodHabits;
    MessageDialogFragment3 tipsDialog;
    /**
     * Starts true and is set false only when the server returns an empty body. onFailure shows the
     * failure view only while it is false, so a failed request before any empty response leaves
     * the screen without that view.
     */
    boolean dataLoaded = true;
    /**
     * Tip from the last click, passed to AnalyticsLogger.logTipsResult when the test or disease
     * screen returns.
     */
    HomeTipsModel homeTips;
    private HabitExpandableAdapter habitAdapter;
    /**
     * 是否点击了灯泡提示
     */
    private boolean homeTipsPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit);
        // Binding must come before initView, which uses the bound title and list views.
        ButterKnife.bind(this);
        initView();
        // Without a network no request is made and the list keeps its empty adapter.
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadChallenges();
        }
    }

    public void initView() {
        updateTitle();
        goodHabits = new ArrayList<>();
        List<GoodHabit> habits = HabitsManager.getInstance().getGoodHabits();
        // Copied only when the manager returns a non-empty list, so a null result leaves
        // goodHabits empty rather than null.
        if (habits != null && habits.size() > 0) {
            goodHabits.addAll(habits);
        }
        // The footer is added before setAdapter, which older platform ListView versions require.
        View footerView = LayoutInflater.from(context).inflate(R.layout.empty_layout, null, false);
        expandablelistviewHabit.addFooterView(footerView);
        habitAdapter = new HabitExpandableAdapter(context, this);
        expandablelistviewHabit.setAdapter(habitAdapter);
    }

    public void updateTitle() {
        habitTitleTitleView.setTitleText("健康小事");
        // The != 0 comparison unboxes the Integer, so getDoingCount must return a non-null value
        // here.
        Integer doingPlansCount = PlanManager2.getInstance().getDoingCount(Constant.pendingSource);
        if (doingPlansCount != 0) {
            habitTitleTitleView.getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HabitDoListActivity.launch(HabitActivity.this, REQUEST_DO_LIST);
                }
            });
            habitTitleTitleView.setRightText("正在打卡");
            habitTitleTitleView.setRightTextColor(R.color.home_green_color, 25);
        } else {
            habitTitleTitleView.setRightTextColor(R.color.home_green_color, 0);
            habitTitleTitleView.setRightText("");
        }
        // The count is shown even when it is zero; for example, two running plans give "2" and
        // none give "0".
        habitTitleTitleView.setNumText(String.valueOf(doingPlansCount));
    }

    /**
     * Each call starts a new task. setHost hands this activity to the task's callbacks, which
     * reach it only through their parameter.
     */
    private void loadChallenges() {
        LoadChallengesTask asyncTask = new LoadChallengesTask();
        asyncTask.setHost(this);
        asyncTask.execute(this);
    }

    @Override
    public void onCategoryClick(ChallengeCategoryModel model) {
        AnalyticsLogger.logCategoryClick(context, model.name);
        HabitClassificationListActivity.launch(this, REQUEST_CLASSIFICATION, model);
    }

    @Override
    public void onMethodClick(MethodModelV3 method) {
        SymptomMethodActivity.launch(this, REQUEST_SYMPTOM_METHOD, method, false);
    }

    @Override
    public void onTipsClick(HomeTipsModel model) {
        // Set before the prompt so onActivityResult knows this round began from a tip and can
        // follow up once.
        homeTipsPending = true;
        homeTips = model;
        AnalyticsLogger.logTipsClick(context, model);
        showHomeTipsIfNeeded();
    }

    /**
     * 显示灯泡提示弹窗
     */
    private void showHomeTipsIfNeeded() {
        // The prompt appears when isTestTizhi() or isSetDisease() is false. With both true nothing
        // is shown, and homeTipsPending stays true until a matching result clears it.
        if (!application.currentUser.isTestTizhi() || !application.currentUser.isSetDisease()) {
            DialogUtil.showTestAlert(context, this);
        }
    }

    @Override
    public void onAction(Bundle data, String tag, int buttonId) {
        // Button 1 opens TizhiEntranceActivity and button 2 opens the disease chooser. Button 3
        // only marks the user's diseases field, and only when the test is done but no disease is
        // set. Any other id does nothing.
        if (buttonId == 1) {
            AnalyticsUtil.logEvent(context, "CLICK_TEST_TIZHI_FROM_ALERT");
            Intent intent = new Intent(context, TizhiEntranceActivity.class);
            intent.putExtra("home_init", false);
            startActivityForResult(intent, REQUEST_TEST_TIZHI);
        } else if (buttonId == 2) {
            AnalyticsUtil.logEvent(context, "CLICK_CHOOSE_SYMPTOMS_ALERT");
            startActivityForResult(new Intent(context, ChronicDiseaseInformationActivity.class), REQUEST_CHOOSE_DISEASE);
        } else if (buttonId == 3) {
            if (application.currentUser.isTestTizhi() && !application.currentUser.isSetDisease()) {
                application.currentUser.diseases = "9999";
            }
        }
    }

    @Override
    public void onClick(View v) {
        // onLoadSuccess runs before the reload starts. super.onClick still receives every click,
        // including the refresh button.
        if (v.getId() == R.id.btn_refresh) {
            onLoadSuccess();
            loadChallenges();
        }
        super.onClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end events use the same page key so each resume is paired with its pause.
        AnalyticsUtil.onPageStart("GOOD_HABIT_PAGE");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd("GOOD_HABIT_PAGE");
    }

    @Override
    public void OnActionTaken(Bundle data, String tag) {
        super.OnActionTaken(data, tag);
        if (TextUtils.equals(tag, MessageDialogFragment3.TAG)) {
            tipsDialog.dismiss();
        }
    }

    /**
     * Expansion must follow setData because the group count comes from the adapter's new data.
     */
    public void onChallengesLoaded(List<MethodModelV3> methods, List<ChallengeCategoryModel> categories) {
        habitAdapter.setData(methods, categories);
        expandAllGroups();
    }

    public void expandAllGroups() {
        // Every group is expanded, and the listener below consumes group clicks so headers cannot
        // collapse them. It is set again on each load, which only replaces the previous listener.
        for (int i = 0; i < habitAdapter.getGroupCount(); i++) {
            expandablelistviewHabit.expandGroup(i);
        }
        expandablelistviewHabit.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                // Return true to inform the expandable list view to ignore the triggered event
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the test screen, only RESULT_OK logs the tip outcome, reloads and passes success
        // upward. The pending tip is handled for any result code.
        if (requestCode == REQUEST_TEST_TIZHI) {
            if (resultCode == RESULT_OK) {
                AnalyticsLogger.logTipsResult(context, homeTips);
                loadChallenges();
                setResult(RESULT_OK);
            }
            // If the profile is still incomplete the prompt is shown again. The flag is cleared
            // either way, so each tip click gets at most one follow-up.
            if (homeTipsPending) {
                if (!application.currentUser.isTestTizhi() || !application.currentUser.isSetDisease()) {
                    showHomeTipsIfNeeded();
                }
                homeTipsPending = false;
            }
        } else if (requestCode == REQUEST_CHOOSE_DISEASE) {
            loadChallenges();
            setResult(RESULT_OK);
            AnalyticsLogger.logTipsResult(context, homeTips);
            if (homeTipsPending) {
                if (!application.currentUser.isTestTizhi() || !application.currentUser.isSetDisease()) {
                    showHomeTipsIfNeeded();
                }
                homeTipsPending = false;
            }
        } else if (requestCode == REQUEST_SYMPTOM_METHOD) {
            if (resultCode == RESULT_OK) {
                updateTitle();
                setResult(RESULT_OK);
            }
        } else if (requestCode == REQUEST_CLASSIFICATION) {
            if (resultCode == RESULT_OK) {
                updateTitle();
                loadChallenges();
                setResult(RESULT_OK);
            }
        } else if (requestCode == REQUEST_DO_LIST) {
            if (resultCode == RESULT_OK) {
                updateTitle();
                setResult(RESULT_OK);
            }
        }
    }

    /**
     * A static nested task holds no implicit reference to the activity; the activity it updates
     * arrives as the host argument of each callback.
     */
    private static class LoadChallengesTask extends BaseAsyncTask<HabitActivity, HabitActivity, Pair<String, String>, String> {

        @Override
        public boolean onPrepare(HabitActivity context) {
            context.showLoadingView();
            return super.onPrepare(context);
        }

        @Override
        public String loadInBackground(HabitActivity... params) {
            HabitActivity context = params[0];
            // Requests with an empty category argument and page "0". The category screen instead
            // sends a category name and pages starting at 1.
            return ApiClient.getInstance(context).getChallengeList("", "0");
        }

        @Override
        public boolean onResult(HabitActivity context, String result) {
            context.dimissLoadingView();
            // An empty body only marks dataLoaded false and leaves the adapter untouched. Any
            // non-empty body reaches onChallengesLoaded.
            if (!TextUtils.isEmpty(result)) {
                ChallengeModelRoot root = JacksonUtil.getInstance().readValue(result, ChallengeModelRoot.class);
                List<MethodModelV3> methods = new ArrayList<>();
                List<ChallengeCategoryModel> categories = new ArrayList<>();
                // A body that parses to null or has success false still reaches
                // onChallengesLoaded, with two empty lists.
                if (root != null && root.success && root.methods != null && root.methods.size() > 0) {
                    methods.addAll(root.methods);
                }
                if (root != null && root.success && root.category != null && root.category.size() > 0) {
                    categories.addAll(root.category);
                }
                context.onChallengesLoaded(methods, categories);
            } else {
                context.dataLoaded = false;
            }
            return true;
        }

        @Override
        public boolean onFailure(HabitActivity context, Exception e) {
            context.dimissLoadingView();
            // The failure view appears only after an earlier empty response set dataLoaded false;
            // the base onFailure runs in both cases.
            if (!context.dataLoaded) {
                context.onLoadFailure(context);
            }
            return super.onFailure(context, e);
        }
    }
}
