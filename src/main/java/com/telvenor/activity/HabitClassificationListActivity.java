/*
 * Shows the methods of one challenge category, passed in by launch() as a serializable extra, in a
 * pull-to-refresh list with a header image. Pages accumulate in methods: reload() clears the list
 * and starts at page 1, and each pull from the end fetches currentPage, appends the results and
 * advances the page. An empty or unsuccessful page turns hasMore off, and updateLoadMode then
 * disables pulling. Child screens return through onActivityResult, which refreshes the title or
 * reloads from page 1 and calls setResult(RESULT_OK) for the caller. The tip prompt follows the
 * same flow as HabitActivity.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.adapter.MethodListAdapter2;
import com.telvenor.data.ApiClient;
import com.telvenor.fragement.AlertDialogFragment;
import com.telvenor.listener.CommodityClickListener;
import com.telvenor.manager.PlanManager2;
import com.telvenor.model.HomeTipsModel;
import com.telvenor.model.commodity.CommodityModel;
import com.telvenor.model.planv3.ChallengeCategoryModel;
import com.telvenor.model.planv3.ChallengeModelRoot;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.pulltorefresh.PullLoadingLayout;
import com.telvenor.pulltorefresh.PullToRefreshBase;
import com.telvenor.pulltorefresh.PullToRefreshListView;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsLogger;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.ImageOptions2;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.view.LightBulbTipsView;
import com.telvenor.viewholder.MethodViewHolder;
import com.telvenor.widget.ActivityTitleViewV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HabitClassificationListActivity extends BaseActivity implements CommodityClickListener, AlertDialogFragment.AlertActionListener, PullToRefreshBase.OnRefreshListener, LightBulbTipsView.TipsClickListener, MethodViewHolder.MethodClickListener {
    public static final String EXTRA_TITLE = "title";
    /**
     * Request codes matched in onActivityResult. Both commodity screens use the literal 2385
     * instead of a named constant.
     */
    public static final int REQUEST_CHOOSE_DISEASE = 2001;
    public static final int REQUEST_TEST_TIZHI = 2002;
    public static final int REQUEST_SYMPTOM_METHOD = 2003;
    public static final int REQUEST_DO_LIST = 2004;
    private static final String PAGE_NAME = "发现好习惯";
    ActivityTitleViewV1 titleView;
    HomeTipsModel homeTips;
    MethodListAdapter2 methodAdapter;
    ChallengeCategoryModel category;
    private PullToRefreshListView listView;
    private View headerView;
    /**
     * 是否点击了灯泡提示
     */
    private boolean homeTipsPending = false;
    /**
     * Next page to request, counting from 1; for example, after pages 1 and 2 have loaded it is 3.
     */
    private int currentPage = 1;
    /**
     * Whether a pull from the end may load another page. reload resets it from category.isMore,
     * and a page without methods clears it.
     */
    boolean hasMore = true;
    /**
     * All methods loaded so far; the same list is handed to the adapter after every page.
     */
    List<MethodModelV3> methods = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_classification_list);
        // The extra is required: without it category is null and the next line throws. launch()
        // always sets it under this key.
        category = (ChallengeCategoryModel) getIntent().getSerializableExtra("challengeCategoryModel");
        // Only isMore equal to "1" enables paging; null or any other value disables it.
        if (TextUtils.equals(category.isMore, "1")) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        // Views must exist before reload, which changes the list mode and starts the first load.
        initViews();
        reload();
    }

    private void initViews() {
        titleView = (ActivityTitleViewV1) findViewById(R.id.titleview_habit_classification_title);
        updateTitle();
        listView = (PullToRefreshListView) findViewById(R.id.list_habit_classification);
        headerView = LayoutInflater.from(context).inflate(R.layout.habit_classification_header, null, false);
        ImageView imageView = (ImageView) headerView.findViewById(R.id.imageview_background);
        imageLoader.displayImage(category.bgImg, imageView, ImageOptions2.getInstance().getDefaultOptions());
        // Header and footer are added to the inner ListView before the adapter is set.
        listView.getRefreshableView().addHeaderView(headerView);
        View footerView = LayoutInflater.from(context).inflate(R.layout.empty_layout, null, false);
        listView.getRefreshableView().addFooterView(footerView);
        methodAdapter = new MethodListAdapter2(context, this);
        listView.setAdapter(methodAdapter);
        // Sets the pull mode from hasMore before any data arrives.
        updateLoadMode();
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setOnRefreshListener(this);
        setupPullLabels();
    }

    public void updateTitle() {
        titleView.setTitleText(category.name);
        Integer doingPlansCount = PlanManager2.getInstance().getDoingCount(Constant.pendingSource);
        if (doingPlansCount != 0) {
            titleView.getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HabitDoListActivity.launch(HabitClassificationListActivity.this, REQUEST_DO_LIST);
                }
            });
            titleView.setRightText("正在打卡");
            titleView.setRightTextColor(R.color.home_green_color, 25);
        } else {
            titleView.setRightTextColor(R.color.home_green_color, 0);
            titleView.setRightText("");
        }
        titleView.setNumText(String.valueOf(doingPlansCount));
    }

    private void setupPullLabels() {
        // These labels belong to the end loading layout, the one used in PULL_FROM_END mode.
        PullLoadingLayout endLables = listView.getLoadingLayoutProxy(false, true);
        endLables.setPullLabel("上拉加载");
        endLables.setRefreshingLabel("正在加载");
        endLables.setReleaseLabel("松开加载");

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
    }

    public void reload() {
        // Recomputed as in onCreate, so paging turned off by an empty page is turned back on when
        // the category allows more.
        hasMore = TextUtils.equals(category.isMore, "1");
        updateLoadMode();
        methods.clear();
        // The task reads currentPage when it runs, so the reset must come before loadPage. For
        // example, after three pages a reload requests page 1 again.
        currentPage = 1;
        // The category name is what the request sends as its category argument.
        loadPage(category.name);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull with nothing loaded only stops the indicator, so later pages are fetched only
        // once page 1 has produced methods.
        if (methods != null && methods.size() > 0) {
            loadPage(category.name);
        } else {
            listView.onRefreshComplete();
        }
    }

    public void loadPage(String name) {
        LoadMoreMethodsTask asyncTask = new LoadMoreMethodsTask();
        asyncTask.setHost(context);
        asyncTask.execute(name);
    }

    /**
     * Type "1" opens the commodity detail. Type "2" logs the list id and opens the goods list
     * page, with commodityId formatted into ApiClient.URL_GOODS_LIST. Any other type is ignored.
     * Both screens start with code 2385, whose RESULT_OK reloads this list.
     */
    @Override
    public void onCommodityClick(CommodityModel model) {
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.equals("1", model.type)) {
            CommodityDetailNewActivity.start(this, 2385, model.commodityId);
        } else if (TextUtils.equals("2", model.type)) {
            params.put("list_id", model.commodityId);
            AnalyticsUtil.logEventWithParams(context, "CLICK_WUNDERKAMMER_LIST", params);
            GoodsListWebViewActivity.launch(context, model.title, String.format(ApiClient.URL_GOODS_LIST, model.commodityId), 2385);
        }
    }

    @Override
    public void onTipsClick(HomeTipsModel model) {
        // Recorded before the prompt so onActivityResult can follow up once after the test or
        // disease screen.
        homeTipsPending = true;
        homeTips = model;
        AnalyticsLogger.logTipsClick(context, model);
        showHomeTipsIfNeeded();
    }

    @Override
    public void onAction(Bundle data, String tag, int buttonId) {
        // Same button handling as HabitActivity: 1 opens the test, 2 opens the disease chooser,
        // and 3 marks the diseases field only when the test is done and no disease is set.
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
    public void onMethodClick(MethodModelV3 method) {
        SymptomMethodActivity.launch(this, REQUEST_SYMPTOM_METHOD, method, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onResume(context, PAGE_NAME);
    }

    @Override
    protected void onPause() {
        // Page end is logged before super.onPause, mirroring onResume, which logs after
        // super.onResume.
        AnalyticsUtil.onPause(context, PAGE_NAME);
        super.onPause();
    }

    private void showHomeTipsIfNeeded() {
        if (!application.currentUser.isTestTizhi() || !application.currentUser.isSetDisease()) DialogUtil.showTestAlert(context, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the test screen, RESULT_OK reloads from page 1 and passes success upward. The
        // pending tip is re-checked on any result code and then cleared.
        if (requestCode == REQUEST_TEST_TIZHI) {
            if (resultCode == RESULT_OK) {
                AnalyticsLogger.logTipsResult(context, homeTips);
                reload();
                setResult(RESULT_OK);
            }
            if (homeTipsPending) {
                if (!application.currentUser.isTestTizhi() || !application.currentUser.isSetDisease()) {
                    showHomeTipsIfNeeded();
                }
                homeTipsPending = false;
            }
        } else if (requestCode == REQUEST_CHOOSE_DISEASE) {
            // The disease chooser reloads from page 1 and passes RESULT_OK upward regardless of
            // its result code.
            reload();
            setResult(RESULT_OK);
            AnalyticsLogger.logTipsResult(context, homeTips);
            if (homeTipsPending) {
                if (!application.currentUser.isTestTizhi() || !application.currentUser.isSetDisease()) {
                    showHomeTipsIfNeeded();
                }
                homeTipsPending = false;
            }
        } else if (requestCode == 2385) {
            if (resultCode == RESULT_OK) {
                reload();
                setResult(RESULT_OK);
            }
        } else if (requestCode == REQUEST_SYMPTOM_METHOD) {
            if (resultCode == RESULT_OK) {
                updateTitle();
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
     * An inner, non-static task, because it reads and writes the activity's methods, currentPage,
     * hasMore and list view directly.
     */
    public final class LoadMoreMethodsTask extends BaseAsyncTask<Context, String, String, String> {

        private String categoryId;

        @Override
        public boolean onPrepare(Context context) {
            showLoadingView();
            return super.onPrepare(context);
        }

        @Override
        public String loadInBackground(String... params) throws Exception {
            // Holds the category name that loadPage passed in.
            categoryId = params[0];
            // currentPage is read on the background thread at request time; for example, page 1 is
            // sent as "1".
            return ApiClient.getInstance(HabitClassificationListActivity.this.context).getChallengeList(categoryId, String.valueOf(currentPage));
        }

        @Override
        public boolean onResult(Context context, String result) {
            // An empty body changes neither the list nor paging, but the refresh and loading views
            // below are still ended.
            if (!TextUtils.isEmpty(result)) {

                ChallengeModelRoot root = JacksonUtil.getInstance().readValue(result, ChallengeModelRoot.class);

                // Only a successful response with at least one method advances the page. A failed
                // or empty one shows a toast and turns paging off.
                if (root != null && root.success && root.methods != null && root.methods.size() > 0) {
                    methods.addAll(root.methods);
                    methodAdapter.setData(methods);
                    currentPage++;
                } else {
                    ToastUtil.showToast(context, "没有更多数据了");
                    hasMore = false;
                    updateLoadMode();
                }
            }
            // Runs for every result so neither the pull indicator nor the loading view is left
            // showing.
            listView.onRefreshComplete();
            dimissLoadingView();
            return super.onResult(context, result);
        }

        @Override
        public boolean onFailure(Context context, Exception e) {
            // A failure leaves currentPage and hasMore unchanged, so the next pull requests the
            // same page again.
            dimissLoadingView();
            listView.onRefreshComplete();
            return super.onFailure(context, e);
        }
    }

    /**
     * Both branches end any running refresh before switching mode; DISABLED stops further pulls.
     */
    public void updateLoadMode() {
        if (hasMore) {
            listView.onRefreshComplete();
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            listView.onRefreshComplete();
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * The extra key must match the one read in onCreate. The result goes back to the caller's
     * onActivityResult under requestCode.
     */
    public static void launch(FragmentActivity activity, int requestCode, ChallengeCategoryModel category) {
        Intent intent = new Intent(activity, HabitClassificationListActivity.class);
        intent.putExtra("challengeCategoryModel", category);
        activity.startActivityForResult(intent, requestCode);
    }
}
