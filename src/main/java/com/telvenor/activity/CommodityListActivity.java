/*
 * Shows a paged commodity list, optionally topped by a greeting header whose button opens
 * ClassificationQueryActivity, and opens each item as a detail page or as a web page depending on
 * its type. onCreate reads the title and header extras and builds the views. It then calls
 * reloadCommodities, which clears the shared commodities list and starts LoadCommoditiesTask with
 * the cursor "0". Pulling up from the end runs the task again with the last loaded commodityId.
 * Each non-empty result is appended to that same list, and an empty result after items were loaded
 * turns pulling off. Tip clicks and alert actions lead to TizhiEntranceActivity or
 * ChronicDiseaseInformationActivity, whose results can reload the list and set RESULT_OK.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.CommodityAdapter;
import com.telvenor.fragement.AlertDialogFragment;
import com.telvenor.listener.CommodityClickListener;
import com.telvenor.model.HomeTipsModel;
import com.telvenor.model.commodity.CommodityListRoot;
import com.telvenor.model.commodity.CommodityModel;
import com.telvenor.data.ApiClient;
import com.telvenor.pulltorefresh.ILoadingLayout;
import com.telvenor.pulltorefresh.PullToRefreshBase;
import com.telvenor.pulltorefresh.PullToRefreshListView;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsLogger;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.view.LightBulbTipsView;
import com.telvenor.viewholder.CommodityListArticleViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表，类型"1"点击之后跳到商品详情页，类型"2"点击之后跳到网页
 */
public class CommodityListActivity extends BaseActivity implements CommodityClickListener,
  AlertDialogFragment.AlertActionListener, PullToRefreshBase.OnRefreshListener, LightBulbTipsView.TipsClickListener, CommodityListArticleViewHolder.OnArticleClickListener {
  /**
   * Passed to the page start and end analytics calls in onResume and onPause.
   */
  private static final String PAGE_NAME = "商品列表页";
  private PullToRefreshListView listView;
  private CommodityAdapter adapter;
  private List<CommodityModel> commodities;
  private String title;
  /**
   * Request codes matched in onActivityResult; the detail and web pages opened from items use the
   * literal 2385 instead.
   */
  public static final int REQUEST_CHRONIC_DISEASE = 1001;
  public static final int REQUEST_TIZHI_TEST = 1002;
  public static final String EXTRA_TITLE = "title";
  public static final String EXTRA_IS_SHOW_HEADER = "isShowHeader";

  private RelativeLayout emptyView;
  private View headerView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_commodity_list);
    title = getIntent().getStringExtra(EXTRA_TITLE);
    // Defaults to true, so the header appears unless the caller passes false; it must be read
    // before initViews, which decides whether to add the header.
    showHeader = getIntent().getBooleanExtra(EXTRA_IS_SHOW_HEADER, true);
    initViews();
    // Runs after initViews because it uses listView and the commodities list created there.
    reloadCommodities();
  }

  /**
   * 是否展示头部
   */
  private boolean showHeader = true;

  private void initViews() {
    TextView textViewTitle = (TextView) findViewById(R.id.text_title);
    if (TextUtils.isEmpty(title)) {
      textViewTitle.setText(R.string.home_goods_title);
    } else {
      textViewTitle.setText(title);
    }
    emptyView = (RelativeLayout) findViewById(R.id.relative_no_goods);

    listView = (PullToRefreshListView) findViewById(R.id.list_commodity);
    if (showHeader) {
      // The header title fills the commodity_list_title format with getUserCall() of the current
      // user, and its button click is routed to this activity's onClick.
      headerView = LayoutInflater.from(context).inflate(R.layout.boy_header, null, false);
      ((TextView) headerView.findViewById(R.id.text_title)).setText(String
        .format(getString(R.string.commodity_list_title), application.currentUser.getUserCall()));
      ((Button) headerView.findViewById(R.id.btn_category)).setOnClickListener(this);
      listView.getRefreshableView().addHeaderView(headerView);
    }

    View footerView = LayoutInflater.from(context).inflate(R.layout.empty_layout, null, false);

    listView.getRefreshableView().addFooterView(footerView);
    // This is the list that onResult appends to, reloadCommodities clears and the adapter is given
    // again in setData.
    commodities = new ArrayList<CommodityModel>();
    adapter = new CommodityAdapter(context, commodities, this);
    listView.setAdapter(adapter);
    // Only a pull up from the bottom triggers onRefresh, which loads the next page; there is no
    // pull-down reload.
    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    listView.setScrollingWhileRefreshingEnabled(true);
    listView.setOnRefreshListener(this);
    setRefreshLabels();
  }

  /**
   * 设置列表的上拉提示
   */
  private void setRefreshLabels() {
    // With (false, true) the labels go to the end loading layout, the one that PULL_FROM_END
    // shows.
    ILoadingLayout loadingLayoutProxy = listView.getLoadingLayoutProxy(false, true);
    loadingLayoutProxy.setPullLabel("上拉加载");
    loadingLayoutProxy.setRefreshingLabel("正在加载");
    loadingLayoutProxy.setReleaseLabel("松开加载");
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    // BaseActivity.onClick runs first; this branch only logs the event and opens
    // ClassificationQueryActivity.
    if (v.getId() == R.id.btn_category) {
      AnalyticsUtil.onEvent(context, "CLICK_WUNDERKAMMER_CATEGORY");
      Intent intent = new Intent(context, ClassificationQueryActivity.class);
      startActivity(intent);
    }
  }

  /**
   * 清空原来的列表，重新加载商品列表
   */
  public void reloadCommodities() {
    // Re-enables pulling, because an earlier load may have set the mode to DISABLED when no more
    // items came back.
    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    commodities.clear();
    loadCommodities("0");
  }

  @Override
  public void onRefresh(PullToRefreshBase refreshView) {
    if(commodities!=null&&commodities.size()>0){
      // The last item's commodityId is the cursor for the next page; with an empty list the first
      // page is requested again.
      loadCommodities(commodities.get(commodities.size() - 1).commodityId);
    } else {
      loadCommodities("0");
    }
  }

  /**
   * 加载商品列表数据
   * @param lastId 如果lastId为"0",说明是第一页
   */
  public void loadCommodities(String lastId) {
    // Each call runs a new task with lastId as its only parameter; onPrepare shows the loading
    // view, and onResult and onError both hide it and complete the pull.
    LoadCommoditiesTask task = new LoadCommoditiesTask();
    task.setContext(context);
    task.execute(lastId);
  }

  public final class LoadCommoditiesTask extends BaseAsyncTask<Context, String, String, String> {
    private String lastCommodityId;

    @Override
    public boolean onPrepare(Context context) {
      showLoadingView();
      return super.onPrepare(context);
    }

    /**
     * String... params:lastCommodityId
     */
    @Override
    public String doInBackground(String... params) throws Exception {
      lastCommodityId = params[0];
      // Passes the title extra, or an empty string when there is none, together with the cursor
      // and the fixed values 10 and 0.
      String response = ApiClient.getInstance(CommodityListActivity.this.context).getCommodityList(TextUtils.isEmpty(title) ? "" : title, lastCommodityId, 10, 0);
      return response;
    }

    @Override
    public boolean onResult(Context context, String defineResult) {
      // An empty response skips parsing and leaves the list and the empty view as they were, but
      // the pull is still completed below.
      if (!TextUtils.isEmpty(defineResult)) {
        CommodityListRoot commodityListRoot = JacksonUtil.getInstance().readValue(defineResult, CommodityListRoot.class);
        // Only a successful root with at least one commodity is appended. pageNo counts these
        // pages, so the first page (pageNo 0) logs no load-more event and the second logs pageNo
        // "1".
        if (commodityListRoot != null && commodityListRoot.success && commodityListRoot.commodities != null && commodityListRoot.commodities.size() > 0) {
          commodities.addAll(commodityListRoot.commodities);
          adapter.setData(commodities, true, true);
          if (pageNo > 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("pageNo", "" + pageNo);
            AnalyticsUtil.onEventWithParams(context, "CLICK_WUNDERKAMMER_PAGE_LOAD_MORE", map);
          }
          pageNo++;
        } else if (commodities != null && commodities.size() > 0) {
          // Nothing new arrived but items already exist, so the end is reached and pulling stays
          // off until reloadCommodities sets PULL_FROM_END again; an empty first page falls
          // through with pulling still on.
          ToastUtil.show(context, "没有更多商品了");
          listView.onRefreshComplete();
          listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // The empty view is shown only when the list holds no items after this result.
        if (commodities != null && commodities.size() > 0) {
          emptyView.setVisibility(View.GONE);
        } else {
          emptyView.setVisibility(View.VISIBLE);
        }
      }
      listView.onRefreshComplete();
      dimissLoadingView();
      return super.onResult(context, defineResult);
    }

    @Override
    public boolean onError(Context context, Exception e) {
      // On failure the list is left untouched; only the loading view and the pull indicator are
      // reset.
      dimissLoadingView();
      listView.onRefreshComplete();
      return super.onError(context, e);
    }
  }

  @Override
  public void onCommodityClick(CommodityModel item) {
    Map<String, String> map = new HashMap<String, String>();

    // Type "1" opens the native detail page. Type "2" logs an event and opens a web page built
    // from COMMODITY_WEB_URL_FORMAT and the commodityId. Both use request code 2385, whose
    // RESULT_OK reloads the list. Any other type does nothing.
    if (TextUtils.equals("1", item.type)) {
      CommodityDetailNewActivity.start(this, 2385, item.commodityId);
    } else if (TextUtils.equals("2", item.type)) {
      map.put("list_id", item.commodityId);
      AnalyticsUtil.onEventWithParams(context, "CLICK_WUNDERKAMMER_LIST", map);
      GoodsListWebViewActivity.launch(context, item.title, String.format(ApiClient.COMMODITY_WEB_URL_FORMAT, item.commodityId), 2385);
    }
  }

  @Override
  public void onCommodityViewed(CommodityModel item) {
  }

  @Override
  public void onTipsClick(HomeTipsModel articleTipsModel) {
    // tipsShown makes onActivityResult prompt again once after the test or disease screen returns;
    // tipsModel is kept for the logTipsHandled calls there.
    tipsShown = true;
    this.tipsModel = articleTipsModel;
    AnalyticsLogger.logTipsClick(context, articleTipsModel);
    showTizhiPrompt();
  }

  @Override
  public void onAction(Bundle args, String tag, int which) {
    // which 1 opens the test screen and 2 the disease screen, each for a result. For 3, when the
    // test is done but no disease is set, this only assigns diseases on application.currentUser
    // and saves nothing here.
    if (which == 1) {
      AnalyticsUtil.onEvent(context, "CLICK_TEST_TIZHI_FROM_ALERT");
      Intent intent = new Intent(context, TizhiEntranceActivity.class);
      intent.putExtra("home_init", false);
      startActivityForResult(intent, REQUEST_TIZHI_TEST);
    } else if (which == 2) {
      AnalyticsUtil.onEvent(context, "CLICK_CHOOSE_SYMPTOMS_ALERT");
      startActivityForResult(new Intent(context, ChronicDiseaseInformationActivity.class), REQUEST_CHRONIC_DISEASE);
    } else if (which == 3) {
      if (application.currentUser.isTestTizhi()) {
        if (!application.currentUser.isSetDisease()) {
          application.currentUser.diseases = "9999";
        }
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsUtil.onPageStart(context, PAGE_NAME);
  }

  @Override
  protected void onPause() {
    AnalyticsUtil.onPageEnd(context, PAGE_NAME);
    super.onPause();
  }

  /**
   * 体质测试提醒
   */
  private void showTizhiPrompt() {
    // The alert appears unless the test is done and a disease is set.
    if (!application.currentUser.isTestTizhi() || !(application.currentUser.isSetDisease())) {
      DialogUtil.showTizhiAlert(context, this);
    }
  }

  /**
   * Stays null until a tip is clicked, and is passed as it is to logTipsHandled in
   * onActivityResult.
   */
  HomeTipsModel tipsModel;

  /**
   * 是否点击过提示
   */
  private boolean tipsShown = false;

  /**
   * Counts non-empty pages loaded and is used only for the load-more event parameter.
   */
  private int pageNo = 0;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The list reloads only on RESULT_OK, but the repeat prompt check runs for any result code.
    if (requestCode == REQUEST_TIZHI_TEST) {
      if (resultCode == RESULT_OK) {
        AnalyticsLogger.logTipsHandled(context, tipsModel);
        reloadCommodities();
        setResult(RESULT_OK);
      }
      if (tipsShown) {
        // 用户未达成关联体质
        if (!application.currentUser.isTestTizhi() || !application.currentUser.isSetDisease()) {
          // 弹出关联提示
          showTizhiPrompt();
        }
        tipsShown = false;
      }
    } else if (requestCode == REQUEST_CHRONIC_DISEASE) {
      // Unlike the test branch, the disease screen reloads, sets RESULT_OK and logs for any result
      // code.
      reloadCommodities();
      setResult(RESULT_OK);
      AnalyticsLogger.logTipsHandled(context, tipsModel);
      if (tipsShown) {
        // 用户未达成关联体质
        if (!application.currentUser.isTestTizhi() || !application.currentUser.isSetDisease()) {
          // 弹出关联提示
          showTizhiPrompt();
        }
        tipsShown = false;
      }
    } else if (requestCode == 2385) {
      // 2385 is the request code used by the detail and web pages opened in onCommodityClick.
      if (resultCode == RESULT_OK) {
        reloadCommodities();
        setResult(RESULT_OK);
      }
    }
  }

}
