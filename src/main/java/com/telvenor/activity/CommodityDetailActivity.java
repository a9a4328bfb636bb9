/*
 * Shows one commodity's detail page. onCreate reads the commodity id and optional sos id from the
 * intent and starts LoadDetailTask, whose parsed result becomes commodityDetail before initViews
 * binds the views and noteFragmentStateNotSaved fills them, builds the web detail and comment
 * fragments and adds both to one container. The inline and floating TabItemView bars switch
 * between those fragments through onTabChanged, and onScrolled decides which bar is visible. Like,
 * share and buy read commodityDetail, so they return early until a load has succeeded; buying
 * opens YouZanActivityGoods or runs BuyItemTask to pass an open item id to TaeManager.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.ImagePagerAdapter;
import com.telvenor.data.ApiClient;
import com.telvenor.fragement.CommentFragment;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.fragement.WebViewFragment;
import com.telvenor.model.TaoBaoItemDetail;
import com.telvenor.model.commodity.CommodityDetail;
import com.telvenor.model.commodity.CommodityDetailRoot;
import com.telvenor.service.UploadService;
import com.telvenor.tae.TaeManager;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsLogger;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.ImageOptions2;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.view.CirclePageIndicator;
import com.telvenor.view.CustomScrollView;
import com.telvenor.widget.FixViewPager;
import com.telvenor.view.FixedLinearLayout;
import com.telvenor.view.GuideUserCustomizableView;
import com.telvenor.view.HFScrollView;
import com.telvenor.view.TabItemView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情
 */
@Deprecated
public class CommodityDetailActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, ImagePagerAdapter.ImageClickListener,
		HFScrollView.OnScrollListener, TabItemView.OnTabChangeListener {
	private final static String TAG = LogUtil.getTag(CommodityDetailActivity.class);

	public static final int REQUEST_CODE_BIG_IMAGE = 1000;
	/**
	 * Evaluates to 1000 + 1385 = 2385, so it cannot clash with REQUEST_CODE_BIG_IMAGE.
	 */
	public static final int REQUEST_CODE_OTHER=REQUEST_CODE_BIG_IMAGE+1385;

	public static final String EXTRA_COMMODITY_ID = "commondity_id";

	public static final String EXTRA_SOS_ID = "sosid";

	private FragmentManager fragmentManager;
	private WebViewFragment detailFragment;
	private CommentFragment reviewFragment;


	private static final String PAGE_NAME = "商品详情页";
	private TabItemView switchLayout;
	private CheckBox likeCheckBox;
	private Button shareButton;
	private Button buyButton;
	private int screenWidth;
	private TextView titleText;
	private TextView contentText;
	private TextView salesPriceText;
	private TextView originalPriceText;
	private TextView symbolText;
	private ImageView shopIcon;
	private TextView shopNameText;
	private FixViewPager imagePager;
	private GuideUserCustomizableView guideView;
	private CirclePageIndicator pageIndicator;
	/**
	 * Set to true just before each programmatic setChecked so onCheckedChanged can skip that one
	 * callback. It starts true, so the first callback is swallowed if no programmatic change has
	 * run yet.
	 */
	private boolean suppressLikeEvent = true;
	/**
	 * Defaults to "" rather than null, so the load task and the share URL still get a string when
	 * the intent has no extra.
	 */
	private String commodityId = "";
	private String sosId = "";
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private CommodityDetail commodityDetail;

	private FixedLinearLayout tagsLayout;

	private CustomScrollView scrollView;
	/**
	 * Filled in onWindowFocusChanged. It is the inline bar's top within its parent, compared with
	 * the scroll offset in onScrolled.
	 */
	private int switchLayoutTop;
	private TabItemView suspendSwitchLayout;
	private int switchLayoutHeight;

	/**
	 * Reset in onResume, so the buy event's time_spend counts seconds since the page last came to
	 * the foreground.
	 */
	private long startTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The support FragmentActivity restores fragments from this key. Nulling it before
		// super.onCreate stops stale fragments from being rebuilt next to the ones created after
		// loading. onSaveInstanceState also saves nothing.
		if (savedInstanceState != null) {
			// 这一句要在super.onCreate(savedInstanceState)之前执行，清除保存的Fragment
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		super.onCreate(savedInstanceState);
		setFinishScrollLeft(false);
		setContentView(R.layout.activity_commodity_detail);
		switchLayout = (TabItemView) findViewById(R.id.switch_layout);
		// The extras are only copied when non-empty, so the "" defaults stay in place otherwise.
		if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_COMMODITY_ID)))
			commodityId = getIntent().getStringExtra(EXTRA_COMMODITY_ID);
		if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_SOS_ID)))
			sosId = getIntent().getStringExtra(EXTRA_SOS_ID);
		// Views are not bound yet. The task's success path calls initViews.
		loadCommodityDetail();
	}

	/**
	 * Runs after every successful load, including reloads, so it must tolerate fragments from a
	 * previous load still being attached.
	 */
	private void initViews() {
		setFinishScrollLeft(false);
		scrollView = (CustomScrollView) findViewById(R.id.scrollview);
		scrollView.setScrollListener(this);
		suspendSwitchLayout = (TabItemView) findViewById(R.id.switch_layout_suspend);
		suspendSwitchLayout.setVisibility(View.GONE);
		switchLayout.setOnTabChangeListener(this);
		suspendSwitchLayout.setOnTabChangeListener(this);
		imagePager = (FixViewPager) findViewById(R.id.view_pager_img);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator_pager);
		titleText = (TextView) findViewById(R.id.text_title_name);
		contentText = (TextView) findViewById(R.id.text_content);
		tagsLayout = (FixedLinearLayout) findViewById(R.id.linear_tags);
		salesPriceText = (TextView) findViewById(R.id.text_sales_price);
		originalPriceText = (TextView) findViewById(R.id.text_original_price);
		symbolText = (TextView) findViewById(R.id.text_symbol);
		likeCheckBox = (CheckBox) findViewById(R.id.check_like);
		shareButton = (Button) findViewById(R.id.btn_share);
		buyButton = (Button) findViewById(R.id.btn_buy);
		shopIcon = (ImageView) findViewById(R.id.img_shop_icon);
		shopNameText = (TextView) findViewById(R.id.text_shop_name);

		likeCheckBox.setOnCheckedChangeListener(this);
		shareButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);

		fragmentManager = getSupportFragmentManager();
		// Removes the fragments from the previous load before new instances replace these fields.
		// Otherwise the container would hold duplicate "tab1"/"tab2" fragments.
		if (detailFragment != null && reviewFragment != null) {
			fragmentManager.beginTransaction().remove(detailFragment).remove(reviewFragment)
					.commitAllowingStateLoss();
		}
		detailFragment = new WebViewFragment();
		reviewFragment = new CommentFragment();

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels; // 屏幕宽度（像素）

		ViewGroup.LayoutParams layoutParams = imagePager.getLayoutParams();
		layoutParams.width = screenWidth;
		// Gives the image pager a 4:3 shape from the screen width. For example, 1080 px wide gives
		// 1080 * 3 / 4 = 810 px high.
		layoutParams.height = (screenWidth * 3) / 4;
		imagePager.setLayoutParams(layoutParams);
		noteFragmentStateNotSaved();
	}



	/**
	 * Fills every view from commodityDetail, then adds both fragments and selects the first tab.
	 * The fragment transaction at the end runs even when commodityDetail is null.
	 */
	public void noteFragmentStateNotSaved() {
		((TextView) findViewById(R.id.text_title)).setText("商品详情");
		imageLoader = ImageLoader.getInstance();
		if (commodityDetail != null) {

			Map<String, String> map_commodity = new HashMap<String, String>();
			map_commodity.put("item_id", commodityDetail.itemId);
			// Logged on every fill, so each reload also counts as an item view.
			AnalyticsUtil.logEvent(context, "CLICK_WUNDERKAMMER_ITEM",map_commodity, true);
			Bundle bundle = new Bundle();
			Bundle b_detailFragment=new Bundle();
			// The web fragment's URL is built from the item id, the sos id and the current user's
			// uid. It must be set before the fragment is added below.
			b_detailFragment.putSerializable("url", ApiClient
					.getInstance(context).getItemUrl(commodityDetail.itemId,
							sosId, application.currentUser.uid));
			detailFragment.setArguments(b_detailFragment);
			// 介绍图片
			if (commodityDetail.imgList != null
					&& commodityDetail.imgList.length > 0) {
				// 适配器初始化;
				ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(
						context, commodityDetail.imgList, this);
				imagePager.setAdapter(imagePagerAdapter);
				// 点点点的初始化
				if (commodityDetail.imgList.length > 1) {
					pageIndicator.setVisibility(View.VISIBLE);
					pageIndicator.setStrokeColor(Color.WHITE);
					pageIndicator.setFillColor(0xff46b311);
					float density = getResources().getDisplayMetrics().density;
					// The radius is 4 dp converted to pixels. At density 3.0 that is 12 px.
					pageIndicator.setRadius(4 * density);
					pageIndicator.setViewPager(imagePager);
				} else {
					pageIndicator.setVisibility(View.GONE);
				}
			} else {
				pageIndicator.setVisibility(View.GONE);

			}
			guideView = (GuideUserCustomizableView) findViewById(R.id.custom_view_guide_user_custom_health);
			guideView
					.setListener(new GuideUserCustomizableView.OnGuideActionListener() {

						@Override
						public void onGuideAction() {
							AnalyticsLogger.logClick(context,commodityDetail.itemId,"item");
						}

						@Override
						public void onGuideDismissed() {
							guideView.refreshView();
							reloadDetail();

						}
					});
			// The guide is hidden when the user has both flags set. Otherwise it is shown only
			// when no sos id was passed in.
			if(application.currentUser.isTestTizhi()&&application.currentUser.isSetDisease()){
				guideView.setVisibility(View.GONE);
			}else if(TextUtils.isEmpty(sosId)){
				guideView.setVisibility(View.VISIBLE);
			}else{
				guideView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(commodityDetail.badges)) {
				tagsLayout.setVisibility(View.VISIBLE);
				// Each non-empty entry of the comma list becomes one chip. "特价" becomes an icon,
				// followed by a "自营" chip when isSelf is "1"; any other text becomes a red chip.
				// For "特价,新品" with isSelf "1", the chips are icon, 自营, 新品.
				String[] tags = commodityDetail.badges.split(",");
				if (tags != null && tags.length > 0) {
					tagsLayout.removeAllViews();
					for (String tag : tags) {
						if (!TextUtils.isEmpty(tag)) {
							if (TextUtils.equals(tag, "特价")) {
								// 特价
								ImageView view = new ImageView(context);
								view.setImageResource(R.drawable.icon_tejia);
								tagsLayout.addView(view);
								((LinearLayout.LayoutParams) view.getLayoutParams())
										.setMargins(0, 0, 10, 0);
								if (TextUtils.equals(commodityDetail.isSelf,
										"1")) {
									// 自营
									View tagView = View.inflate(context,
											R.layout.tag_red_view, null);
									((TextView) tagView
											.findViewById(R.id.text_tag))
											.setText("自营");
									tagsLayout.addView(tagView);
								}
							} else {
								// 普通
								View tagView = View.inflate(context,
										R.layout.tag_red_view, null);
								((TextView) tagView.findViewById(R.id.text_tag))
										.setText(tag);
								tagsLayout.addView(tagView);
							}
						}
					}
				}
			} else {
				tagsLayout.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(commodityDetail.itemId)) {
				// The bundle reaches the comment fragment only inside the title branch below. With
				// an empty title, the itemId put here is never delivered.
				bundle.putString("itemId", commodityDetail.itemId);
			}
			// 商品名
			if (!TextUtils.isEmpty(commodityDetail.title)) {
				titleText.setText(commodityDetail.title);
				if (TextUtils.equals(commodityDetail.shopType, "1")) {
					buyButton.setText("去购买");
				} else {
					buyButton.setText("直达链接");
				}

				bundle.putString("commodityName", commodityDetail.title);
				reviewFragment.setArguments(bundle);
			}
			// 推荐
			if (!TextUtils.isEmpty(commodityDetail.tuijian)) {
				contentText.setText(commodityDetail.tuijian);
			} else {
				contentText.setVisibility(View.GONE);
			}
			// 现价
			if (!TextUtils.isEmpty(commodityDetail.currentPrice)) {

				salesPriceText.setText(commodityDetail.currentPrice);
			}
			// When both prices are equal, the struck-out original price is hidden. The block below
			// only sets text and flags, so it does not undo this.
			if (!TextUtils.isEmpty(commodityDetail.currentPrice)
					&& !TextUtils.isEmpty(commodityDetail.originPrice)
					&& TextUtils.equals(commodityDetail.currentPrice,
							commodityDetail.originPrice)) {
				symbolText.setVisibility(View.GONE);
				originalPriceText.setVisibility(View.INVISIBLE);
			}
			// 原价(没有则不显示)
			if (!TextUtils.isEmpty(commodityDetail.originPrice)) {
				originalPriceText.setText(commodityDetail.originPrice);
				// setFlags replaces all paint flags with strike-through alone, which is why
				// anti-aliasing is switched back on right after.
				originalPriceText.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				originalPriceText.getPaint().setAntiAlias(true);// 抗锯齿
				symbolText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				symbolText.getPaint().setAntiAlias(true);// 抗锯齿
			} else {
				originalPriceText.setVisibility(View.INVISIBLE);
				symbolText.setVisibility(View.GONE);
			}
			// 点赞
			if (!TextUtils.isEmpty(commodityDetail.zan)) {
				likeCheckBox.setText(commodityDetail.zan);
			}
			// The flag is raised around each setChecked so this state sync is not sent as a user
			// like or unlike. It is cleared afterwards in case setChecked made no change and fired
			// no callback.
			if (TextUtils.equals("1", commodityDetail.hasZan)) {
				suppressLikeEvent = true;
				likeCheckBox.setChecked(true);
				suppressLikeEvent = false;
			} else {
				suppressLikeEvent = true;
				likeCheckBox.setChecked(false);
				suppressLikeEvent = false;
			}

			if (!TextUtils.isEmpty(commodityDetail.shopName)) {
				imageLoader.displayImage(commodityDetail.shopIcon, shopIcon,
						ImageOptions2.getInstance().getOptions());
				shopNameText.setText(commodityDetail.shopName);
			} else {
				shopIcon.setVisibility(View.GONE);
				shopNameText.setVisibility(View.GONE);
			}

		}




		// Both fragments go into the same container. onTabChanged(null, 0) then hides the comment
		// fragment, so only the web detail shows.
		fragmentManager.beginTransaction().add(R.id.frame_content, detailFragment, "tab1")
				.add(R.id.frame_content, reviewFragment, "tab2").commitAllowingStateLoss();
		onTabChanged(null,0);
	}


	/**
	 * Runs on the activity itself as context. It fetches the Taobao item detail JSON in the
	 * background and, on the UI thread, starts the trade flow with its open_iid.
	 */
	public class BuyItemTask
			extends
			BaseAsyncTask<CommodityDetailActivity, CommodityDetailActivity, Pair<String, String>, String> {
		private String itemId;

		public BuyItemTask(String itemId) {
			this.itemId = itemId;
		}

		@Override
		public boolean onPreExecute(CommodityDetailActivity context) {
			showLoadingView();
			return super.onPreExecute(context);
		}

		@Override
		public String doInBackground(CommodityDetailActivity... params)
				throws Exception {
			return ApiClient.getInstance(CommodityDetailActivity.this.context).getTaobaoItemDetail(itemId);
		}

		@Override
		public boolean onPostExecute(final CommodityDetailActivity context,
				String result) {
			dimissLoadingView();
			// An empty response only dismisses the loading view. A parsed item without open_iid
			// shows the no-network toast instead.
			if (!TextUtils.isEmpty(result)) {
				TaoBaoItemDetail taobaoItem = JacksonUtil.getInstance()
						.readValue(result, TaoBaoItemDetail.class);
				if (taobaoItem != null
						&& !TextUtils.isEmpty(taobaoItem.open_iid)) {
					TaeManager.getInstance().buyItem(context,
							taobaoItem.open_iid, new TaeManager.TradeCallback() {
								@Override
								public void onSuccess(TradeResult result) {

								}

								@Override
								public void onFailure(int code, String msg) {
								}
							});
				} else {
					ToastUtil.show(context,
							context.getString(R.string.no_network_tips));
				}

			}
			return super.onPostExecute(context, result);
		}

		@Override
		public boolean onError(CommodityDetailActivity context, Exception e) {
			dimissLoadingView();
			onLoadFailure(context);
			return super.onError(context, e);
		}

	}

	/**
	 * Loads the commodity detail for the id passed as the first execute argument, using the
	 * activity's sosId. Only a response with success true and a non-null shangpin replaces
	 * commodityDetail and rebuilds the views.
	 */
	public final class LoadDetailTask extends
			BaseAsyncTask<Context, String, String, String> {

		private String commodityId;

		@Override
		public boolean onPreExecute(Context context) {
			showLoadingView();
			return super.onPreExecute(context);
		}

		@Override
		public String doInBackground(String... params) throws Exception {
			this.commodityId = params[0];
			return ApiClient.getInstance(CommodityDetailActivity.this.context).getCommodityDetail(
					commodityId, sosId);
		}

		@Override
		public boolean onPostExecute(Context context, String result) {
			if (!TextUtils.isEmpty(result)) {
				CommodityDetailRoot root = JacksonUtil.getInstance().readValue(
						result, CommodityDetailRoot.class);
				if (root != null && root.success && root.shangpin != null) {
					commodityDetail = root.shangpin;
					initViews();
				} else {
					// A failed parse, success false or a missing shangpin all take the same
					// failure path as an exception in onError.
					onLoadFailure(CommodityDetailActivity.this);
				}
			} else {
				onLoadFailure(CommodityDetailActivity.this);
			}
			// Dismissed after initViews, so the loading view covers the page while it is being
			// rebuilt.
			dimissLoadingView();
			return super.onPostExecute(context, result);
		}

		@Override
		public boolean onError(Context context, Exception e) {
			dimissLoadingView();
			onLoadFailure(CommodityDetailActivity.this);
			return super.onError(context, e);
		}

	}



	@Override
	public void onScrolled(View scrollView, int l, int t, int oldl, int oldt) {
		// At or past the inline bar's top, the floating bar is shown. Below that, t is less than
		// switchLayoutTop, so the second test always holds and hides it.
		if (t >= switchLayoutTop) {
			suspendSwitchLayout.setVisibility(View.VISIBLE);
			return;
		}
		if (t <= switchLayoutTop + switchLayoutHeight) {
			suspendSwitchLayout.setVisibility(View.GONE);
			return;
		}

	}

	// 记录切换栏的位置和高度
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// getTop and getHeight are only meaningful once layout has run, so they are read when the
		// window gains focus rather than in onCreate.
		if (hasFocus && switchLayout != null) {
			switchLayoutTop = switchLayout.getTop();
			switchLayoutHeight = switchLayout.getHeight();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int type = 0;

		// Swallows the one callback caused by a programmatic setChecked and clears the flag, so
		// the next user toggle is handled.
		if (suppressLikeEvent) {
			suppressLikeEvent = false;
			return;
		}
		if (isChecked) {
			// The like count shown in the box is adjusted locally before the server call. For
			// example, "12" becomes "13" when checking and "11" when unchecking. type is 1 for
			// like and 0 for unlike.
			likeCheckBox.setText(String.valueOf(Integer.valueOf(
                    likeCheckBox.getText().toString()) + 1));
			type = 1;
		} else {
			likeCheckBox.setText(String.valueOf(Integer.valueOf(
                    likeCheckBox.getText().toString()) - 1));
		}
		if(commodityDetail==null||TextUtils.isEmpty(commodityDetail.itemId))return;
		if (type == 1) {
			Map<String, String> map_like = new HashMap<String, String>();
			map_like.put("item_id", commodityDetail.itemId);
			AnalyticsUtil.logEvent(context, "CLICK_WUNDERKAMMER_ITEM_LIKE",map_like);
		}
		// The like or unlike is sent through UploadService, keyed by the item id under "commentId"
		// with likeType "100".
		Intent intent = new Intent(context, UploadService.class);
		intent.putExtra("type", type);
		intent.putExtra("likeType", "100");
		intent.putExtra("upload","postOrDeleteSymptomMethodZan");
		intent.putExtra("commentId", commodityDetail.itemId);
		context.startService(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		switch (viewId) {
		// Clears the failure state, then reloads both the detail data and the web fragment.
		case R.id.btn_refresh:
			onLoadSuccess();
			reloadDetail();
			break;
		case R.id.btn_share:
			share();
			break;

		case R.id.btn_buy:
			if(commodityDetail==null)
				return;
			// A shopType of "1" opens YouZanActivityGoods with the goods URL, js and regular
			// fields. Otherwise buying goes through Taobao and needs a non-empty numIId.
			if (TextUtils.equals(commodityDetail.shopType, "1")) {
				YouZanActivityGoods.start(this, commodityDetail.goodsUrl, commodityDetail.js, commodityDetail.regular);
			} else {
				if (!TextUtils.isEmpty(commodityDetail.numIId)) {
					Map<String, String> map_buy = new HashMap<>();
					map_buy.put("item_id", commodityDetail.itemId);
					// Integer division gives whole seconds. For example, 45,300 ms since onResume
					// logs "45".
					map_buy.put("time_spend",String.valueOf((System.currentTimeMillis()-startTime)/1000));
					AnalyticsUtil.logEvent(context, "CLICK_WUNDERKAMMER_ITEM_BUY",map_buy, true);
					buyTaobaoItem(commodityDetail.numIId);
				}
			}

			break;
		default:
			break;
		}
	}

	public void share() {
		if(commodityDetail==null)return;
		// The share URL is formatted with the id from the intent, not commodityDetail.itemId.
		String url = String.format(ApiClient.ITEM_SHARE_URL, commodityId);
		// The text is the prefix, then "title — " if there is a title, then the recommendation.
		// With an empty title, the recommendation follows the prefix directly.
		StringBuilder shareContent = new StringBuilder();
		shareContent.append("过日子推荐：");
		if(!TextUtils.isEmpty(commodityDetail.title)){
			shareContent.append(commodityDetail.title).append(" — ");
		}
		if(!TextUtils.isEmpty(commodityDetail.tuijian)){
			shareContent.append(commodityDetail.tuijian);
		}

		Map<String, String> map_share = new HashMap<String, String>();
		map_share.put("item_id", commodityDetail != null ? commodityDetail.itemId: "");
		new ShareDialogFragment.ShareBuilder(context)
				.setTitle(shareContent.toString())
				.setText(shareContent.toString()).setUrl(url)
				.setImage(R.drawable.icon1)
				.setImageAndExtras("CLICK_WUNDERKAMMER_ITEM_SHARE", map_share,true)
				.build()
				.show(getSupportFragmentManager(), ShareDialogFragment.tag);

	}



	/**
	 * Sends the same label from both bars, since either may be the one the user sees.
	 */
	public void sendReviewEvent(String label) {
		switchLayout.trackEvent("商品详情", "商品讨论", "商品评价", label);
		suspendSwitchLayout.trackEvent("商品详情", "商品讨论", "商品评价", label);
	}

	/**
	 * The task is attached to the activity context before execute. Its result arrives later in
	 * LoadDetailTask.onPostExecute.
	 */
	public void loadCommodityDetail() {

		LoadDetailTask task = new LoadDetailTask();
		task.attach(context);
		task.execute(commodityId);
	}

	@Override
	public void onImageClick(String[] imgUrls,int position) {

		Map<String, String> map_image = new HashMap<String, String>();
		if (commodityDetail != null) {
			map_image.put("item_id", commodityDetail.itemId);
		}

		AnalyticsUtil.logEvent(context, "CLICK_WUNDERKAMMER_ITEM_SHOW_PHOTOS",
				map_image,true);
		// The big-image screen is started for a result, and the page it ends on comes back through
		// onActivityResult.
		ShowBigImageActivity.start(this, imgUrls,position,REQUEST_CODE_BIG_IMAGE);
	}



	@Override
	public void onTabChanged(View view,int index) {
 		// Index 0 shows the web detail. Any other index logs a review event and shows the comment
 		// fragment, adding it first if it is not yet attached.
 		FragmentTransaction transaction = fragmentManager.beginTransaction();
    if(index==0)
		{
          transaction.hide(reviewFragment).show(detailFragment).commitAllowingStateLoss();
		}
    else
        {
			Map<String, String> map_show_review = new HashMap<String, String>();
			map_show_review.put("item_id",
					commodityDetail != null ? commodityDetail.itemId : "");
			AnalyticsUtil.logEvent(context,
					"CLICK_WUNDERKAMMER_ITEM_SHOW_REVIEW", map_show_review,
					true);
			if (reviewFragment.isAdded())
				transaction.hide(detailFragment).show(reviewFragment).commit();
            else
				transaction.hide(detailFragment).add(R.id.frame_content,reviewFragment,"tab2").commit();
		}

	}



	@Override
	public void OnActionTaken(Bundle bundle, String action) {

		super.OnActionTaken(bundle, action);
	}

	public void buyTaobaoItem(String itemId) {
		BuyItemTask task = new BuyItemTask(itemId);
		task.attach(this);
		task.execute(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The returned position is only applied when it is within the adapter's range and differs
		// from the current page. A missing extra defaults to 0.
		if (requestCode == REQUEST_CODE_BIG_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
			int p = data.getIntExtra("position", 0);
			if (imagePager != null && imagePager.getAdapter() != null
					&& p < imagePager.getAdapter().getCount()
					&& p != imagePager.getCurrentItem()) {
				imagePager.setCurrentItem(p);
			}
		} else if (requestCode == 9001){
			if(resultCode==Activity.RESULT_OK){
				setResult(Activity.RESULT_OK);
				guideView.refreshView();
				reloadDetail();
				AnalyticsLogger.logUpload(context,commodityDetail.itemId,"item");

			}

		}else if(requestCode==9002){
			setResult(Activity.RESULT_OK);
			guideView.refreshView();
			reloadDetail();
			AnalyticsLogger.logUpload(context,commodityDetail.itemId,"item");

		}else if (data != null) {
			CallbackContext.onActivityResult(requestCode, resultCode, data);
		}
	}

	// 刷新商品详情
	public void reloadDetail() {
		loadCommodityDetail();
		if(detailFragment!=null)detailFragment.reload();

	}

	@Override
	protected void onResume() {
		// pageStart here and pageEnd in onPause bracket each foreground period for page analytics.
		super.onResume();
		startTime=System.currentTimeMillis();
		AnalyticsUtil.pageStart(context, PAGE_NAME);
	}

	@Override
	protected void onPause() {
		AnalyticsUtil.pageEnd(context, PAGE_NAME);
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存状态，避免恢复时重建Fragment
	}

	/**
	 * 启动CommodityDetailActivity
	 *
	 * @param context
	 *            上下文
	 * @param requestCode
	 *            约定的请求码
	 * @param commodityId
	 *            商品Id
	 */
	public static void start(FragmentActivity context, int requestCode,
			String commodityId) {
		// Started for a result, so the caller receives whatever this activity sets through
		// setResult.
		Intent intent = new Intent(context, CommodityDetailActivity.class);
		intent.putExtra(EXTRA_COMMODITY_ID, commodityId);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * 在Fragment中启动CommodityDetailActivity
	 *
	 * @param fragment
	 *            Fragment
	 * @param requestCode
	 *            约定的请求码
	 * @param commodityId
	 *            商品Id
	 */
	public static void startFromFragment(Fragment fragment, int requestCode,
			String commodityId) {
		Intent intent = new Intent(fragment.getActivity(),
				CommodityDetailActivity.class);
		intent.putExtra(EXTRA_COMMODITY_ID, commodityId);
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * 启动CommodityDetailActivity
	 *
	 * @param context
	 *            上下文
	 * @param commodityId
	 *            商品Id
	 * @param sosId
	 *            sosid
	 */
	public static void startWithSosId(Context context,
			String commodityId, String sosId) {
		// Uses a plain Context and startActivity, so no result goes back to the caller.
		Intent intent = new Intent(context, CommodityDetailActivity.class);
		intent.putExtra(EXTRA_COMMODITY_ID, commodityId);
		intent.putExtra(EXTRA_SOS_ID, sosId);
		context.startActivity(intent);
	}

}
