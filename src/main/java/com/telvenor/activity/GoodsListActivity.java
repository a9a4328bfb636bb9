/*
 * Lists shop goods for one food, grouped by shop, and opens a chosen item through the TaeManager
 * trade pages. onCreate reads the food name and id from the Intent and builds the list over an
 * empty group list. It then runs LoadGoodsTask, whose goods are grouped into goodsGroups and
 * handed to the adapter. The same task class, chosen by its task type, fetches an item's detail
 * and opens it when the adapter reports a click through GoodsItemListener. Activity results and
 * dialog actions are forwarded to the trade SDK, and page start and end are reported to analytics.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.GoodsExpandAdapter;
import com.telvenor.listener.GoodsItemListener;
import com.telvenor.data.ApiClient;
import com.telvenor.model.TaoBaoItemDetail;
import com.telvenor.model.goods.GoodsGroupModel;
import com.telvenor.model.goods.GoodsModel;
import com.telvenor.model.goods.GoodsRoot;
import com.telvenor.tae.TaeManager;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.view.FixedExpandListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品Activity
 */
public class GoodsListActivity extends BaseActivity implements GoodsItemListener {
    /**
     * Task types read by LoadGoodsTask to pick the request and how to handle its reply.
     */
    public static final int TASK_LOAD_GOODS = 100;
    public static final int TASK_LOAD_ITEM_DETAIL = 101;
    public static final int TASK_OPEN_ITEM = 102;
    private static final String PAGE_NAME = "商品列表";
    private static final String TAG = LogUtil.makeLogTag(GoodsListActivity.class);
    /**
     * Intent extra keys written by start and read by readIntent.
     */
    public static final String EXTRA_FOOD_NAME = "foodName";
    public static final String EXTRA_FOOD_ID = "foodId";
    private FixedExpandListView goodsListView;
    private GoodsExpandAdapter goodsAdapter;
    private List<GoodsGroupModel> goodsGroups;
    private List<GoodsModel> goodsList;
    private String foodName;
    private String foodId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        // readIntent must run first: it creates goodsGroups, which noteFragmentStateNotSaved
        // passes to the adapter.
        readIntent();
        noteFragmentStateNotSaved();
        executeTask(TASK_LOAD_GOODS);
    }

    /**
     * 读取Intent参数
     */
    private void readIntent() {
        foodName = getIntent().getStringExtra(EXTRA_FOOD_NAME);
        foodId = getIntent().getStringExtra(EXTRA_FOOD_ID);
        // The group list is created once and kept; groupGoods clears and refills this same list.
        goodsGroups = new ArrayList<>();
    }

    /**
     * 初始化视图
     */
    public void noteFragmentStateNotSaved() {
        ((TextView) findViewById(R.id.text_title)).setText(TextUtils.isEmpty(foodName) ? "" : foodName);
        goodsListView = (FixedExpandListView) findViewById(R.id.list_goods);
        // The adapter starts with the empty group list, so expandAllGroups expands nothing until
        // refreshGroups runs after a load.
        goodsAdapter = new GoodsExpandAdapter(context, goodsGroups, this);
        goodsListView.setAdapter(goodsAdapter);
        expandAllGroups();
        // Returning true consumes group clicks so groups cannot be collapsed.
        goodsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * 显示所有groups
     */
    public void expandAllGroups(){
        // The group count comes from the adapter, so this matches whatever list was last set on
        // it.
        for (int index=0;index<goodsAdapter.getGroupCount();index++){
            goodsListView.expandGroup(index);
        }
    }

    /**
     * 启动TASK
     */
    public void executeTask(int taskType) {
        LoadGoodsTask loadGoodsTask = new LoadGoodsTask(taskType);
        loadGoodsTask.attach(GoodsListActivity.this);
        // The activity is both the attached owner and the argument passed to runInBackground.
        loadGoodsTask.execute(GoodsListActivity.this);
    }

    /**
     * 启动TASK
     */
    public void executeItemTask(int taskType, String itemId) {
        // itemId is only used by the detail and open-item task types.
        LoadGoodsTask loadGoodsTask = new LoadGoodsTask(taskType, itemId);
        loadGoodsTask.attach(GoodsListActivity.this);
        loadGoodsTask.execute(GoodsListActivity.this);
    }

    /**
     * 刷新Groups
     */
    public void refreshGroups() {
        if (goodsGroups != null) {
            // Hands the regrouped list to the adapter and expands the new groups.
            goodsAdapter.setGroups(goodsGroups);
            expandAllGroups();
        }
    }

    /**
     * 对商品进行分组
     */
    public void groupGoods(List<GoodsModel> goodsModels) {
        goodsGroups.clear();
        GoodsGroupModel groupModel = null;
        for (GoodsModel model : goodsModels) {
            // Only consecutive goods with the same shopId share a group; for shops A, A, B, A the
            // result is three groups: A with two goods, then B, then A with one.
            if (groupModel != null && groupModel.shopId == model.shopId) {
                groupModel.goodsModels.add(model);
            } else {
                if (groupModel != null) {
                    goodsGroups.add(groupModel);
                }
                groupModel = new GoodsGroupModel();
                groupModel.shopId = model.shopId;
                // The group title is built from the first good of each run.
                groupModel.groupTitle = String.format("来自 %s %s", model.title, model.shopType);
                groupModel.goodsModels = new ArrayList<>();
                groupModel.goodsModels.add(model);
            }
        }
        // The last open group is added after the loop; an empty input leaves goodsGroups empty.
        if (groupModel != null) {
            goodsGroups.add(groupModel);
        }
    }

    /**
     * 操作回调方法
     */
    @Override
    public void OnActionTaken(Bundle data, String state) {
        super.OnActionTaken(data, state);
        // Action results are passed on to TaeManager for the trade flow.
        TaeManager.getInstance().handleAction(this, data, state);
    }

    /**
     * 唤醒其他窗口回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started by the Alibaba trade SDK are forwarded to its
        // CallbackContext.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重试事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_refresh) {
            // Retry calls onLoadSuccess and then reloads the goods list.
            onLoadSuccess();
            executeTask(TASK_LOAD_GOODS);
        }
    }

    /**
     * 本页面退出统计
     */
    @Override protected void onPause() {
        super.onPause();
        // onPause and onResume bracket this page's time in AnalyticsUtil under PAGE_NAME.
        AnalyticsUtil.onPageEnd(this, PAGE_NAME);
    }

    /**
     * 本页面进入统计
     */
    @Override protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, PAGE_NAME);
    }

    //打开商品列表页
    public static void start(Context context, String foodName, String foodId) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("item_type", "food食材");
        // The food id is recorded as the page's source before the activity starts.
        eventMap.put("from", foodId);
        AnalyticsUtil.onEventWithParams(context, "ENTER_BAICHUAN_ITEMLIST_PAGE", eventMap);
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra(EXTRA_FOOD_NAME, foodName);
        intent.putExtra(EXTRA_FOOD_ID, foodId);
        context.startActivity(intent);
    }

    /**
     * 请求商品
     */
    public class LoadGoodsTask extends BaseAsyncTask<GoodsListActivity, GoodsListActivity, Pair<String, String>, String> {
        private int taskType;
        private String itemId;

        public LoadGoodsTask(int taskType) {
            this.taskType = taskType;
        }

        public LoadGoodsTask(int taskType, String itemId) {
            this.taskType = taskType;
            this.itemId = itemId;
        }

        @Override
        public boolean onStart(GoodsListActivity manager) {
            showLoadingView();
            return super.onStart(manager);
        }

        @Override
        public String runInBackground(GoodsListActivity... param) throws Exception {
            String result = "";
            switch (taskType) {
                // TASK_LOAD_ITEM_DETAIL and TASK_OPEN_ITEM make the same request and differ only
                // in how onSuccess opens the result; an unknown task type returns an empty string.
                case TASK_LOAD_GOODS:
                    result = ApiClient.getInstance(context).getGoodsList(foodId);
                    break;
                case TASK_LOAD_ITEM_DETAIL:
                    result = ApiClient.getInstance(context).getItemDetail(itemId);
                    break;
                case TASK_OPEN_ITEM:
                    result = ApiClient.getInstance(context).getItemDetail(itemId);
                    break;
            }
            return result;
        }

        @Override
        public boolean onSuccess(GoodsListActivity manager, String s) {
            // The loading view is dismissed before any task type is handled.
            dimissLoadingView();
            switch (taskType) {
                case TASK_LOAD_GOODS:
                    if (!TextUtils.isEmpty(s)) {
                        GoodsRoot root = JacksonUtil.getInstance().readValue(s, GoodsRoot.class);
                        // A reply that parses but is unsuccessful or has no goods leaves the
                        // current groups as they are; only an empty reply shows the failure view.
                        if (root != null && root.success && root.goodsList != null && root.goodsList.size() > 0) {
                            goodsList = root.goodsList;
                            groupGoods(goodsList);
                            refreshGroups();
                        }
                    } else {
                        onLoadFailure(manager);
                    }
                    break;
                case TASK_LOAD_ITEM_DETAIL:// 唤醒淘宝商品详情
                    if (!TextUtils.isEmpty(s)) {
                        TaoBaoItemDetail itemDetail = JacksonUtil.getInstance().readValue(s, TaoBaoItemDetail.class);
                        // open_iid is needed to open the item; without it a no-network toast is
                        // shown, while an empty reply does nothing.
                        if (itemDetail != null && !TextUtils.isEmpty(itemDetail.open_iid)) {
                            TaeManager.getInstance().showItemDetail(manager, itemDetail.open_iid, new TaeManager.TradeCallback() {
                                @Override public void onSuccess(TradeResult result) {
                                }

                                @Override public void onFailure(int backCode, String errorMessage) {
                                }
                            });
                        } else {
                            ToastUtil.show(manager, manager.getString(R.string.no_network_tips));
                        }
                    }
                    break;
                case TASK_OPEN_ITEM:// 打开商品
                    if (!TextUtils.isEmpty(s)) {
                        TaoBaoItemDetail itemDetail = JacksonUtil.getInstance().readValue(s, TaoBaoItemDetail.class);
                        if (itemDetail != null && !TextUtils.isEmpty(itemDetail.open_iid)) {
                            // TASK_OPEN_ITEM opens the item with showItemPage instead of the
                            // detail view.
                            TaeManager.getInstance().showItemPage(manager, itemDetail.open_iid, new TaeManager.TradeCallback() {
                                @Override public void onSuccess(TradeResult result) {
                                }

                                @Override public void onFailure(int backCode, String errorMessage) {
                                }
                            });
                        } else {
                            ToastUtil.show(manager, manager.getString(R.string.no_network_tips));
                        }
                    }
                    break;
            }
            return super.onSuccess(manager, s);
        }

        @Override
        public boolean onFailure(GoodsListActivity manager, Exception e) {
            dimissLoadingView();
            // A failed request dismisses the loading view and shows the failure view for every
            // task type.
            onLoadFailure(manager);
            return super.onFailure(manager, e);
        }
    }

    @Override public void onGoodsClick(GoodsModel model) {
        Map<String,String> params=new HashMap<>();
        // Both click callbacks log the item's productId as num_iid and open its item page through
        // TASK_OPEN_ITEM.
        params.put("num_iid",model.productId);
        AnalyticsUtil.onEventWithParams(context,"ENTER_BAICHUAN_ITEM_DETAIL",params);
        executeItemTask(TASK_OPEN_ITEM, model.productId);
    }

    @Override public void onGoodsBuyClick(GoodsModel model) {
        Map<String,String> params=new HashMap<>();
        params.put("num_iid",model.productId);
        AnalyticsUtil.onEventWithParams(context,"ENTER_BAICHUAN_ITEM_DETAIL",params);
        executeItemTask(TASK_OPEN_ITEM, model.productId);
    }
}
