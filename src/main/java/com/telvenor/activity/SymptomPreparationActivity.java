/*
 * Lists the items a plan needs prepared, lets the user tick each one as ready, and opens item
 * detail or order pages through TaeManager. onCreate reads planId and isNewPlan, then builds the
 * header and the grouped need list from PlanManager's needs for that plan. The bottom bar is shown
 * only when some need has a positive goods id. Ticking a need updates the model in memory and in
 * PlanManager's store, logs analytics and starts UploadService; any change makes finish return
 * RESULT_OK. Item detail resolves an open id in ItemLoadTask, then either opens that item or shows
 * a no-network toast.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.storage.AppPreferences;
import com.telvenor.adapter.PreparationNeedAdapter;
import com.telvenor.manager.PlanManager;
import com.telvenor.data.ApiClient;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.model.TaoBaoItemDetail;
import com.telvenor.model.plan.SymptomNeed;
import com.telvenor.service.UploadService;
import com.telvenor.tae.TaeManager;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 需要准备的物品
 */
public class SymptomPreparationActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, PreparationNeedAdapter.NeedActionListener {
    public static final String TAG = LogUtil.makeLogTag(SymptomPreparationActivity.class);
    private static final String PAGE_NAME = "需要准备页面";

    public static final String EXTRA_IS_NEW_PLAN = "isNewPlan";
    public static final String EXTRA_PLAN_ID = "planId";
    private ExpandableListView needListView;
    private PreparationNeedAdapter needAdapter;

    private String planId;
    /**
     * Set by any toggle or ready tick; finish() turns it into RESULT_OK.
     */
    private boolean planChanged = false;
    private AppPreferences userSettings;
    private boolean isNewPlan=false;
    private LinearLayout bottomLayout;
    private String[] itemKeys;
    private TextView hintText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symptom_preparation);
        planId = getIntent().getStringExtra(EXTRA_PLAN_ID);
        isNewPlan = getIntent().getBooleanExtra(EXTRA_IS_NEW_PLAN, false);
        userSettings = AppPreferences.getInstance(context);
        // Must follow reading planId, because the needs are loaded by that id.
        noteFragmentStateNotSaved();
    }

    public void noteFragmentStateNotSaved() {
        ((TextView) findViewById(R.id.text_title)).setText(R.string.prepare_need);
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        needListView = (ExpandableListView) findViewById(R.id.expandList_symptom_preparation);
        View headerView = LayoutInflater.from(context).inflate(R.layout.view_img_text_header, null);
        needListView.addHeaderView(headerView);
        bottomLayout=(LinearLayout) findViewById(R.id.linear_bottom);
        List<SymptomNeed> needs= PlanManager.getInstance().getPlanNeeds(planId);
        if(hasPurchasableGoods(needs)){
            bottomLayout.setVisibility(View.VISIBLE);
        }else{
            bottomLayout.setVisibility(View.GONE);
        }
        needAdapter = new PreparationNeedAdapter(this,needs, needListView);
        needListView.setAdapter(needAdapter);
        // Returning true consumes group clicks, so groups cannot be collapsed by the user.
        needListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });

        needAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true at the first need whose goodsId is non-empty and parses to a value above 0. For
     * example, goods ids "", "0", "12" return true on the third. Non-numeric text makes
     * Integer.valueOf throw NumberFormatException.
     */
    public boolean hasPurchasableGoods(List<SymptomNeed>  needs){
        if(needs!=null&&needs.size()>0){
            for(SymptomNeed symptomNeed:needs){
                if(!TextUtils.isEmpty(symptomNeed.goodsId) && Integer.valueOf(symptomNeed.goodsId)>0){
                    return true;
                }
            }
        }
        return false;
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
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Records the change for finish(), stores the plan-visibility preference, then updates the
        // labels.
        planChanged = true;
        userSettings.setPlanShown(isChecked);
        updateToggleLabel(buttonView, isChecked);
    }

    private void updateToggleLabel(CompoundButton buttonView, Boolean isChecked) {
        // Checked shows the "shown" texts; unchecked shows the "hidden" texts.
        if (isChecked) {
            buttonView.setText(R.string.plan_show);
            hintText.setText(R.string.show_plan_page);
        } else {
            buttonView.setText(R.string.plan_hidden);
            hintText.setText(R.string.hidden_show_setting_box);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_to_order:
                // Opens the orders page. Both trade callbacks are empty, so trade results are
                // ignored here.
                TaeManager.getInstance().openOrders(this,new TaeManager.TradeCallback() {
                    @Override
                    public void onTradeSuccess(TradeResult tradeResult) {

                    }

                    @Override
                    public void onTradeFailure(int i, String s) {

                    }
                });
                break;
        }
        // The base handling runs after this class's own case.
        super.onClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void finish() {
        // With no change, the result is left as it was, which by default is RESULT_CANCELED.
        if (planChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onItemDetailClick(SymptomNeed need) {
        AnalyticsUtil.onEvent(context,"CLICK_ITEM_DETAIL_BUTTON");
        // Item detail is looked up by the need's numIId, not its goodsId.
        openTaobaoItem(need.numIId);
    }

    @Override
    public void onReadyClick(SymptomNeed need) {
        toggleNeedReady(need);
        // Redraws so the tick reflects the new isReady value.
        needAdapter.notifyDataSetChanged();
    }

    /**
     * 更改物品是否已经准备好
     */
    private void toggleNeedReady(SymptomNeed need) {
        planChanged = true;
        String selectStatus="";
        if (need.isReady ==  1) {
            need.isReady = 0;
            selectStatus="deselect";
            PlanManager.getInstance().updateNeedReady(need.needId, String.valueOf(0));
        } else if (need.isReady == 0){
            need.isReady = 1;
            selectStatus="select";
            PlanManager.getInstance().updateNeedReady(need.needId, String.valueOf(1));
        }
        Map<String,String>dataMap=new HashMap<String, String>();
        dataMap.put("action",selectStatus);
        dataMap.put("title",need.name);
        AnalyticsUtil.onEventWithParams(context,"CLICK_FINISH_PREPARE_ITEM_CHECKBOX",dataMap);

        // Marks the need as locally changed, then asks UploadService to upload its ready state as
        // text, "0" or "1".
        PlanManager.getInstance().setNeedLocalChange(need.needId, 1);
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra("upload", "uploadNeedIsReady");
        intent.putExtra("needId", need.needId);
        intent.putExtra("isReady", "" + need.isReady);
        context.startService(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the trade SDK's CallbackContext, so its own flows receive
        // them.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }
    public void openTaobaoItem(String itemId){
        // Runs in the background with this activity as its only parameter.
        ItemLoadTask itemLoadTask=new ItemLoadTask(itemId);
        itemLoadTask.attach(this);
        itemLoadTask.execute(this);
    }


    @Override
    public void OnActionTaken(Bundle bundle, String categoryEvent) {
        super.OnActionTaken(bundle, categoryEvent);

        // Runs after the base handling and hands the action to TaeManager.
        TaeManager.getInstance().onActionTaken(this,bundle, categoryEvent);
    }


    /**
     * Turns an item id into an open id. An empty string stands for any failure.
     */
    private static class ItemLoadTask extends BaseAsyncTask<SymptomPreparationActivity, SymptomPreparationActivity, Pair<String, String>, String> {
        String itemId;
        public ItemLoadTask(String itemId){
            this.itemId=itemId;
        }
        @Override
        public boolean onTaskStart(SymptomPreparationActivity activity) {
            activity.showLoadingView();
            return super.onTaskStart(activity);
        }

        @Override
        public String runTask(SymptomPreparationActivity... params) {
            SymptomPreparationActivity activity=params[0];
            // An empty response, a failed parse or a missing open_iid all lead to returning "",
            // which onTaskSuccess shows as a no-network toast.
            String responseString= ApiClient.getInstance(activity).getTaobaoItemDetail(itemId);
            if(!TextUtils.isEmpty(responseString)){
                TaoBaoItemDetail taoBaoItemDetail=JacksonUtil.getInstance().readValue(responseString,TaoBaoItemDetail.class);
                if(taoBaoItemDetail!=null&&!TextUtils.isEmpty(taoBaoItemDetail.open_iid)){
                    return taoBaoItemDetail.open_iid;
                }
            }
            return"";
        }

        @Override
        public boolean onTaskSuccess(SymptomPreparationActivity activity, String success) {
            activity.dimissLoadingView();
            // Any empty result, including a parse failure, shows the same no-network message.
            if(!TextUtils.isEmpty(success)){
               TaeManager.getInstance().openItemDetail(activity,success,new TaeManager.TradeCallback() {
                   @Override
                   public void onTradeSuccess(TradeResult tradeResult) {

                   }

                   @Override
                   public void onTradeFailure(int i, String s) {

                   }
               });
            }else {
                ToastUtil.showToast(activity,activity.getString(R.string.no_network_tips));
            }
            return super.onTaskSuccess(activity, success);
        }

        @Override
        public boolean onTaskError(SymptomPreparationActivity activity, Exception e) {
            // Errors only hide the loading view; no message is shown.
            activity.dimissLoadingView();
            return super.onTaskError(activity, e);
        }
    }
}
