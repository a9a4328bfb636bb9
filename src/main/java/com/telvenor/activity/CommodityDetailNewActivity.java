/*
 * Shows one commodity's detail page: it loads the commodity by id, fills a scrolling header and a
 * tabbed expandable list (introduction, discussion, comments), and offers like, share and buy
 * actions. Loading runs in two steps. DetailLoadTask fetches and parses the commodity, builds the
 * introduction rows, creates both presenters and the tab counts, then starts CommentsLoadTask,
 * which fetches comments and discussion and binds the tab strips. The loading view closes only at
 * the end of that second task. Tab switches go through onTabChanged and switchTab, which point the
 * adapter and the pull-to-refresh list at the matching presenter and tab item before
 * refreshTabContent redraws. TabController keeps the header tab strip and the pinned top strip on
 * the same selection while the scroll listener decides which one is shown.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.activity.presenter.BasePresenter;
import com.telvenor.activity.presenter.CommentPresenter;
import com.telvenor.activity.presenter.DiscussPresenter;
import com.telvenor.activity.presenter.TabPresenter;
import com.telvenor.adapter.CommodityDetailAdapter;
import com.telvenor.bean.BaseTabItemBean;
import com.telvenor.bean.CommentBean;
import com.telvenor.bean.DiscussBean;
import com.telvenor.bean.IntroduceItemBean;
import com.telvenor.bean.IntroduceTabBean;
import com.telvenor.bean.TabCountBean;
import com.telvenor.data.ApiClient;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.fragement.YouZanGoodsFragment;
import com.telvenor.model.BaseRoot;
import com.telvenor.model.commodity.CommodityDetail;
import com.telvenor.model.commodity.CommodityDetailRoot;
import com.telvenor.model.plan.CommentModel;
import com.telvenor.model.usercomment.CommentRoot;
import com.telvenor.model.userdiscuss.DiscussRoot;
import com.telvenor.pulltorefresh.PullToRefreshBase;
import com.telvenor.pulltorefresh.PullToRefreshExpandableListView;
import com.telvenor.service.UploadService;
import com.telvenor.tae.TaeManager;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsLogger;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.PullRefreshUtil;
import com.telvenor.util.StringUtil;
import com.telvenor.view.CommodityDetailHeader;
import com.telvenor.view.GuideUserCustomizableView;
import com.telvenor.view.TabItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the like box's checked listener, the guide view's listener and both tab strips'
 * tab listener; button clicks arrive through onClick, which calls the base class handler first.
 */
public class CommodityDetailNewActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        GuideUserCustomizableView.OnGuideActionListener, TabItemView.OnTabChangeListener {
    private static final String TAG = LogUtil.getTag(CommodityDetailNewActivity.class);
    public static final String KEY_COMMODITY_REQUEST = "request_commodity";
    /**
     * Used as the first progress value in CommentsLoadTask so onProgressUpdate knows which JSON
     * follows; KEY_DISCUSS_REQUEST plays the same role for the discussion response.
     */
    public static final String KEY_COMMENT_REQUEST = "request_comment";
    public static final String KEY_DISCUSS_REQUEST = "requestDiscuss";
    /**
     * Read in initData; only a non-empty value replaces the default empty id, which is sent with
     * the detail request and used in the share link.
     */
    public static final String EXTRA_COMMODITY_ID = "commondity_id";
    public static final String EXTRA_SOS_ID = "sosid";

    /**
     * Private key, so only the four-argument start overload sets it; initData defaults it to 0,
     * the index onTabChanged treats as the introduction tab.
     */
    private static final String EXTRA_TAB_VIEW_INDEX = "tabViewIndex";
    private static final String PAGE_NAME_COMMODITY_DETAIL = "商品详情页";
    /**
     * Request codes matched in onActivityResult: REQUEST_CODE_COMMENT reloads comments,
     * REQUEST_CODE_DISCUSS refreshes whichever presenter backs the current tab, and
     * REQUEST_CODE_LOGIN with an OK result and data is left unhandled and is not forwarded to the
     * SDK.
     */
    public static final int REQUEST_CODE_COMMENT = 1000;
    public static final int REQUEST_CODE_LOGIN = 1002;
    public static final int REQUEST_CODE_DISCUSS = 1003;
    public static final int REQUEST_CODE_CONFIRM = 2385;

    @BindView(R.id.list_commodity)
    PullToRefreshExpandableListView commodityPullToRefreshListView;
    /**
     * The list inside the pull-to-refresh wrapper, taken in initViews; the header, adapter and
     * scroll listener are attached to it, not to the wrapper.
     */
    ExpandableListView detailListView;
    @BindView(R.id.top_tab_view)
    TabItemView topTabView;
    CommodityDetailHeader headerView;
    @BindView(R.id.check_like)
    CheckBox likeCheckBox;
    @BindView(R.id.btn_share)
    Button shareButton;
    @BindView(R.id.btn_buy)
    Button buyButton;
    @BindView(R.id.top_bar)
    View topBar;
    @BindView(R.id.view_line)
    View lineView;
    @BindView(R.id.text_left)
    TextView leftTextView;
    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.linear_bottom)
    LinearLayout bottomLinearLayout;
    @BindView(R.id.fragment_container)
    FrameLayout containerFrameLayout;
    @BindView(R.id.img_edit_discuss)
    ImageView editDiscussImageView;
    /**
     * Introduction rows rebuilt on each successful detail load and then copied into
     * introduceItem.items, so the same list is reused across reloads.
     */
    List<IntroduceItemBean> contentItems;
    CommodityDetailAdapter adapter;
    CommentModel commentModel;
    private String commodityId = "";
    private String sosId = "";
    /**
     * Server item id copied from the loaded commodity and used for the comment and discussion
     * requests and both presenters, whereas commodityId is the id the page was opened with.
     */
    String itemId;
    /**
     * Replaced on every showCommodity, so after a reload hideContainer resets the newest instance.
     */
    YouZanGoodsFragment youZanFragment;
    /**
     * While true, the next onCheckedChanged is swallowed as a programmatic change instead of being
     * uploaded; showCommodity sets it just before each setChecked.
     */
    private boolean suppressLikeEvent = true;
    FragmentManager fragmentManager;
    /**
     * Set on every onResume; buy events report the whole seconds elapsed since then.
     */
    private long pageStartTime = 0;



    /**
     * Shown like count, seeded from commodity.zan and moved by one on each user toggle without
     * waiting for the server.
     */
    int likeCount = 0;
    TabController tabController;
    /**
     * topBarHeight and switchLayoutHeight are measured on the first scroll event that sees a
     * non-zero height and cached after that; imageHeight is re-read on every scroll event.
     */
    int topBarHeight = 0;
    int switchLayoutHeight = 0;
    int imageHeight = 0;
    /**
     * The tab item the adapter draws from; set by switchTab, by the introduction build in
     * DetailLoadTask and by the presenters' replace callbacks.
     */
    private BaseTabItemBean currentTabItem;
    /**
     * Makes the item-view event in showCommodity fire once per activity instance rather than on
     * every reload.
     */
    private boolean firstLoad = true;
    private IntroduceTabBean introduceItem;
    private CommentBean commentItem;
    private DiscussBean discussItem;
    private CommentRoot commentRoot;
    private DiscussRoot discussRoot;
    private DiscussPresenter discussDialog;
    /**
     * Labels and counts for both tab strips; rebuilt in DetailLoadTask.onSuccess and later updated
     * from comment and discussion results, null before that first callback.
     */
    private TabCountBean tabModel;
    private int initialTabIndex = 0;
    private CommentPresenter commentDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: ButterKnife must bind before initViews touches the views, and initData
        // must set commodityId and sosId before loadCommodity starts the request.
        super.onCreate(savedInstanceState);
        setFinishScrollLeft(false);
        setContentView(R.layout.activity_commodity_new);
        ButterKnife.bind(this);
        initData();
        initViews();
        loadCommodity();
    }

    public void initData() {
        // Empty extras are ignored, so commodityId and sosId stay empty strings rather than null.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_COMMODITY_ID))) {
            commodityId = getIntent().getStringExtra(EXTRA_COMMODITY_ID);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_SOS_ID))) {
            sosId = getIntent().getStringExtra(EXTRA_SOS_ID);
        }
        initialTabIndex = getIntent().getIntExtra(EXTRA_TAB_VIEW_INDEX, 0);
        commentModel = new CommentModel();
        contentItems = new ArrayList<>();
    }

    private CommodityDetail commodity;

    public void initViews() {
        topTabView.setVisibility(View.GONE);
        likeCheckBox.setOnCheckedChangeListener(this);
        shareButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        leftTextView.setOnClickListener(this);
        // Header and adapter go onto the inner ExpandableListView; the TabController built at the
        // end needs headerView to exist already.
        detailListView = commodityPullToRefreshListView.getRefreshableView();
        PullRefreshUtil.setup(commodityPullToRefreshListView);
        // Returning true consumes group clicks, so taps don't collapse a group; expandAllGroups is
        // what opens the groups.
        detailListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        //detailListView header
        headerView = new CommodityDetailHeader(context);
        detailListView.addHeaderView(headerView);


        adapter = new CommodityDetailAdapter(context, null);
        detailListView.setAdapter(adapter);
        detailListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Starts in the same state updateTopBarAlpha(0) produces: transparent bar and divider,
        // white back icon without a label and a fully transparent title. mutate() keeps the alpha
        // change from reaching other views that share the drawable.
        topBar.getBackground().mutate().setAlpha(0);
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back_white, 0, 0, 0);
        leftTextView.setTextColor(Color.argb(255, 255, 255, 255));
        leftTextView.setText("");
        lineView.getBackground().mutate().setAlpha(0);
        titleTextView.setTextColor(Color.argb(0, 0, 0, 0));
        topBar.setVisibility(View.VISIBLE);
        editDiscussImageView.setOnClickListener(this);
        // Arguments are the header's tab strip first and topTabView second, so inside
        // TabController the field topTab holds the header strip and headerTab holds topTabView.
        tabController = new TabController(headerView.getHeaderTabView(), topTabView);

    }

    /**
     * Pushes the loaded commodity into the goods fragment, the like box, the buy label, the header
     * and the scroll listener; returns at once while commodity is null, and runs again on each
     * reload.
     */
    private void showCommodity() {
        if (commodity != null) {
            // The goods fragment is placed behind an invisible container, so the shop-type-1 buy
            // path only has to call showContainer.
            containerFrameLayout.setVisibility(View.INVISIBLE);
            youZanFragment = YouZanGoodsFragment.newInstance(commodity.goodsUrl,
                    commodity.js,
                    commodity.regular, commodity.itemId);

            fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_container, youZanFragment);
            // showCommodity is reached from an async task callback, possibly after the activity
            // state was saved, where a plain commit would throw IllegalStateException.
            ft.commitAllowingStateLoss();
            if (firstLoad) {
                Map<String, String> params = new HashMap<>();
                params.put("item_id", commodity.itemId);
                AnalyticsUtil.logEvent(context, "CLICK_WUNDERKAMMER_ITEM", params, true);
                firstLoad = false;
            }
            if (!TextUtils.isEmpty(commodity.zan)) {
                // zan must parse as an int or Integer.valueOf throws NumberFormatException; an
                // empty value leaves the previous count and label in place.
                likeCount = Integer.valueOf(commodity.zan);
                likeCheckBox.setText("喜欢 " + commodity.zan);
            }
            // The flag is set before setChecked, so if the box actually changes state the listener
            // consumes the flag instead of uploading a like or unlike. The flag is set only when
            // setChecked will really change the box, so the listener always consumes it and the
            // user's next tap counts.
            if (TextUtils.equals("1", commodity.hasZan)) {
                suppressLikeEvent = !likeCheckBox.isChecked();
                likeCheckBox.setChecked(true);
            } else {
                suppressLikeEvent = likeCheckBox.isChecked();
                likeCheckBox.setChecked(false);
            }

            // Shop type 1 labels the button for the embedded purchase page; any other type labels
            // it as a direct link, matching the two branches in onClick.
            if (TextUtils.equals(commodity.shopType, "1")) {
                buyButton.setText("去购买");
            } else {
                buyButton.setText("直达链接");
            }

            bottomLinearLayout.setVisibility(View.VISIBLE);
            headerView.bind(commodity, sosId, this);
            // setOnScrollListener replaces the listener set by an earlier load, so reloads don't
            // stack listeners.
            detailListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int headerViewHeight = headerView.getHeight();
                    if (topBarHeight == 0) {
                        topBarHeight = topBar.getHeight();
                    }
                    if (switchLayoutHeight == 0) {
                        switchLayoutHeight = headerView.getSwitchLayoutHeight();
                    }
                    imageHeight = headerView.getImageHeight();
                    if (headerViewHeight != 0) {
                        //header上移距离不小于(header高度-TopBar高度-SwitchLayout高度)时显示顶部Tab
                        if (-headerView.getTop() >= headerViewHeight - topBarHeight - switchLayoutHeight) {
                            if (topTabView.getVisibility() == View.GONE) {
                                topTabView.setVisibility(View.VISIBLE);
                                tabController.setCurrentTabId(tabController.getHeaderTabId());
                            }
                        } else {
                            if (topTabView.getVisibility() == View.VISIBLE) {
                                topTabView.setVisibility(View.GONE);
                                tabController.setCurrentTabId(tabController.getTopTabId());
                            }
                        }
                    }
                    // The header's top is zero or negative while scrolling up, hence Math.abs.
                    // Example: imageHeight 600 and top -300 give 255*-300/600 = -127.5, truncated
                    // to -127, so alpha 127; top -700 gives 297, which updateTopBarAlpha treats as
                    // fully opaque.
                    int alpha = (int) ((255.0F * headerView.getTop()) / imageHeight);
                    updateTopBarAlpha(Math.abs(alpha));
                }
            });
        }
    }

    public void showContainer() {
        // Only changes visibility; the fragment was already placed by showCommodity.
        containerFrameLayout.setVisibility(View.VISIBLE);
    }

    public void hideContainer() {
        // INVISIBLE keeps the container laid out and the fragment attached; resetToJsPage is only
        // called once a fragment has been created.
        containerFrameLayout.setVisibility(View.INVISIBLE);
        if (youZanFragment != null) {
            youZanFragment.resetToJsPage();
        }
    }


    public void updateTopBarAlpha(int alpha) {
        // 0 gives the transparent state and values above 255 the opaque one; values between fade
        // the bar and divider in while the text goes from white toward black.
        if (alpha != 0) {
            if (alpha > 255) {
                topBar.getBackground().mutate().setAlpha(255);
                leftTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
                leftTextView.setTextColor(Color.argb(255, 0, 0, 0));
                leftTextView.setText("返回");
                lineView.getBackground().mutate().setAlpha(255);
                titleTextView.setTextColor(Color.argb(255, 0, 0, 0));
            } else {
                topBar.getBackground().mutate().setAlpha(alpha);
                lineView.getBackground().mutate().setAlpha(alpha);
                // Text grey level is 255-alpha, so alpha 200 gives grey 55.
                titleTextView.setTextColor(Color.argb(255, 255 - alpha, 255 - alpha, 255 - alpha));
                leftTextView.setTextColor(Color.argb(255, 255 - alpha, 255 - alpha, 255 - alpha));
                // The back control switches at alpha 128: alpha 127 leaves 128 and keeps the white
                // icon without text, alpha 128 leaves 127 and shows the dark icon with its label.
                if (255 - alpha > 127) {
                    leftTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back_white, 0, 0, 0);
                    leftTextView.setText("");
                } else {
                    leftTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
                    leftTextView.setText("返回");
                }
            }
        } else {
            topBar.getBackground().mutate().setAlpha(0);
            leftTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back_white, 0, 0, 0);
            leftTextView.setTextColor(Color.argb(255, 255, 255, 255));
            leftTextView.setText("");
            lineView.getBackground().mutate().setAlpha(0);
            titleTextView.setTextColor(Color.argb(0, 0, 0, 0));
        }
    }

    /**
     * 刷新Tab列表Adapter
     */
    public void refreshTabContent() {
        //更新标签对应的内容
        if (adapter != null) {
            // Does nothing until initViews has created the adapter. Groups are expanded after
            // every swap because consumed group clicks could not open them.
            adapter.setTabItem(currentTabItem);
            expandAllGroups();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Consumes the one-shot flag set by showCommodity so a programmatic setChecked is not
        // uploaded as a user like.
        if (suppressLikeEvent) {
            suppressLikeEvent = false;
        } else {
            //1为喜欢
            int type = 0;
            // type 1 likes and 0 unlikes; the count and label change even when no item id is
            // known, but only a loaded commodity with an item id leads to an upload.
            if (isChecked) {
                likeCount++;
                type = 1;
            } else {
                likeCount--;
            }
            likeCheckBox.setText("喜欢 " + likeCount);
            if (commodity != null && !TextUtils.isEmpty(commodity.itemId)) {
                if (type == 1) {
                    Map<String, String> params = new HashMap<>();
                    params.put("item_id", commodity.itemId);
                    AnalyticsUtil.logEvent(context, "CLICK_WUNDERKAMMER_ITEM_LIKE", params);
                }
                // The request goes to UploadService as a started service, so the upload is not run
                // inside this activity.
                Intent service = new Intent(context, UploadService.class);
                service.putExtra("type", type);
                service.putExtra("likeType", "100");
                service.putExtra("upload", "postOrDeleteSymptomMethodZan");
                service.putExtra("commentId", commodity.itemId);
                context.startService(service);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // 按返回键时先关闭显示中的购买页
        if (keyCode == KeyEvent.KEYCODE_BACK && containerFrameLayout.getVisibility() == View.VISIBLE) {
            hideContainer();
            discussDialog.dismiss();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_refresh:
                // Calls the base class's onLoadSuccess before reloading; reload re-runs
                // DetailLoadTask, which in turn starts CommentsLoadTask.
                onLoadSuccess();
                reload();
                break;
            case R.id.text_left:
                finish();
                break;
            case R.id.btn_share:
                shareCommodity();

                break;
            case R.id.btn_buy:
                if (commodity != null) {
                    if (TextUtils.equals(commodity.shopType, "1")) {
                        Map<String, String> params = new HashMap<>();
                        params.put("item_id", commodity.itemId);
                        // time_spend is whole seconds since the last onResume: resumed at 10,000
                        // ms and tapped at 47,500 ms gives 37.
                        params.put("time_spend", String.valueOf((System.currentTimeMillis() - pageStartTime) / 1000));
                        AnalyticsUtil.logEvent(context, "CLICK_WUNDERKAMMER_ITEM_BUY", params, true);
                        showContainer();
                    } else {
                        // Without numIId this branch does nothing; both trade callbacks are empty,
                        // so success or failure leaves the page unchanged.
                        if (!TextUtils.isEmpty(commodity.numIId)) {
                            Map<String, String> params = new HashMap<>();
                            params.put("item_id", commodity.itemId);
                            params.put("time_spend", String.valueOf((System.currentTimeMillis() - pageStartTime) / 1000));
                            AnalyticsUtil.logEvent(context, "CLICK_WUNDERKAMMER_ITEM_BUY", params, true);
                            TaeManager.getInstance().openItem(CommodityDetailNewActivity.this, commodity.numIId, new TaeManager.TradeCallback() {
                                @Override
                                public void onSuccess(TradeResult tradeResult) {
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.img_edit_discuss:
                // discussDialog is created in DetailLoadTask.onSuccess; the edit image is made
                // visible only when switchTab selects the discussion tab.
                discussDialog.show(bottomLinearLayout, false);
                break;
            default:
                break;
        }
    }

    public void shareCommodity() {
        // Share text is the fixed prefix, then the title and a dash separator when a title exists,
        // then the recommendation: title A and recommendation B end in "A — B", only B ends in
        // "B". The link uses commodityId, not itemId, and nothing happens before a commodity has
        // loaded.
        if (commodity != null) {
            String urlString = String.format(ApiClient.SHARE_URL_FORMAT, commodityId);
            StringBuilder builder = new StringBuilder("过日子推荐：");
            if (!TextUtils.isEmpty(commodity.title)) {
                builder.append(commodity.title);
                builder.append(" — ");
            }

            if (!TextUtils.isEmpty(commodity.tuijian)) {
                builder.append(commodity.tuijian);
            }
            Map<String, String> params = new HashMap<>();
            params.put("item_id", commodity != null ? commodity.itemId : "");
            new ShareDialogFragment.ShareBuilder(context).setTitle(builder.toString()).setText(builder.toString()).setUrl(urlString).setImage(R.drawable.icon1).setImageAndExtras("CLICK_WUNDERKAMMER_ITEM_SHARE", params, true).build().show(getSupportFragmentManager(), ShareDialogFragment.tag);
        }
    }

    @Override
    public void onGuideAction() {
        // Reads commodity.itemId, so it needs a loaded commodity.
        AnalyticsLogger.logItemAction(context, commodity.itemId, "item");
    }

    @Override
    public void onGuideDismissed() {
        // Refreshes the header and reloads the whole page through DetailLoadTask.
        headerView.refresh();
        reload();
    }

    @Override
    public void onTabChanged(View v, int tabId) {
        // Ids 0, 1 and 2 map to introduction, discussion and comments; the introduction has no
        // presenter and no pulling, comments only load more from the end. Any other id still syncs
        // the strips and redraws with the previous item.
        if (tabId == 0) {//介绍
            switchTab(false, null, PullToRefreshBase.Mode.DISABLED, introduceItem);
        } else if (tabId == 1) {//讨论
            // Reads commodity, so the discussion tab needs a loaded commodity.
            AnalyticsLogger.logItemClick(context, commodity.itemId, "100", commodity.title);
            switchTab(true, discussDialog, PullToRefreshBase.Mode.BOTH, discussItem);
        } else if (tabId == 2) {//评论
            switchTab(false, commentDialog, PullToRefreshBase.Mode.PULL_FROM_END, commentItem);
        }
        //两个tab模块保持一致
        tabController.selectTab(tabId);

        //刷新Tab对应的数据内容
        refreshTabContent();
    }

    /**
     * 切换Tab标签
     *
     * @param showDiscuss  是否显示编辑按钮
     * @param presenter    加载所需的Presenter
     * @param loadMode     列表的刷新模式
     * @param currentModel 当前的Tab标签GroupMenu
     */
    private void switchTab(boolean showDiscuss, TabPresenter presenter,
                           PullToRefreshBase.Mode loadMode, BaseTabItemBean currentModel) {
        if (showDiscuss) {
            editDiscussImageView.setVisibility(View.VISIBLE);
        } else {
            editDiscussImageView.setVisibility(View.GONE);
        }
        // The adapter gets the presenter even when it is null, but the load listener is only
        // replaced for a real presenter; on the introduction tab the previous listener stays
        // attached while Mode.DISABLED stops pulls from reaching it.
        adapter.setDataSource(presenter);
        if (presenter != null) {
            commodityPullToRefreshListView.setLoadListener(presenter);
        }
        commodityPullToRefreshListView.setMode(loadMode);
        // Only records the item; the caller must call refreshTabContent to show it.
        currentTabItem = currentModel;
    }

    public void loadCommodity() {
        // onCreate and reload both start here; DetailLoadTask then starts CommentsLoadTask, so one
        // call refreshes commodity, comments and discussion.
        DetailLoadTask commodityLoadTask = new DetailLoadTask();
        commodityLoadTask.setContext(context);
        commodityLoadTask.execute();
    }

    private void loadCommentsAndDiscuss() {
        CommentsLoadTask commentsLoadTask = new CommentsLoadTask();
        commentsLoadTask.setContext(context);
        commentsLoadTask.execute();
    }

    /**
     * Started from DetailLoadTask.onSuccess, which must already have created tabModel and both
     * presenters, since onSuccess here writes to all three.
     */
    public final class CommentsLoadTask extends BaseAsyncTask<Context, String, String, String> {
        @Override
        public boolean onPreExecute(Context context) {
            return super.onPreExecute(context);
        }

        @Override
        public String runInBackground(String... params) throws Exception {

            // With no itemId neither request runs, commentRoot and discussRoot keep what earlier
            // loads left (null on a first load), and the tabs are still bound.
            if (!TextUtils.isEmpty(itemId)) {
                // Each response is published as a key and JSON pair so onProgressUpdate can parse
                // it into the matching root.
                publishProgress(KEY_COMMENT_REQUEST, ApiClient.getInstance(CommodityDetailNewActivity.this.context).getComments(itemId, 0, 10, 1, "100"));
                publishProgress(KEY_DISCUSS_REQUEST, ApiClient.getInstance(CommodityDetailNewActivity.this.context).getDiscuss(itemId, 100, 0));
            }
            return "";
        }

        @Override
        public boolean onProgressUpdate(Context context, String... values) {
            // values[0] is the key and values[1] the JSON; an unknown key is ignored.
            if (TextUtils.equals(values[0], KEY_COMMENT_REQUEST)) {
                commentRoot = JacksonUtil.getInstance().readValue(values[1], CommentRoot.class);
            } else if (TextUtils.equals(values[0], KEY_DISCUSS_REQUEST)) {
                discussRoot = JacksonUtil.getInstance().readValue(values[1], DiscussRoot.class);
            }
            return super.onProgressUpdate(context, values);
        }

        @Override
        public boolean onSuccess(Context context, String s) {
            if (commentRoot != null && commentRoot.isSuccess) {
                commentItem = new CommentBean(commentRoot.comments);
                commentItem.type = BaseTabItemBean.TabItemTypeEnum.COMMENT;
                if (commentRoot.comments != null) {
                    // The comment total from this response overwrites the count DetailLoadTask
                    // took from the commodity.
                    tabModel.commentCount = commentRoot.comments.commentTotal;
                    tabModel.commentScore = commentRoot.comments.commentScore;
                }
                commentDialog.setRoot((BaseRoot) commentRoot);
            }
            if (discussRoot != null) {
                discussItem = new DiscussBean(discussRoot.discussList);
                discussItem.type = BaseTabItemBean.TabItemTypeEnum.DISCUSS;
                discussDialog.setExposeList(discussRoot.exposeList);
                discussDialog.setDiscussRoot(discussRoot);
                discussDialog.setRoot((BaseRoot) discussRoot);
            }

            // The strips are bound here, after both responses, so selecting initialTabIndex
            // happens only once counts exist; the loading view shown by DetailLoadTask closes here
            // too.
            tabController.bindTabs(tabModel);
            tabController.selectTab(initialTabIndex);
            refreshTabContent();
            dimissLoadingView();
            return super.onSuccess(context, s);
        }

        @Override
        public boolean onFailure(Context context, Exception e) {
            dimissLoadingView();
            onLoadFailure(CommodityDetailNewActivity.this);
            return super.onFailure(context, e);
        }
    }

    /**
     * Keeps the two tab strips on the same selected index. selectTab calls setCurrentItem(tabId,
     * false) on one strip and the one-argument form on the other, and currentTabId decides which
     * gets which.
     */
    class TabController {

        private int currentTabId;
        TabItemView topTab;
        TabItemView headerTab;

        public TabController(TabItemView topTab, TabItemView headerTab) {
            this.topTab = topTab;
            this.headerTab = headerTab;
            // Starts as the id of the first argument, the header's strip as passed from initViews.
            currentTabId = topTab.getId();
        }

        public void bindTabs(TabCountBean tabCountBean) {
            // Both strips get the same counts and report changes to the activity's onTabChanged;
            // called again whenever counts change.
            topTab.setAlwaysHide(false);
            topTab.setData(tabCountBean);
            topTab.setOnTabChangeListener(CommodityDetailNewActivity.this);

            headerTab.setAlwaysHide(false);
            headerTab.setData(tabCountBean);
            headerTab.setOnTabChangeListener(CommodityDetailNewActivity.this);
        }

        public int getTopTabId() {
            return topTab.getId();
        }

        public int getHeaderTabId() {
            return headerTab.getId();
        }

        public void selectTab(int tabId) {
            // If currentTabId matches neither R.id.top_tab_view nor R.id.header_tab_view, neither
            // strip is updated.
            switch (currentTabId) {
                case R.id.top_tab_view:
                    topTab.setCurrentItem(tabId, false);
                    headerTab.setCurrentItem(tabId);
                    break;
                case R.id.header_tab_view:
                    topTab.setCurrentItem(tabId);
                    headerTab.setCurrentItem(tabId, false);
                    break;
            }
        }

        public void setCurrentTabId(int tabId) {
            currentTabId = tabId;
        }
    }

    private final class DetailLoadTask
            extends BaseAsyncTask<Context, Integer, String, String> {
        @Override
        public boolean onPreExecute(Context context) {
            // The loading view stays up through CommentsLoadTask and is closed at its end, or on
            // failure of either task.
            showLoadingView();
            return super.onPreExecute(context);
        }

        @Override
        public String runInBackground(Integer... params) throws Exception {
            String response = ApiClient.getInstance(CommodityDetailNewActivity.this.context).getCommodityDetail(commodityId, sosId);
            // An empty response is replaced by StringUtil.DEFAULT_RESULT so the parser in
            // onSuccess gets a non-empty string.
            if (TextUtils.isEmpty(response)) {
                response = StringUtil.DEFAULT_RESULT;
            }
            return response;
        }

        @Override
        public boolean onSuccess(Context context, String s) {
            CommodityDetailRoot root = JacksonUtil.getInstance().readValue(s,
                    CommodityDetailRoot.class);
            // On a failed or empty root the previous commodity and introduction are kept (none on
            // a first load), yet the rest of onSuccess still runs.
            if (root != null && root.success && root.shangpin != null) {
                commodity = root.shangpin;
                itemId = commodity.itemId;
                if (commodity.contentImg != null && commodity.contentImg.length > 0) {
                    contentItems.clear();
                    for (int i = 0; i < commodity.contentImg.length; i++) {
                        IntroduceItemBean itemBean = new IntroduceItemBean();
                        itemBean.content = commodity.contentImg[i];
                        itemBean.titleType = CommodityDetailAdapter.CommodityTitleType.IMG;
                        contentItems.add(itemBean);
                    }
                    //如果商品介绍图片为空字符串，则加载网络资源
                    if (contentItems.size() == 1 && TextUtils.isEmpty(contentItems.get(0).content)) {
                        contentItems.clear();
                        // 网页
                        IntroduceItemBean webViewItem = new IntroduceItemBean();
                        // Reads application.currentUser.uid, so a current user must be set when
                        // the introduction falls back to the web page.
                        webViewItem.content = ApiClient.getInstance(context).getCommodityWebUrl(commodity.itemId, sosId, application.currentUser.uid);
                        webViewItem.titleType = CommodityDetailAdapter.CommodityTitleType.WEBVIEW;
                        contentItems.add(webViewItem);
                    }
                } else {
                    contentItems.clear();
                    // 网页
                    IntroduceItemBean webViewItem = new IntroduceItemBean();
                    webViewItem.content = ApiClient.getInstance(context).getCommodityWebUrl(commodity.itemId, sosId, application.currentUser.uid);
                    webViewItem.titleType = CommodityDetailAdapter.CommodityTitleType.WEBVIEW;
                    contentItems.add(webViewItem);
                }
                // Tab标签的model与GroupMenu分开
                introduceItem = new IntroduceTabBean();
                introduceItem.type = BaseTabItemBean.TabItemTypeEnum.INTRODUCE;
                introduceItem.items.addAll(contentItems);
                currentTabItem = introduceItem;
            }
            // showCommodity returns at once if commodity is still null.
            showCommodity();
            // tabModel is rebuilt on each load, dropping counts written by earlier comment and
            // discussion results.
            tabModel = new TabCountBean("商品介绍", "商品讨论", "商品评价");
            if (commodity != null) {
                itemId = commodity.itemId;
                tabModel.discussVisible = commodity.isShowDiscuss();
                tabModel.discussCount = commodity.discussCount;
                tabModel.commentCount = commodity.commentCount;
            }
            // Both presenters must exist before loadCommentsAndDiscuss, whose onSuccess calls
            // setRoot on each; a new pair is created on every load.
            initDiscussDialog();
            initCommentDialog();
            loadCommentsAndDiscuss();
            return super.onSuccess(context, s);
        }

        @Override
        public boolean onFailure(Context context, Exception e) {
            dimissLoadingView();
            onLoadFailure(CommodityDetailNewActivity.this);
            return super.onFailure(context, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK && data != null) {
            // 不做处理
        } else if (requestCode == 9001) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                headerView.refresh();
                reload();

                AnalyticsLogger.logItemUpdate(context, commodity.itemId, "item");
            }
        } else if (requestCode == 9002) {
            setResult(RESULT_OK);
            headerView.refresh();
            reload();
            AnalyticsLogger.logItemUpdate(context, commodity.itemId, "item");
        } else if (requestCode == REQUEST_CODE_COMMENT) {
            if (resultCode == RESULT_OK) {
                // Reloads comments through the comment presenter and reports OK to the caller.
                commentDialog.reloadByType(2);
                setResult(RESULT_OK);
            }
        } else if (requestCode == REQUEST_CODE_DISCUSS) {
            if (resultCode == RESULT_OK) {
                // Refreshes the presenter behind the current tab; on the introduction tab nothing
                // is refreshed but the OK result is still set.
                if (currentTabItem instanceof DiscussBean) {
                    discussDialog.refresh();
                } else if (currentTabItem instanceof CommentBean) {
                    commentDialog.refresh();
                }
                setResult(RESULT_OK);
            }
        } else {
            // Codes not handled above, including a login result that was not OK or came without
            // data, go to the trade SDK's CallbackContext when data is present.
            if (data != null) {
                CallbackContext.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void reload() {
        loadCommodity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on each resume, so time_spend counts from the latest return to this page.
        pageStartTime = System.currentTimeMillis();
        AnalyticsUtil.onPageResume(context, PAGE_NAME_COMMODITY_DETAIL);
    }

    @Override
    protected void onPause() {
        AnalyticsUtil.onPagePause(context, PAGE_NAME_COMMODITY_DETAIL);
        super.onPause();

    }

    /**
     * This and the Fragment overload send no sosid, so sosId stays empty; only the Context
     * overload passes one.
     */
    public static void start(FragmentActivity activity, int requestCode, String commodityId) {
        Intent intent = new Intent(activity, CommodityDetailNewActivity.class);
        intent.putExtra(EXTRA_COMMODITY_ID, commodityId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the fragment's startActivityForResult, so the result goes to the fragment's
     * onActivityResult.
     */
    public static void start(Fragment fragment, int requestCode, String commodityId) {
        Intent intent = new Intent(fragment.getActivity(), CommodityDetailNewActivity.class);
        intent.putExtra(EXTRA_COMMODITY_ID, commodityId);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses startActivity, so the caller gets no request code and no result back.
     */
    public static void start(Context context, String commodityId, String sosid) {
        Intent intent = new Intent(context, CommodityDetailNewActivity.class);
        intent.putExtra(EXTRA_COMMODITY_ID, commodityId);
        intent.putExtra(EXTRA_SOS_ID, sosid);
        context.startActivity(intent);
    }

    /**
     * start with tab view index
     *
     * @param activity     caller
     * @param requestCode  request code for the result
     * @param commodityId  commodity id
     * @param tabViewIndex tab selected after loading
     */
    public static void start(FragmentActivity activity, int requestCode, String commodityId, int tabViewIndex) {
        // Sets the tab index that CommentsLoadTask.onSuccess selects once the tabs are bound.
        Intent intent = new Intent(activity, CommodityDetailNewActivity.class);
        intent.putExtra(EXTRA_COMMODITY_ID, commodityId);
        intent.putExtra(EXTRA_TAB_VIEW_INDEX, tabViewIndex);
        activity.startActivityForResult(intent, requestCode);
    }

    private void expandAllGroups() {
        if (adapter != null) {
            // Reads the group count on each pass, so it opens every group the adapter reports
            // after the latest setTabItem.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                detailListView.expandGroup(i);
            }
        }
    }



    private void initDiscussDialog() {
        // The title falls back to an empty string when no commodity has loaded.
        discussDialog = new DiscussPresenter(context, itemId, "100", commodity != null ? commodity.title : "");
        discussDialog.setOnLoadListener(new BasePresenter.OnLoadListener() {
            @Override
            public void onLoad(int type) {
                // Types 2, 6 and 4 all refresh; 5 replaces the discussion tab item and makes it
                // current; 8 appends to the adapter.
                if (type == 2) {
                    discussDialog.refresh();
                } else if (type == 6) {
                    discussDialog.refresh();
                } else if (type == 4) {
                    discussDialog.refresh();
                } else if (type == 5) {
                    discussRoot = (DiscussRoot) discussDialog.getResult();
                    if (discussRoot != null) {
                        discussItem = new DiscussBean(discussRoot.discussList);
                        discussItem.type = BaseTabItemBean.TabItemTypeEnum.DISCUSS;
                        currentTabItem = discussItem;
                        discussDialog.setExposeList(discussRoot.exposeList);
                        // The count comes from the commodity loaded earlier, not from the new
                        // result, so commodity must be non-null here.
                        tabModel.setDiscussCount(commodity.discussCount);
                    }
                    // Runs after type 5 even when the result is null, redrawing with the item
                    // already current.
                    tabController.bindTabs(tabModel);
                    refreshTabContent();
                } else if (type == 8) {
                    discussRoot = (DiscussRoot) discussDialog.getResult();
                    if (discussRoot != null) {
                        adapter.appendDiscuss(discussRoot.discussList);
                    }
                }
            }
        });
    }

    private void initCommentDialog() {
        commentDialog = new CommentPresenter(context, itemId, "100");
        commentDialog.setOnLoadListener(new BasePresenter.OnLoadListener() {
            @Override
            public void onLoad(int type) {
                // Codes here differ from the discussion presenter: 5 appends and 4 replaces, the
                // reverse of what 5 does in initDiscussDialog.
                if (type == 5) {
                    commentRoot = (CommentRoot) commentDialog.getResult();
                    if (commentRoot != null && commentRoot.comments != null) {
                        adapter.appendComments(commentRoot.comments.list);
                    }
                } else if (type == 4) {
                    commentRoot = (CommentRoot) commentDialog.getResult();
                    if (commentRoot != null) {
                        commentItem = new CommentBean(commentRoot.comments);
                        commentItem.type = BaseTabItemBean.TabItemTypeEnum.COMMENT;
                        commentItem.page = commentDialog.getPage();
                        currentTabItem = commentItem;
                        if (commentRoot.comments != null) {
                            // Score, star total and comment total come from the new result, unlike
                            // the discussion path, which reuses the commodity's count.
                            tabModel.setCommentStats(commentRoot.comments.commentScore, commentRoot.comments.starTotal, commentRoot.comments.commentTotal);
                        }
                    }
                    tabController.bindTabs(tabModel);
                    refreshTabContent();
                }
            }
        });
    }
}
