/*
 * Shows a constitution test result page: a header with the type name, a description, an
 * explanation popup, an optional score graph and a score gallery, placed above an expandable list
 * that stays fully open. onCreate reads the type and gender either from a full User_Tizhi result
 * or from plain string extras. It then wires the bottom button by launch flags and builds the
 * header before attaching it to the list. The source extra (1 full test, 2 simple test, 3
 * self-chosen) decides which explanation, graph and computed description appear. Leaving by the
 * back button or the back key reports RESULT_OK, and a finished retest is passed up with the
 * retest extra set.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.adapter.TizhiGalleryAdapter;
import com.telvenor.adapter.TizhiExpandableAdapter;
import com.telvenor.manager.RelationSyncManager;
import com.telvenor.manager.SimpleTizhiManager;
import com.telvenor.fragement.PopWindowNote;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.fragement.OnNoteActionListener;
import com.telvenor.model.User_Tizhi;
import com.telvenor.model.user.UserSimpleTizhi;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.TizhiUtil;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.view.TizhiResultGraphView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the explanation popup's listener, so the popup's dismiss callback closes it.
 */
public class TizhiActivity extends BaseActivity implements OnNoteActionListener {

	/**
	 * Extra holding a serialized User_Tizhi; when present, its tizhi and gender override the
	 * separate type and gender extras.
	 */
	public static final String bundleExtraKey = "bundleKey";
	/**
	 * 体质类型
	 */
	public static final String tizhiExtraKey = "tizhiKey";
	/**
	 * 用户性别
	 */
	public static final String genderExtraKey = "genderKey";
	/**
	 * 体质来源
	 */
	public static final String tizhiSourceExtraKey = "tizhiSource";
	/**
	 * 体质说明（传入）
	 */
	public static final String tizhiDescExtraKey = "tizhiDesc";
	/**
	 * 体质是否需要重新测试
	 */
	public static final String retestExtraKey = "retestTizhi";
	/**
	 * Request code for the retest screen; a RESULT_OK answer to it makes this page finish with
	 * retestExtraKey set.
	 */
	public static final int requestCodeRetest = 10001;

	TextView titleView;
	String tizhiType;
	String gender;
	/**
	 * Taken from tizhiSourceExtraKey and defaulting to 0, which hides the explanation entry and
	 * the graph.
	 */
	int source;
	// 完整结果
	User_Tizhi tizhiResult;
	ExpandableListView tizhiList;
	Context activityContext;

	/**
	 * Built once in initExplain and shown by both the explanation text and its icon, so every tap
	 * reuses the same popup.
	 */
	PopWindowNote explainNote;

	/**
	 * Type code that selects the two special explanation texts for a full-test result.
	 */
	private static final String tizhiTypeA = "A";
	private static final String pageName = "体质结果页面";
	private static final String logTag = LogUtil.makeLogTag(TizhiActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = TizhiActivity.this;
		AnalyticsUtil.onActivityCreate(this);
		setFinishScrollLeft(false);
		setContentView(R.layout.activity_tizhi);
		Intent intent = getIntent();
		boolean homeInit = false;
		boolean profileInit = false;
		boolean retest = false;
		if (intent != null) {
			homeInit = intent.getBooleanExtra("home_init", false);
			source = intent.getIntExtra(tizhiSourceExtraKey, 0);
			profileInit = intent.getBooleanExtra("profile_init", false);
			retest = intent.getBooleanExtra(retestExtraKey, false);
		}
		// A serialized full result wins over the plain extras, so a caller passing both gets the
		// result's own tizhi and gender.
		tizhiResult = (User_Tizhi) intent.getSerializableExtra(bundleExtraKey);
		if (tizhiResult != null) {
			tizhiType = tizhiResult.tizhi;
			gender = tizhiResult.gender;
		} else {
			tizhiType = intent.getStringExtra(tizhiExtraKey);
			gender = intent.getStringExtra(genderExtraKey);
		}
		setupButtons(homeInit, profileInit, retest);

		View header = getLayoutInflater().inflate(R.layout.list_header_tizhi, null);
		// The header is filled before initList adds it, and initExplain inside it relies on source
		// and tizhiResult already being set above.
		initHeader(header);
		initList(header);
	}

	/**
	 * Exactly one mode applies, checked in the order home, profile, retest; with none of them the
	 * start button is hidden and only back remains.
	 */
	private void setupButtons(boolean homeInit, boolean profileInit, boolean retest) {
		TextView titleView = (TextView) findViewById(R.id.text_title);
		titleView.setText(R.string.test_result);
		Button btnStart = (Button) findViewById(R.id.btn_start);
		Button btnShare = (Button) findViewById(R.id.btn_share);
		btnShare.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);

		if (homeInit) {
			btnStart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					AnalyticsUtil.onEvent(context, "TIZHI_A_BUTTON");
					application.needRefresh = true;
					setResult(RESULT_OK);
					finish();
				}
			});
			// When launched from home, the page can only be left by the start button or the back
			// key.
			findViewById(R.id.btn_left).setVisibility(View.GONE);
		} else if (profileInit) {
			btnStart.setText("返回我的健康页");
			btnStart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					setResult(RESULT_OK);
					finish();
				}
			});
			findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
		} else if (retest) {
			btnStart.setText("重新测试");
			btnStart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The retest list opens with profile_init set, and its RESULT_OK comes back
					// through onActivityResult.
					Intent intent = new Intent(context, TestListActivity.class);
					intent.putExtra("profile_init", true);
					startActivityForResult(intent, requestCodeRetest);
				}
			});
			findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
		} else {
			btnStart.setVisibility(View.GONE);
			findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
		}
	}

	public void showShareDialog() {
		new ShareDialogFragment.ShareBuilder(activityContext).setTitle("体质测试分享")
				.setText(String.format(getString(R.string.tizhi_test_result_share), Constant.categoryIcons.get(tizhiType)))
				.setUrl(getString(R.string.share_url_tizhi_test)).setExtras("SHARE_TIZHI_TEST", new HashMap<String, String>()).build()
				.show(getSupportFragmentManager(), ShareDialogFragment.tag);
	}

	private void initHeader(View header) {
		// 标题
		TextView titleView = (TextView) header.findViewById(R.id.image_tizhi);
		titleView.setText(Constant.categoryNames.get(tizhiType));
		// The type code must be a key in Constant.resourceIds, because its value is unboxed to a
		// color resource id.
		titleView.setTextColor(getResources().getColor(Constant.resourceIds.get(tizhiType)));

		// 描述
		TextView textDescription = (TextView) header.findViewById(R.id.text_description);
		textDescription.setText(buildDescription());
		// 体质说明及体质图表
		initExplain(header);

		// This local shadows the tizhiType field, so the lookups below use this.tizhiType
		// explicitly.
		TextView tizhiType = (TextView) header.findViewById(R.id.tizhi_show);
		tizhiType.setText(String.format("%s的你是...", Constant.categoryNames.get(this.tizhiType)));
		int length = 0;
		Gallery tizhiScore = (Gallery) header.findViewById(R.id.gallery_tizhi);
		// Gender "1" picks the scoreRanges table, and any other value, including null, picks
		// scoreWeights; both tables are keyed by the type code.
		if (TextUtils.equals(gender, "1")) {
			int[] pic = Constant.scoreRanges.get(this.tizhiType);
			TizhiGalleryAdapter scoreAdapter = new TizhiGalleryAdapter(this, pic);
			length = pic.length;
			tizhiScore.setAdapter(scoreAdapter);
		} else {
			int[] pic = Constant.scoreWeights.get(this.tizhiType);
			length = pic.length;
			TizhiGalleryAdapter scoreAdapter = new TizhiGalleryAdapter(this, pic);
			tizhiScore.setAdapter(scoreAdapter);
		}
		// With more than three items the gallery starts on the third; for example, with five items
		// index 2 is selected, leaving two on each side.
		if (length > 3) {
			tizhiScore.setSelection(2);
		}
	}

	/**
	 * Chooses the popup title, popup text and entry label from source; for the full test it also
	 * fills the jianyou text and the score graph.
	 */
	private void initExplain(View header) {
		TextView textJianyou = (TextView) header.findViewById(R.id.text_jianyou);
		LinearLayout explainLayout = (LinearLayout) header.findViewById(R.id.show_explain_layout);
		TextView textExplain = (TextView) header.findViewById(R.id.tizhi_test_explain);
		LinearLayout tizhiLayout = (LinearLayout) header.findViewById(R.id.tizhi_graph);
		// 说明入口的文字
		String explainTitle = null;
		// 弹窗标题
		String noteTitle = null;
		String testExplain = null;
		// 来源: 1 完整版测试, 2 简易版测试, 3 自主选择
		if (source == 1) {
			explainTitle = "兼有和倾向体质说明";
			// For type A the text depends on whether the full result holds any jianyou or
			// qingxiang value: none gives the general test explanation and renames the entry,
			// otherwise the tendency explanation is used.
			if (tizhiResult != null && TextUtils.equals(tizhiResult.tizhi, tizhiTypeA)) {
				if (TextUtils.isEmpty(tizhiResult.jianyou) && TextUtils.isEmpty(tizhiResult.qingxiang)) {
					noteTitle = "体质测试说明";
					testExplain = "<font color=\"#000000\">1.本测试来自《中医体质分类与判定》，这是中华中医药学会于2009 年 4 月 9 日颁布的国家标准。<br/>2. 下方图表展示了你的体质详情，<br/></font><font color=\"#4BB92C\">超过绿色虚线是主体质和兼有体质，<br/></font><font color=\"#FFBC30\">超过了黄色虚线是倾向体质。</font>" + "  <font color=\"#000000\"> <br/>" +
							"3.你的体质目前是最健康的平和质，请参考过日子为你定制的食物，保持最佳的状态吧！</font>";
					explainTitle = "体质测试说明";
				} else {
					noteTitle = "兼有和倾向说明";
					testExplain = "<font color=\"#000000\">1.本测试来自《中医体质分类与判定》，这是中华中医药学会于2009 年 4 月 9 日颁布的国家标准。<br/>2. 下方图表展示了你的体质详情，<br/></font><font color=\"#4BB92C\">超过绿色虚线是主体质和兼有体质，<br/></font><font color=\"#FFBC30\">超过了黄色虚线是倾向体质。</font>" + "  <font color=\"#000000\"> <br/>" +
							"3. 你目前是平和质，并伴有几种倾向体质。继续以平和质的方式去生活，其他倾向体质也会得到改善。</font>";
				}
			} else {
				noteTitle = "兼有和倾向说明";
				// Other types get the same leading text with the current type's category name
				// inserted at %s.
				testExplain = String
						.format("<font color=\"#000000\">1.本测试来自《中医体质分类与判定》，这是中华中医药学会于2009 年 4 月 9 日颁布的国家标准。<br/>2. 下方图表展示了你的体质详情，<br/></font><font color=\"#4BB92C\">超过绿色虚线是主体质和兼有体质，<br/></font><font color=\"#FFBC30\">超过了黄色虚线是倾向体质。</font>"
								+ "  <font color=\"#000000\"> <br/>3. 多种体质并存是多数人的状态。根据你独特的情况，我们推荐你首先改善%s，其他体质也会逐渐改善。</font>", Constant.categoryNames
								.get(tizhiType));
			}
			String relatedDescription = "";
			if (tizhiResult != null) {
				// Only a full result can produce the jianyou line; an empty string hides the view.
				relatedDescription = RelationSyncManager.getInstance().getJianyouDescription(tizhiResult);
			}
			if (!TextUtils.isEmpty(relatedDescription)) {
				textJianyou.setText(relatedDescription);
				textJianyou.setVisibility(View.VISIBLE);
			} else {
				textJianyou.setVisibility(View.GONE);
			}
			if (tizhiResult != null) {
				// The graph is drawn from the full result, so source 1 without one hides the graph
				// area.
				tizhiLayout.addView(new TizhiResultGraphView(activityContext, tizhiResult));
			} else {
				tizhiLayout.setVisibility(View.GONE);
			}
		} else if (source == 2) {
			noteTitle = "体质结果说明";
			testExplain = "<font color=\"#000000\">1.您的体质信息为简易版测试决定。简易版测试的结果在准确性上会比完整版稍差。<br/>2. 体质是不断变化的属性，如果距离上次测试的时间超过 3 个月，建议重新测试。<br/>3. 完成完整版测试会解锁倾向体质分析、图表报告等专业内容。</font>";
			textJianyou.setVisibility(View.GONE);
			tizhiLayout.setVisibility(View.GONE);
			explainTitle = "体质结果说明";
		} else if (source == 3) {
			noteTitle = "体质结果说明";
			testExplain = "<font color=\"#000000\">1.您的体质信息为自主选择，本页给出的建议对应的是您所选择的体质。<br/>2. 体质是不断变化的属性，如果距离上次测试的时间超过 3 个月，建议重新测试。<br/>3. 完成完整版测试会解锁倾向体质分析、图表报告等专业内容。</font>";
			textJianyou.setVisibility(View.GONE);
			tizhiLayout.setVisibility(View.GONE);
			explainTitle = "体质结果说明";
		} else {
			// An unknown source hides the entry layout; the titles stay null, but the popup is
			// still created below.
			explainLayout.setVisibility(View.GONE);
			textJianyou.setVisibility(View.GONE);
			tizhiLayout.setVisibility(View.GONE);
		}
		textExplain.setText(explainTitle);
		// Created for every source, so explainNote is set before any tap or dismiss callback can
		// reach it.
		explainNote = PopWindowNote.createShowTestExplain(noteTitle, testExplain);
		explainNote.listener = this;
		textExplain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				explainNote.show(getSupportFragmentManager(), PopWindowNote.TAG);
			}
		});

		header.findViewById(R.id.image_test_explain).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				explainNote.show(getSupportFragmentManager(), PopWindowNote.TAG);
			}
		});
	}

	private void initList(View header) {
		tizhiList = (ExpandableListView) findViewById(R.id.list_tizhi);
		// The header is added before setAdapter, which older ListView versions require.
		tizhiList.addHeaderView(header);
		TizhiExpandableAdapter listAdapter = new TizhiExpandableAdapter(this, tizhiType, gender);
		tizhiList.setAdapter(listAdapter);
		// Every group is expanded once here, and the click listener below returns true, consuming
		// group clicks so no group can collapse.
		int count = listAdapter.getGroupCount();

		for (int i = 0; i < count; i++) {
			tizhiList.expandGroup(i);
		}
		tizhiList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
				return true;
			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the tracked page time covers only the visible
		// period.
		AnalyticsUtil.onPageStart(TizhiActivity.this, pageName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.onPageEnd(TizhiActivity.this, pageName);
	}

	@Override
	public void onClick(View view) {
		int vId = view.getId();
		if (vId == R.id.btn_left) {
			// isNewComer is checked first, so with both flags set the own-type label is logged.
			boolean isNewCome1 = getIntent().getBooleanExtra("isNewComer", false);
			boolean isNewCome2 = getIntent().getBooleanExtra("isNewFirComer", false);
			String resultCondition = "";
			if (isNewCome1) {
				resultCondition = "new_comer第一次查看自己的体质返回";
			} else if (isNewCome2) {
				resultCondition = "new_comer第一次查看管理朋友的的体质返回";
			} else {
				resultCondition = "OLD_comer";
			}
			MobclickAgent.onEvent(context, "TIZHI_PAGE_BACK", resultCondition);
			// The back button reports RESULT_OK whichever label was logged.
			setResult(RESULT_OK);
			finish();
		} else if (vId == R.id.btn_share) {
			showShareDialog();
		} else {
			super.onClick(view);
		}
	}

	@Override
	public void onNoteDismiss(Bundle dialogBundle, String tag) {
		explainNote.dismiss();
	}

	/**
	 * Resolves the description in three steps: a non-empty tizhiDescExtraKey extra, then a
	 * description computed from stored scores for source 1 or 2, then the generic text for the
	 * type code.
	 */
	private String buildDescription() {
		String result = getIntent().getStringExtra(tizhiDescExtraKey);
		if (TextUtils.isEmpty(result)) {
			if (source == 1) {
				if (tizhiResult != null) {
					try {
						// An empty or null score map, or an empty computed description, falls
						// through to the generic text.
						HashMap<String, Integer> fullValue = RelationSyncManager.getInstance().getTizhiScores(tizhiResult);
						if (fullValue != null && fullValue.size() > 0) {
							TizhiUtil util = new TizhiUtil(fullValue, gender);
							if (util.results != null && !TextUtils.isEmpty(util.results.description)) {
								return util.results.description;
							}
						}
					} catch (Exception e) {
						// A failure is only logged; result is still empty, so the generic
						// description is used.
						LogUtil.e(logTag, e.getLocalizedMessage());
					}
				}
			} else if (source == 2) {
				try {
					// The simple result is looked up by the current user's uid and rid, and its
					// detail is parsed as JSON into a score map.
					UserSimpleTizhi simpleTizhi = RelationSyncManager.getInstance().getSimpleTizhi(application.currentUser.uid, rid);
					if (simpleTizhi != null && !TextUtils.isEmpty(simpleTizhi.detail)) {
						Map<String, Integer> simpleValue = JacksonUtil.getInstance().readValue(simpleTizhi.detail, Map.class);
						if (simpleValue != null && simpleValue.size() > 0) {
							return SimpleTizhiManager.getInstance().getResult(AnalyticsUtil.toSimpleTizhiScores(simpleValue)).description;
						}
					}
				} catch (Exception e) {
					LogUtil.e(logTag, e.getLocalizedMessage());
				}

			}
		}
		if (TextUtils.isEmpty(result)) {
			// The last fallback also covers source 3 and unknown sources, which never compute a
			// description.
			result = new TizhiUtil().getTizhiDescription(tizhiType);
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and reports RESULT_OK like the back button, but logs no event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results from the retest list leave this page open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case requestCodeRetest:
					Intent intent = new Intent();
					// Tells the caller, on top of RESULT_OK, that a retest finished.
					intent.putExtra(TizhiActivity.retestExtraKey, true);
					setResult(RESULT_OK, intent);
					finish();
					break;
				default:
					break;
			}
		}
	}
}
