/*
 * Shows the result page for one small symptom: a header with title and description, an expandable
 * list of introductions, method groups and commodities, a like checkbox and share buttons.
 * onCreate reads the HarassmentModel extra and, only when it is present, builds the views, wires
 * the listeners and starts LoadResultTask. The task's onSuccess stores summaries and methods in
 * local managers and sets the quote map and like state. refreshAll then reads those lists back by
 * harassment id into the adapter. expandDefaultGroups reopens every non-foldable group after each
 * adapter update.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.storage.AppPreferences;
import com.telvenor.adapter.SmallSymptomResultAdapter;
import com.telvenor.manager.PlanManager2;
import com.telvenor.db.SmallSymptomIntroduceManager;
import com.telvenor.db.SymptomSummaryManager;
import com.telvenor.data.ApiClient;
import com.telvenor.model.commodity.CommodityModel;
import com.telvenor.model.harassment.HarassmentModel;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.model.symptomdata.CommodityGroupData;
import com.telvenor.model.symptomdata.MethodGroup;
import com.telvenor.model.symptomdata.Quote;
import com.telvenor.model.symptomdata.SmallSymptomIntroduceModel;
import com.telvenor.model.symptomdata.SmallSymptomResultRoot;
import com.telvenor.service.UploadService;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DensityUtil2;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.ShareHelper;
import com.telvenor.util.StringUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.viewholder.GoodsClickHolder;
import com.telvenor.viewholder.GroupToggleHolder;
import com.telvenor.viewholder.GroupViewHolder;
import com.telvenor.viewholder.UnfoldHolder;
import com.telvenor.widget.ActivityTitleViewV1;
import com.telvenor.widget.HFButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmallSymptomResultActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, GoodsClickHolder.GoodsClickListener, GroupToggleHolder.GroupCollapseListener, UnfoldHolder.UnfoldListener {
	/**
	 * Intent extra key under which start() puts the serialized HarassmentModel and onCreate reads
	 * it back.
	 */
	public static final String HARASSMENT_MODEL_KEY = "harassmentModel";
	private ActivityTitleViewV1 titleView;
	private ExpandableListView expandListView;
	private HFButton improveSuggestButton;
	private RelativeLayout tipLayout;
	private CheckBox likeCheckBox;
	private HarassmentModel harassmentModel;
	private SmallSymptomResultAdapter adapter;
	/**
	 * Set true by onSuccess when the server reports an existing like; onLikeChanged then swallows
	 * the next checkbox callback and clears the flag, so restoring the server state is neither
	 * counted nor uploaded as a new like.
	 */
	private boolean userHasZan = false;
	private TextView descText;
	private SmallSymptomResultRoot resultRoot;
	private Bitmap shareBitmap;
	/**
	 * Quote contents keyed by the quote id wrapped in brackets, for example id 7 becomes "[7]";
	 * stays null when the response has no quotes, and is passed to the adapter together with the
	 * introductions.
	 */
	private Map<String, String> quoteMap;
	private static final int REQUEST_SYMPTOM_METHOD = 1001;
	/**
	 * One-way flag set by onUnfoldGoods and passed to the adapter on every commodity refresh, so
	 * later refreshes keep the goods unfolded.
	 */
	private boolean goodsUnfolded  = false;

	/**
	 * Logs the entry event, records in preferences that the page was entered, and starts the page
	 * for a result; the context is cast to FragmentActivity, so callers must pass one.
	 */
	public static void start(Context context, int requestCode, HarassmentModel
			harassmentModel) {
		AnalyticsUtil.onEvent(context, "ENTER_LITTLE_TROUBLE_PAGE", harassmentModel.harassmentId);
		AppPreferences.getInstance(context).setEnteredSmallSymptom(true);
		Intent intent = new Intent(context, SmallSymptomResultActivity.class);
		intent.putExtra(HARASSMENT_MODEL_KEY, harassmentModel);
		((FragmentActivity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_small_symptom_result);
		harassmentModel = (HarassmentModel) getIntent().getSerializableExtra(HARASSMENT_MODEL_KEY);
		// Without the model there is no harassment id to load, so views, listeners and loading are
		// all skipped.
		if (harassmentModel != null) {
			initViews();
			bindListeners();
			loadData();
		}
	}

	/**
	 * Header and footer are added to the list before setAdapter is called, the order ListView
	 * expects on older platform releases.
	 */
	private void initViews() {
		titleView = (ActivityTitleViewV1) findViewById(R.id.view_activity_title);
		expandListView = (ExpandableListView) findViewById(R.id.expandList_small_symptom_result);
		tipLayout = (RelativeLayout) findViewById(R.id.relativelayout_show_tishi);
		likeCheckBox = (CheckBox) findViewById(R.id.check_like);
		// With the listener set here, every later setChecked, including the ones in onSuccess,
		// reaches onLikeChanged through onCheckedChanged.
		likeCheckBox.setOnCheckedChangeListener(this);

		LinearLayout headerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout
				.linear_layout_small_symptom_result_header, null);
		descText = (TextView) headerLayout.findViewById(R.id.text_harassment_desc);
		expandListView.addHeaderView(headerLayout);

		LinearLayout footerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout
				.linear_layout_small_symptom_result_footer, null);
		improveSuggestButton = (HFButton) footerLayout.findViewById(R.id.btn_improve_suggest);
		expandListView.addFooterView(footerLayout);

		// The adapter gets this activity as its listener for method, goods, collapse and unfold
		// callbacks.
		adapter = new SmallSymptomResultAdapter(context, this);
		expandListView.setAdapter(adapter);
	}

	/**
	 * Title and description come from resultRoot, so nothing changes until the load task has
	 * filled it.
	 */
	private void bindHeader() {
		if (resultRoot != null) {
			titleView.setTitleText(resultRoot.title);
			descText.setText(resultRoot.info);
		}
	}

	private void bindListeners() {
		improveSuggestButton.setOnClickListener(this);

		// Returning true in every case stops ExpandableListView's own toggling; only groups of
		// type 1 or 4 are toggled here by hand, with the holder's indicator updated before the
		// group state, while clicks on other groups do nothing and leave them open as
		// expandDefaultGroups set them.
		expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				int type = adapter.getGroupTypeAt(groupPosition);
				// types 1 and 4 are foldable groups
				if (type == 1 || type == 4) {
					// A GroupViewHolder is expected in the view tag; an untagged view is left
					// untouched and no event is logged.
					if (v.getTag() != null) {
						GroupViewHolder holder = (GroupViewHolder) v.getTag();

						if (parent.isGroupExpanded(groupPosition)) {
							holder.showCollapsed();
							parent.collapseGroup(groupPosition);
						} else {
							holder.showExpanded();
							parent.expandGroup(groupPosition);
						}

						// The analytics value is the group's visible title text.
						Map<String, String> keys = new HashMap<String, String>();
						keys.put("fold_type", holder.titleText.getText().toString());
						AnalyticsUtil.onEvent(context, "UNFOLD_LITTLE_TROUBLE_ITEM", keys,
								true);
					}
				}
				return true;
			}
		});
	}

	/**
	 * The share buttons act only once resultRoot is loaded, since their text uses its title; each
	 * logs the target, hides the like tip and shares a link built from the harassment id.
	 */
	@Override
	public void onClick(View view) {
		Map<String, String> keys;
		int v_id = view.getId();
		if (v_id == R.id.btn_improve_suggest) {
			SmallSymptomImproveSuggestActivity.start(context, -1, harassmentModel);
		} else if (view.getId() == R.id.imagebutton_share_weibo && resultRoot != null) {
			keys = new HashMap<String, String>();
			keys.put("trouble_id", harassmentModel.harassmentId);
			keys.put("to", "微博");
			AnalyticsUtil.onEvent(context, "SHARE_LITTLE_TROUBLE", keys);
			tipLayout.setVisibility(View.GONE);
			if (shareBitmap == null) {
				shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon1);
			}
			// For Weibo the link is appended to the description text itself.
			String url = ApiClient.getInstance(context).getSmallSymptomShareUrl(harassmentModel.harassmentId);
			String desc = getString(R.string.share_small_symptom_result_desc, resultRoot.title) + url;
			ShareHelper helper = new ShareHelper(this);
			helper.shareToWeibo(R.drawable.icon1, desc, desc, url, null);

		} else if (view.getId() == R.id.imagebutton_share_weixin && resultRoot != null) {
			keys = new HashMap<String, String>();
			keys.put("trouble_id", harassmentModel.harassmentId);
			keys.put("to", "微信");
			AnalyticsUtil.onEvent(context, "SHARE_LITTLE_TROUBLE", keys);
			tipLayout.setVisibility(View.GONE);
			if (shareBitmap == null) {
				shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon1);
			}
			String desc = getString(R.string.share_small_symptom_result_desc, resultRoot.title);
			String url = ApiClient.getInstance(context).getSmallSymptomShareUrl(harassmentModel.harassmentId);
			ShareHelper helper = new ShareHelper(this);
			helper.shareToWeixin(shareBitmap, resultRoot.title, desc, url);

		} else if (view.getId() == R.id.imagebutton_share_pengyouquan && resultRoot != null) {
			keys = new HashMap<String, String>();
			keys.put("trouble_id", harassmentModel.harassmentId);
			keys.put("to", "朋友圈");
			AnalyticsUtil.onEvent(context, "SHARE_LITTLE_TROUBLE", keys);
			tipLayout.setVisibility(View.GONE);
			if (shareBitmap == null) {
				shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon1);
			}

			// The timeline link also carries the current user's uid, unlike the two other share
			// targets.
			String url = ApiClient.getInstance(context).getSmallSymptomFriendShareUrl(application.currentUser.uid, harassmentModel.harassmentId);
			String desc = getString(R.string.share_small_symptom_friend_result_desc, resultRoot.title);
			ShareHelper helper = new ShareHelper(this);
			helper.shareToTimeline(shareBitmap, resultRoot.title, desc, url);
		} else if (view.getId() == R.id.likeLinearLayout) {
			if (likeCheckBox.isChecked()) {
				likeCheckBox.setChecked(false);
			} else {
				likeCheckBox.setChecked(true);
			}
		} else if (view.getId() == R.id.relativelayout_show_tishi) {
			tipLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Inner class, so it reads harassmentModel and writes resultRoot, quoteMap and the views of
	 * the enclosing activity directly.
	 */
	private final class LoadResultTask extends BaseAsyncTask<Context, String, String, String> {
		@Override
		public boolean onPreExecute(Context context) {
			showLoadingView();
			return super.onPreExecute(context);
		}

		@Override
		public String runInBackground(String... strings) throws Exception {
			String json = ApiClient.getInstance(SmallSymptomResultActivity.this.context).getSmallSymptomResult(harassmentModel.harassmentId);
			// An empty response is replaced by StringUtil.EMPTY_RESULT before onSuccess parses it.
			if (TextUtils.isEmpty(json)) {
				json = StringUtil.EMPTY_RESULT;
			}
			return json;
		}

		@Override
		public boolean onSuccess(Context context, String s) {
			resultRoot = JacksonUtil.getInstance().readValue(s, SmallSymptomResultRoot.class);
			if (resultRoot != null) {
				// Cached summaries and introductions for this harassment id are deleted and
				// replaced only when the response carries a non-empty list; otherwise the stored
				// ones remain and showIntroduces still shows them.
				if (resultRoot.summaryList != null && resultRoot.summaryList.size() > 0) {
					SymptomSummaryManager.getInstance().deleteSummaries(harassmentModel.harassmentId);
					SmallSymptomIntroduceManager.getInstance().deleteIntroduces(harassmentModel.harassmentId);
					SmallSymptomIntroduceManager.getInstance().saveIntroduces(resultRoot.summaryList);
				}

				if (resultRoot.methodsList != null && resultRoot.methodsList.size() > 0) {
					// Method groups go to PlanManager2, from which showMethods reads them back by
					// harassment id.
					PlanManager2.getInstance().saveMethodGroups(resultRoot.methodsList);
				}

				if (resultRoot.quotes!=null&&resultRoot.quotes.size()>0){
					quoteMap=new HashMap<>();
					for (Quote quote:resultRoot.quotes){
						quoteMap.put(String.format("[%s]",quote.id),quote.content);
					}
				}
				if (!TextUtils.isEmpty(resultRoot.zanCount)) {
					likeCheckBox.setText(resultRoot.zanCount);
				}

				// Only the string "1" counts as liked; userHasZan is set before setChecked so that
				// the callback this may fire is skipped by onLikeChanged.
				if (TextUtils.equals("1", resultRoot.userHasZan)) {
					userHasZan = true;
					likeCheckBox.setChecked(true);
				} else {
					userHasZan = false;
					likeCheckBox.setChecked(false);
				}
				
				if (!TextUtils.isEmpty(resultRoot.info)) {
					descText.setText(resultRoot.info);
				}
				
				refreshAll();
			}
			// This call also runs when parsing gave null, so introductions and methods cached by
			// an earlier load still appear.
			refreshAll();
			dimissLoadingView();
			return super.onSuccess(context, s);
		}

		@Override
		public boolean onFailure(Context context, Exception e) {
			// On failure only the loading view is hidden and a toast shown; the list keeps
			// whatever it already had.
			dimissLoadingView();
			ToastUtil.showToast(context, "请求网络失败！");
			return super.onFailure(context, e);
		}
	}

	private void loadData() {
		LoadResultTask task = new LoadResultTask();
		task.setTarget(context);
		task.execute();
	}

	/**
	 * The clicked view's tag must be a MethodModelV3; the method page is started for a result with
	 * the model and the symptom title, which is null if the result has not loaded yet.
	 */
	@Override
	public void onClickMethod(View v) {
		AnalyticsUtil.onSimpleEvent(context, "ENTER_LITTLE_TROUBLE_TREATMENT_PAGE");

		if (v.getTag() != null) {
			MethodModelV3 methodModelV3 = (MethodModelV3) v.getTag();
			Intent intent = new Intent(context, SymptomMethodActivity.class);
			intent.putExtra("methodId", methodModelV3.methodId);
			intent.putExtra("methodType", methodModelV3.methodType);
			intent.putExtra("methodTitle", methodModelV3.name);
			intent.putExtra("isSmallSymptom", true);
			intent.putExtra("symptomMethodModel", methodModelV3);
			intent.putExtra("symptomName", resultRoot != null ? resultRoot.title : null);
			startActivityForResult(intent, REQUEST_SYMPTOM_METHOD);
		}
	}

	/**
	 * Logs the item and harassment ids, then opens the commodity detail page for the item in the
	 * context of this harassment.
	 */
	@Override
	public void onGoodsClick(CommodityModel model) {
		Map<String, String> keys = new HashMap<String, String>();
		keys.put("item_id", model.itemId);
		keys.put("trouble_id", harassmentModel.harassmentId);
		AnalyticsUtil.onEvent(context, "LITTLE_TROUBLE_CLICK_GOODS", keys, true);
		CommodityDetailNewActivity.start(context, model.itemId,harassmentModel.harassmentId);
	}

	/**
	 * Runs once: after the first unfold goodsUnfolded stays true, so further calls do nothing;
	 * showCommodities passes the flag on to the adapter.
	 */
	@Override
	public void onUnfoldGoods() {
		//展开商城数据
		if (!goodsUnfolded){
			Map<String, String> keys = new HashMap<>();
			keys.put("trouble_id", harassmentModel.harassmentId);
			AnalyticsUtil.onEvent(context, "LITTLE_TROUBLE_UNFLOD_GOODS", keys);
			goodsUnfolded=true;
			showCommodities();
		}
	}

	/**
	 * 取消／设置用户点赞，上传点赞数据
	 *
	 * @param isChecked
	 */
	public void onLikeChanged(boolean isChecked) {

		// A pending userHasZan means this callback came from restoring the server state in
		// onSuccess; it is consumed without changing the count or uploading.
		if (userHasZan) {
			userHasZan = false;
			return;
		}
		// The tip appears only on the first like change the preference allows, since the
		// preference is cleared right after showing it.
		if (application.userPrefs.isShowZanTip()) {
			tipLayout.setVisibility(View.VISIBLE);
			application.userPrefs.setShowZanTip(false);
			ImageButton weixinBtn = (ImageButton) this.findViewById(R.id.imagebutton_share_weixin);

			weixinBtn.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			// The tip is sized from the WeChat share button's laid-out width: for a 60 px button
			// the tip is 240 px wide, 30 px from the right edge and 10 dp above the bottom.
			int width = weixinBtn.getWidth();
			int tipWidth = width * 4;

			LinearLayout tuantuanLinearLayout = (LinearLayout)
					findViewById(R.id.linearlayout_small_tishi);
			RelativeLayout.LayoutParams tuantuanParams = new RelativeLayout.LayoutParams
					(tipWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tuantuanParams.rightMargin = width / 2;
			tuantuanParams.bottomMargin = DensityUtil2.dip2px(context, 10);
			tuantuanParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tuantuanParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tuantuanLinearLayout.setLayoutParams(tuantuanParams);

			TextView tipText = (TextView) this.findViewById
					(R.id.textview_tishi_conent);
			LinearLayout.LayoutParams params = new LinearLayout
					.LayoutParams(tipWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			tipText.setLayoutParams(params);
			tipText.setText(getString(R.string.small_symptom_tishi_content, application
					.currentUser.getUserCall()));
		} else {
			tipLayout.setVisibility(View.GONE);
		}

		Map<String, String> keys1 = new HashMap<String, String>();
		keys1.put("trouble_id", harassmentModel.harassmentId);
		int type = 0;
		if (isChecked) {
			keys1.put("zan", "1");
			// The count is the checkbox's own text parsed as an integer, so "12" becomes "13" on
			// like and "11" on unlike; type stays 0 for unlike and becomes 1 for like.
			String temp = this.likeCheckBox.getText().toString();
			likeCheckBox.setText(String.valueOf(Integer.valueOf(temp)
					+ 1));
			type = 1;
		} else {
			keys1.put("zan", "0");
			String temp = this.likeCheckBox.getText().toString();
			likeCheckBox.setText(String.valueOf(Integer.valueOf(temp)
					- 1));

		}
		AnalyticsUtil.onEvent(context, "LITTLE_TROUBLE_CLICK_ZAN", keys1);

		// The like is sent through UploadService only when the model has a category id; the
		// harassment id travels as commentId and "101" as likeType.
		if (harassmentModel != null && !TextUtils.isEmpty
				(harassmentModel.categoryId)) {
			Intent intent = new Intent(context, UploadService.class);
			intent.putExtra("type", type);
			intent.putExtra("likeType", "101");
			intent.putExtra("upload", "postSmallSymptomResultZan");
			intent.putExtra("commentId", harassmentModel.harassmentId);
			context.startService(intent);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		onLikeChanged(isChecked);
	}

	/**
	 * Collapses the list group for a GroupToggleHolder callback, without touching any group
	 * holder.
	 */
	@Override
	public void onGroupCollapse(int groupPosition) {
		expandListView.collapseGroup(groupPosition);
	}

	/**
	 * The header comes first, then introductions, methods and commodities; showMethods and
	 * showCommodities each reopen the default groups after updating the adapter.
	 */
	public void refreshAll() {
		bindHeader();
		improveSuggestButton.setVisibility(View.VISIBLE);
		showIntroduces();
		showMethods();
		showCommodities();
	}

	private void showIntroduces() {
		List<SmallSymptomIntroduceModel> models = SmallSymptomIntroduceManager.getInstance().getIntroduces
				(harassmentModel.harassmentId);
		// Introductions are read from the local store by harassment id, so they show from cache
		// even when the current response had none; the list goes to the adapter as a raw
		// ArrayList.
		if (models != null && adapter != null) {
			adapter.setIntroduces((ArrayList) models, quoteMap);
		}
	}

	private void showMethods() {
		// The stored groups for this harassment id are handed to the adapter even when the lookup
		// gives null, and the default groups are then reopened.
		ArrayList<MethodGroup> groups = PlanManager2.getInstance().getMethodGroups(harassmentModel.harassmentId);
		if (adapter != null) {
			adapter.setMethodGroups(groups);
			expandDefaultGroups();
		}
	}


	private void showCommodities() {
		// Commodities are not stored locally; they come straight from resultRoot, so nothing shows
		// until a response has been parsed.
		if (adapter != null && resultRoot != null) {
			CommodityGroupData groupData = new CommodityGroupData();
			groupData.groupText = resultRoot.commodityGroupText;
			groupData.moreText = resultRoot.commodityMoreText;
			groupData.commodityList = resultRoot.commodityList;
			adapter.setCommodityGroup(groupData,goodsUnfolded);
			expandDefaultGroups();
		}
	}

	/**
	 * Walks the adapter's group types by position and expands every group whose type is neither 1
	 * nor 4; it is needed after each adapter change because ExpandableListView starts groups
	 * collapsed.
	 */
	public void expandDefaultGroups() {
		if (adapter != null) {
			List<Integer> groupTypes = adapter.getGroupTypes();
			for (int i = 0; i < groupTypes.size(); i++) {
				int type = groupTypes.get(i);
				if (!(type == 1 || type == 4)) {
					expandListView.expandGroup(i);
				}
			}
		}
	}

}
