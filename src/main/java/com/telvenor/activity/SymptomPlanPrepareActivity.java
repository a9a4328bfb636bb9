/*
 * Shows the checklist of items a plan needs, either grouped under the plan's methods or as one
 * flat list, and lets the user tick items ready, view a goods item's details and add it to the
 * shopping cart. onCreate must run loadPlanData before initViews, because the views and adapter
 * are built from the lists, counts and flags that loadPlanData fills. Ticking an item saves its
 * new state through PlanManager, starts UploadService for it, updates unreadyCount and the start
 * button label, and sets hasChanged so that finish reports RESULT_OK. The goods flow is a detail
 * task that opens GoodsDetailDialogFragment, whose action comes back through OnActionTaken and
 * starts an add-to-cart task that ends in TaeManager.addToCart.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.storage.AppPreferences;
import com.telvenor.adapter.SymptomPrepareAdapter;
import com.telvenor.manager.PlanManager;
import com.telvenor.manager.PlanManager2;
import com.telvenor.fragement.GoodsDetailDialogFragment;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.model.GoodsDetail;
import com.telvenor.model.GoodsDetailRoot;
import com.telvenor.model.TaoBaoItemDetail;
import com.telvenor.model.plan.SymptomNeed;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.service.UploadService;
import com.telvenor.tae.TaeManager;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.widget.HFButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SymptomPlanPrepareActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        SymptomPrepareAdapter.SymptomPrepareListener {
    /**
     * Extra keys read by loadPlanData and written by start(); SYMPTOM_NEED_EXTRA is the bundle key
     * that carries a SymptomNeed to the goods detail dialog and back.
     */
    public static final String PLAN_ID_EXTRA = "planId";
    public static final String IS_PREVIEW_EXTRA = "isPreview";
    public static final String SYMPTOM_NEED_EXTRA = "SymptomNeed";
    // 展示模式：分组、平铺
    public static final int MODE_GROUPED = 0;
    public static final int MODE_FLAT = 1;

    /**
     * Action codes that pick the branch SymptomItemTask takes in both doInBackground and
     * onPostExecute.
     */
    public static final int ACTION_DETAIL = 100;
    public static final int ACTION_ADD_TO_CART = 101;

    public static final String TAG = LogUtil.makeTag(SymptomPreparationActivity.class);
    private static final String PAGE_NAME = "准备清单页面V3.6";
    private LinearLayout bottomLayout;
    private HFButton buyButton;
    private HFButton startButton;
    private TextView titleView;
    private ExpandableListView symptomList;
    private SymptomPrepareAdapter adapter;

    private String planId;
    private AppPreferences dataManager;

    // 整个计划的所有物品
    private List<SymptomNeed> needList;

    // 根据方法排列的物品列表
    private HashMap<MethodModelV3, List<SymptomNeed>> needsByMethod;

    // 物品列表所对应的方法
    private List<MethodModelV3> methodList;

    /**
     * Set by toggleNeedReady; finish() then returns RESULT_OK to the caller even if the user
     * leaves with the back key.
     */
    private boolean hasChanged = false;

    private boolean initialized = false;

    private CheckBox selectAllBox;
    // 0 分组显示 1 平铺显示
    private int viewMode = MODE_GROUPED;

    private String[] labels;

    /**
     * Number of needs whose isReady is not 1, counted in loadPlanData and moved by one on each
     * toggle; it picks the start button label.
     */
    private int unreadyCount = 0;

    private boolean isPreview = false;

    /**
     * True when at least one need has a positive numeric goodsId; it decides whether the buy
     * controls are shown.
     */
    private boolean hasGoods = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_list);
        // Must come first: initViews reads isPreview, hasGoods, unreadyCount and the three
        // collections that this call fills.
        loadPlanData();
        initViews();
    }

    public void initViews() {
        buyButton = (HFButton) findViewById(R.id.btn_package_buy);
        buyButton.setOnClickListener(this);
        startButton = (HFButton) findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
        selectAllBox = (CheckBox) findViewById(R.id.check_box_select);
        selectAllBox.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.prepare_need);
        symptomList = (ExpandableListView) findViewById(R.id.expandList_symptom_preparation);
        bottomLayout = (LinearLayout) findViewById(R.id.linear_bottom);
        // 如果是预览模式
        if (isPreview) {
            if (hasGoods) {
                buyButton.setVisibility(View.VISIBLE);
            } else {
                buyButton.setVisibility(View.GONE);
            }
            startButton.setVisibility(View.VISIBLE);
            if (unreadyCount > 0) {
                startButton.setText("稍后再准备");
            } else {
                startButton.setText("现在开始计划吧");
            }
        } else {
            startButton.setVisibility(View.GONE);
            if (hasGoods) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        }
        // The adapter gets the same list and map instances that loadPlanData built, so the isReady
        // changes made in toggleNeedReady are seen by it.
        adapter = new SymptomPrepareAdapter(this, needList, needsByMethod, methodList, symptomList, viewMode);
        symptomList.setAdapter(adapter);
        // Returning true consumes the group click, so tapping a method header never expands or
        // collapses it.
        symptomList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id
            ) {
                return true;
            }
        });
        adapter.notifyDataSetChanged();
    }

    public void loadPlanData() {
        planId = getIntent().getStringExtra(PLAN_ID_EXTRA);
        isPreview = getIntent().getBooleanExtra(IS_PREVIEW_EXTRA, false);
        dataManager = AppPreferences.getInstance(context);
        needsByMethod = new HashMap<>();
        needList = new ArrayList<>();
        methodList = new ArrayList<>();
        // 加载所有动作
        List<MethodModelV3> models = PlanManager2.getInstance().getMethods(planId);
        if (models != null && models.size() > 0) {
            for (MethodModelV3 v3 : models) {
                // 可能为空
                List<SymptomNeed> needs = PlanManager.getInstance().getNeeds(planId, v3.methodId);
                // 只加载有物品的动作
                if (needs != null && needs.size() > 0) {
                    needList.addAll(needs);
                    needsByMethod.put(v3, needs);
                    methodList.add(v3);
                }
            }
        }
        // One pass sets hasGoods and counts unready needs; for isReady values 1, 0, 0 unreadyCount
        // ends at 2.
        if (needList != null && needList.size() > 0) {
            for (SymptomNeed need : needList) {
                if (!TextUtils.isEmpty(need.goodsId) && Integer.valueOf(need.goodsId) > 0) {
                    hasGoods = true;
                }
                if (need.isReady != 1) {
                    unreadyCount++;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(PAGE_NAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_package_buy:
                // Open shopping cart
                AnalyticsUtil.onEvent(context, "CLICK_OPEN_SHOPPING_CART_BUTTON");
                // The cart is opened through TaeManager with callbacks that take no action on
                // success or failure.
                TaeManager.getInstance().showCart(this, new TaeManager.TradeCallback() {
                    @Override
                    public void onTradeSuccess(TradeResult tradeResult) {

                    }

                    @Override
                    public void onTradeFailure(int code, String message) {

                    }
                });
                break;
            case R.id.btn_start:
                AnalyticsUtil.onEvent(context, "CLICK_PREPARE_LATER_BUTTON");
                // The start button always returns RESULT_OK, whether it reads as "later" or "start
                // now".
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
        // The base class handles the click after the switch, for ids this switch does not match as
        // well.
        super.onClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Without a change the result is left as it is: RESULT_CANCELED by default, or RESULT_OK
        // if the start button already set it.
        if (hasChanged) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onNeedCheck(SymptomNeed need) {
        toggleNeedReady(need);
    }

    @Override
    public void onMethodClick(MethodModelV3 method) {
        Intent i = new Intent(context, SymptomMethodActivity.class);
        i.putExtra("methodId", method.methodId);
        i.putExtra("methodType", method.methodType);
        startActivity(i);
    }

    /**
     * 设置物品状态：完成、未完成
     */
    private void toggleNeedReady(SymptomNeed need) {
        // Only the values 1 and 0 are flipped, and each flip is saved as the string "0" or "1" and
        // moves unreadyCount. For any other isReady value the state and count stay unchanged, the
        // analytics action is empty, and the upload below still runs.
        hasChanged = true;
        String status = "";
        if (need.isReady == 1) {
            need.isReady = 0;
            status = "deselect";
            PlanManager.getInstance().updateNeedReady(need.needId, String.valueOf(0));
            unreadyCount++;
        } else if (need.isReady == 0) {
            need.isReady = 1;
            status = "select";
            PlanManager.getInstance().updateNeedReady(need.needId, String.valueOf(1));
            unreadyCount--;
        }
        Map<String, String> map = new HashMap<>();
        map.put("action", status);
        map.put("title", need.name);
        AnalyticsUtil.onEventWithParams(context, "CLICK_FINISH_PREPARE_ITEM_CHECKBOX", map);
        // The need is flagged for upload before UploadService is started with its id and new ready
        // state as a string.
        PlanManager.getInstance().updateNeedUploadStatus(need.needId, 1);
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra("upload", "uploadNeedIsReady");
        intent.putExtra("needId", need.needId);
        intent.putExtra("isReady", "" + need.isReady);
        context.startService(intent);
        // For example, with unreadyCount 1, ticking the last unready item drops it to 0 and the
        // label switches to the start-now text. The label also changes while the button is hidden
        // outside preview mode.
        if (unreadyCount > 0) {
            startButton.setText("稍后再准备");
        } else {
            startButton.setText("现在开始计划吧");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Alibaba SDK callback context, which the cart and trade
        // screens opened through TaeManager report back through.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Callers get the result in onActivityResult under requestCode; RESULT_OK means the user
     * pressed start or changed an item.
     */
    public static void start(final Activity activity, String planId, int requestCode,
                             boolean isPreview
    ) {
        Intent intent = new Intent(activity, SymptomPlanPrepareActivity.class);
        intent.putExtra(PLAN_ID_EXTRA, planId);
        intent.putExtra(IS_PREVIEW_EXTRA, isPreview);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onNeedDetailClick(SymptomNeed need) {
        AnalyticsUtil.onEvent(context, "CLICK_ITEM_DETAIL_BUTTON");
        startGoodsTask(ACTION_DETAIL, need);
    }

    private void startGoodsTask(int actionType, SymptomNeed need) {
        // Without a network connection no task is created and only a toast is shown.
        if (NetworkUtil.isNetworkAvailable(context)) {
            SymptomItemTask task = new SymptomItemTask(actionType, need);
            task.bindActivity(this);
            task.execute(this);
        } else {
            ToastUtil.show(context, getString(R.string.net_error));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AnalyticsUtil.onEvent(context, "CLICK_PREPARE_LIST_SHOW_TYPE_BUTTON");
        // A checked box means flat mode; the adapter is switched in place without rebuilding.
        if (isChecked) {
            viewMode = MODE_FLAT;
        } else {
            viewMode = MODE_GROUPED;
        }
        adapter.setViewMode(viewMode);
    }

    @Override
    public void OnActionTaken(Bundle extra, String tag) {
        super.OnActionTaken(extra, tag);
        // Every action goes to TaeManager first. Only actions from the goods detail dialog that
        // carry a SymptomNeed under SYMPTOM_NEED_EXTRA go on to start an add-to-cart task.
        TaeManager.getInstance().handleAction(this, extra, tag);
        if (TextUtils.equals(GoodsDetailDialogFragment.FRAGMENT_TAG, tag)) {
            if (extra != null) {
                SymptomNeed need = (SymptomNeed) extra.getSerializable(SYMPTOM_NEED_EXTRA);
                if (need != null) {
                    AnalyticsUtil.onEvent(context, "CLICK_ADD_TO_CART_BUTTON");
                    startGoodsTask(ACTION_ADD_TO_CART, need);
                }
            }
        }
    }

    /**
     * Inner class, so onPostExecute can use the outer activity's fragment manager. It runs one of
     * the two goods actions for a single need.
     */
    public final class SymptomItemTask
            extends BaseAsyncTask<SymptomPlanPrepareActivity, SymptomPlanPrepareActivity, String,
            String> {
        int actionType;
        SymptomNeed need;
        ApiClient cache;
        // 商品详情
        GoodsDetail goodsDetail;
        String numIId;
        String goodsId;

        public SymptomItemTask(int actionType, SymptomNeed need) {
            this.actionType = actionType;
            this.need = need;
            // A null need leaves goodsId and numIId null.
            if (need != null) {
                goodsId = need.goodsId;
                numIId = need.numIId;
            }
        }

        @Override
        public boolean onPreExecute(SymptomPlanPrepareActivity activity) {
            activity.showLoadingView();
            return true;
        }

        @Override
        public String doInBackground(SymptomPlanPrepareActivity... params) throws Exception {
            cache = ApiClient.getInstance(params[0]);
            // The detail branch stores the parsed GoodsDetail in a field and returns null; only a
            // successful response fills it. The cart branch returns the item's open_iid, or null
            // when the response is empty or has none.
            if (actionType == ACTION_DETAIL) {
                // 获取商品详情
                String result = cache.getGoodsDetail(goodsId);
                if (!TextUtils.isEmpty(result)) {
                    GoodsDetailRoot goodsDetailRoot = JacksonUtil.getInstance().readValue(result,
                            GoodsDetailRoot.class);
                    if (goodsDetailRoot.success) {
                        goodsDetail = goodsDetailRoot.data;
                    }
                }
            } else if (actionType == ACTION_ADD_TO_CART) {
                String result = ApiClient.getInstance(context).getTaoBaoItemDetail(numIId);
                if (!TextUtils.isEmpty(result)) {
                    TaoBaoItemDetail detail = JacksonUtil.getInstance().readValue(result,
                            TaoBaoItemDetail.class);
                    if (detail != null && !TextUtils.isEmpty(detail.open_iid)) {
                        return detail.open_iid;
                    }
                }
            }
            return null;
        }

        @Override
        public boolean onError(SymptomPlanPrepareActivity activity, Exception exception) {
            super.onError(activity, exception);
            // Failures from either action are only logged here; the base class gets the same
            // exception first.
            LogUtil.e(TAG, exception.getLocalizedMessage());
            return true;
        }

        @Override
        public boolean onPostExecute(SymptomPlanPrepareActivity activity, String result) {
            // The loading view shown in onPreExecute is dismissed before either branch runs.
            activity.dimissLoadingView();
            if (actionType == ACTION_DETAIL) {
                // If no detail was loaded, no dialog appears and no message is shown.
                if (goodsDetail != null) {
                    // 商品详情对话框
                    GoodsDetailDialogFragment fragment = new GoodsDetailDialogFragment();
                    fragment.pics = goodsDetail.pics;
                    fragment.title = goodsDetail.title;
                    fragment.price = goodsDetail.price;
                    fragment.chooseReason = goodsDetail.choose_reason;
                    Bundle args = new Bundle();
                    // The need travels in the dialog arguments so that a later dialog action can
                    // return it to OnActionTaken.
                    args.putSerializable(SYMPTOM_NEED_EXTRA, need);
                    fragment.setArguments(args);
                    fragment.show(getSupportFragmentManager(), GoodsDetailDialogFragment.FRAGMENT_TAG);
                }
            } else if (actionType == ACTION_ADD_TO_CART) {
                // A null or empty open_iid leads to an error toast instead of a cart call.
                if (!TextUtils.isEmpty(result)) {
                    TaeManager.getInstance().addToCart(activity, result, new TaeManager.TradeCallback() {
                        @Override
                        public void onTradeSuccess(TradeResult tradeResult) {

                        }

                        @Override
                        public void onTradeFailure(int code, String message) {

                        }
                    });
                } else {
                    ToastUtil.show(activity, "商品出错了,请稍后再试!");
                }
            }
            return true;
        }
    }
}
