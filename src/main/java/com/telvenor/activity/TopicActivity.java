/*
 * Shows a list of topics with votes in a pull-to-refresh expandable list, loads more pages when
 * the user pulls from the end, and refreshes one topic's vote data after the user returns from
 * voting. Every network call runs in TopicLoadTask, which sends the raw JSON back as a progress
 * pair of request type and body; parsing and list updates then happen in onProgressUpdate. The
 * first page replaces topics and sets up the adapter through noteFragmentStateNotSaved, while
 * later pages append to topics. The activity and the task share the topics, topicListModel,
 * adapter, lastPubdate and selectedVoteId fields, and the UI side sets them before it starts each
 * task.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ExpandableListView;

import com.telvenor.BaseActivity;
import com.telvenor.TelvenorApplication;
import com.telvenor.R;
import com.telvenor.adapter.TopicListAdapter;
import com.telvenor.listener.TopicVoteListener;
import com.telvenor.data.ApiClient;
import com.telvenor.model.topic.TopicList;
import com.telvenor.model.topic.TopicListModel;
import com.telvenor.model.topic.TopicListRoot;
import com.telvenor.model.topic.TopicVoteRoot;
import com.telvenor.pulltorefresh.PullLoadingLayout;
import com.telvenor.pulltorefresh.PullToRefreshBase;
import com.telvenor.pulltorefresh.PullToRefreshExpandableListView;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.TopicModelBuilder;
import com.telvenor.widget.ActivityTitleView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicActivity extends BaseActivity implements
		View.OnClickListener, TopicVoteListener, PullToRefreshBase.OnRefreshListener {

	/**
	 * Holds the application instance; its currentUser gates the first-page request and supplies
	 * the uid for the vote URL.
	 */
	TelvenorApplication application;
	private static final String TITLE = "话题";

	private PullToRefreshExpandableListView refreshView;
	private ExpandableListView listView;

	Context context;
	View headerView;
	List<TopicList> topics;
	TopicListAdapter adapter;
	TopicListModel topicListModel;
	private static final String TOPIC_TYPE = "topic";
	private static final String TOPIC_MORE_TYPE = "topic_more";

	/**
	 * Paging cursor sent with every list request: empty for the first page, then set by onRefresh
	 * to the pubdate of the last loaded topic.
	 */
	String lastPubdate = "";
	/**
	 * Set in onVote before the vote page opens and read again when that page returns, so the
	 * refetch targets the same vote.
	 */
	int selectedVoteId;
	private static final String TOPIC_VOTE_TYPE = "topic_vote";
	private static final int REQUEST_TOPIC_DETAIL = 1000;
	private static final int REQUEST_WEB_ARTICLE = 1001;

	private static final String TAG = LogUtil.makeLogTag(TopicActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsUtil.onActivityCreate(this);
		setContentView(R.layout.activity_topic);
		context = this;
		application = TelvenorApplication.getInstance();
		initViews();
		// The first page asks for 10 topics; later pages use the same count.
		loadTopics(TOPIC_TYPE, "10");

	}

	private void initViews() {
		((ActivityTitleView) findViewById(R.id.frame_layout_title))
				.setTitleText(TITLE);
		refreshView = (PullToRefreshExpandableListView) findViewById(R.id.listview_add_topic_view);
		listView = refreshView.getRefreshableView();
	}

	/**
	 * The type picks the branch in runInBackground and the handling in onProgressUpdate; the task
	 * is attached to this activity before it executes.
	 */
	private void loadTopics(String type, String count) {
		TopicLoadTask task = new TopicLoadTask(type, count);
		task.attach(this);
		task.execute(this);
	}

	/**
	 * A single task class serves three request types, which the requestType string tells apart;
	 * every result reaches the UI as a pair whose first element repeats that type.
	 */
	private final class TopicLoadTask
			extends
			BaseAsyncTask<TopicActivity, TopicActivity, Pair<String, String>, Integer> {

		public TopicLoadTask(String requestType, String count) {
			this.requestType = requestType;
			this.count = count;
		}

		String requestType;

		String count;

		@Override
		public boolean onPreExecute(TopicActivity context) {
			// Only the first load shows the full loading view; paging relies on the pull footer's
			// own indicator.
			if (requestType.equals(TOPIC_TYPE)) {
				showLoadingView();
			}
			return super.onPreExecute(context);
		}

		@Override
		public Integer runInBackground(TopicActivity... params)
				throws Exception {
			TopicActivity self = params[0];
			// The first page is requested only when a user is logged in; otherwise no branch
			// matches, nothing is published and onPostExecute just hides the loading view.
			if (application.currentUser != null
					&& TextUtils.equals(requestType, TOPIC_TYPE)) {
				String res = ApiClient.getInstance(context)
						.getTopicList(lastPubdate, count);
				// An empty body publishes nothing, so the list on screen stays as it was.
				if (!TextUtils.isEmpty(res)) {
					publishProgress(new Pair<String, String>(TOPIC_TYPE, res));
				}
			} else if (TextUtils.equals(requestType, TOPIC_MORE_TYPE)) {
				String res = ApiClient.getInstance(context)
						.getTopicList(lastPubdate, count);
				if (!TextUtils.isEmpty(res)) {
					publishProgress(new Pair<String, String>(TOPIC_MORE_TYPE,
							res));
				}
			} else if (TextUtils.equals(requestType, TOPIC_VOTE_TYPE)) {
				String res = ApiClient.getInstance(context)
						.getTopicVote(String.valueOf(selectedVoteId));
				if (!TextUtils.isEmpty(res)) {
					publishProgress(new Pair<String, String>(TOPIC_VOTE_TYPE,
							res));
				}

			}
			return 0;
		}

		@Override
		public boolean onException(TopicActivity activity, Exception e) {
			dimissLoadingView();
			// Paging must end the refresh on failure too, otherwise the footer would stay in its
			// refreshing state and block further pulls.
			if (TextUtils.equals(requestType, TOPIC_MORE_TYPE)) {
				refreshView.onRefreshComplete();
			}
			LogUtil.e(TAG, e.getLocalizedMessage());

			return super.onException(activity, e);
		}

		@Override
		public boolean onPostExecute(TopicActivity activity,
				Integer result) {
			dimissLoadingView();
			if (TextUtils.equals(requestType, TOPIC_MORE_TYPE)) {
				refreshView.onRefreshComplete();
			}
			return super.onPostExecute(activity, result);
		}

		@Override
		public boolean onProgressUpdate(TopicActivity activity,
				Pair<String, String>... values) {
			// Set to false only when the first page fails to parse or holds no topics; more-page
			// and vote updates always return true.
			boolean res = true;
			String type = values[0].first;
			String content = values[0].second;

			if (type.equals(TOPIC_TYPE)) {
				TopicListRoot topicListRoot = JacksonUtil.getInstance()
						.readValue(content, TopicListRoot.class);
				if (topicListRoot != null && topicListRoot.isSuccess
						&& topicListRoot.topiclist != null
						&& topicListRoot.topiclist.size() > 0) {
					// The first page replaces the list outright; the model is rebuilt from it and
					// noteFragmentStateNotSaved creates or updates the adapter.
					topics = topicListRoot.topiclist;
					topicListModel = TopicModelBuilder.build(topics);
					noteFragmentStateNotSaved();
				} else {
					res = false;
				}
			} else if (type.equals(TOPIC_MORE_TYPE)) {
				TopicListRoot topicListRoot = JacksonUtil.getInstance()
						.readValue(content, TopicListRoot.class);
				if (topicListRoot != null && topicListRoot.isSuccess
						&& topicListRoot.topiclist != null
						&& topicListRoot.topiclist.size() > 0) {
					// Appends to the list from the first load; paging can only be started after
					// noteFragmentStateNotSaved has run, which happens only once topics holds a
					// non-empty page.
					topics.addAll(topicListRoot.topiclist);
					topicListModel = TopicModelBuilder.build(topics);
					adapter.setTopicListModel(topicListModel);
					// Groups are expanded again after the model swap so that groups added by the
					// new page are not left collapsed.
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						listView.expandGroup(i);
					}
				}
				refreshView.onRefreshComplete();
			} else if (type.equals(TOPIC_VOTE_TYPE)) {
				TopicVoteRoot topicVoteRoot = JacksonUtil.getInstance()
						.readValue(content, TopicVoteRoot.class);
				if (topicVoteRoot != null && topicVoteRoot.isSuccess
						&& topicVoteRoot.topicvote != null && topics != null
						&& topics.size() > 0) {
					// The loop does not stop at the first match: every topic whose voteId equals
					// selectedVoteId, for example two entries sharing vote 7, gets the new
					// options, counterVote and votedOptionId.
					for (int i = 0; i < topics.size(); i++) {
						if (topics.get(i).voteId == selectedVoteId) {
							topics.get(i).options = topicVoteRoot.topicvote.options;
							topics.get(i).counterVote = topicVoteRoot.topicvote.counterVote;
							topics.get(i).votedOptionId = topicVoteRoot.topicvote.votedOptionId;
						}
					}
				}
				// The model is rebuilt and handed to the adapter even when the vote response
				// failed the checks, so the list redraws from whatever topics currently holds.
				topicListModel = TopicModelBuilder.build(topics);
				adapter.setTopicListModel(topicListModel);
			}

			return res;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Builds the cursor from the last topic, e.g. a pubdate of 12345 becomes "12345". This
		// listener is registered only after a non-empty first page, and the list only grows after
		// that, so topics always has a last element here.
		lastPubdate = String.valueOf(topics.get(topics.size() - 1).pubdate);
		loadTopics(TOPIC_MORE_TYPE, "10");
	}

	@Override
	public void onVote(String title, int topicId, int voteOptionId, int voteId) {

		// The analytics event is sent only for a nonzero option id; the vote page opens in every
		// case.
		if (voteOptionId != 0 && voteOptionId != 0) {

			Map<String, String> keyValuesMap = new HashMap<String, String>();
			keyValuesMap.put("topic_id", String.valueOf(topicId));
			keyValuesMap.put("from", "话题列表页");
			AnalyticsUtil.onEvent(context,
					"CLICK_VOTE", keyValuesMap);
		}
		Intent intent = new Intent(context, WebViewArticleActivity.class);
		// Recorded before launch so onActivityResult can refetch this vote when the page closes.
		selectedVoteId = voteId;
		intent.putExtra("title", title);
		intent.putExtra("sceneid", String.valueOf(topicId));
		Map<String, String> InfoMap = new HashMap<String, String>();
		InfoMap.put("type", "3");
		InfoMap.put("sceneid", String.valueOf(topicId));
		// The vote URL combines the topic id, the current user's uid and the chosen option, so a
		// logged-in user is required at this point.
		String url = ApiClient.getInstance(context)
				.getVoteUrl(String.valueOf(topicId), application.currentUser.uid,
						String.valueOf(voteOptionId));
		intent.putExtra("url", url);
		// Fills the articleurl string resource with the API host and the topic id to make the link
		// passed for sharing.
		String shareUrl = getString(R.string.articleurl,
				ApiClient.host, String.valueOf(topicId));
		intent.putExtra("shareUrl", shareUrl);
		startActivityForResult(intent, REQUEST_WEB_ARTICLE);
	}

	/**
	 * Prepares the list after a successful first page: it enables only pull-from-end paging,
	 * creates the adapter once and reuses it afterwards, expands every group and registers this
	 * activity as the refresh listener.
	 */
	public void noteFragmentStateNotSaved() {
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		if (adapter == null) {
			adapter = new TopicListAdapter(context, imageLoader, topicListModel,
					this);
			listView.setAdapter(adapter);
		} else {
			adapter.setTopicListModel(topicListModel);
		}

		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}

		// Returning true consumes group clicks, so groups can never be collapsed and stay
		// expanded.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});

		// Lets the user keep scrolling while the next page is loading.
		refreshView.setScrollingWhileRefreshingEnabled(true);
		refreshView.setOnRefreshListener(this);
		setRefreshLabels();
	}

	/**
	 * Sets the pull, refreshing and release labels on two loading-layout proxies, one for each
	 * combination of the two boolean flags.
	 */
	private void setRefreshLabels() {
		PullLoadingLayout proxy1 = refreshView.getLoadingLayoutProxy(true, false);
		proxy1.setPullLabel("你可劲拉，拉...");
		proxy1.setRefreshingLabel("好嘞，正在刷新...");
		proxy1.setReleaseLabel("你敢放，我就敢刷新...");

		PullLoadingLayout proxy2 = refreshView.getLoadingLayoutProxy(false, true);
		proxy2.setPullLabel("上拉加载");
		proxy2.setRefreshingLabel("正在加载");
		proxy2.setReleaseLabel("松开加载");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.onPageEnd(this,
				TITLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.onPageStart(this, TITLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from the vote page is handled: the vote is refetched (the vote branch
		// ignores the count) and RESULT_OK is passed on to this activity's caller.
		switch (requestCode) {
		case REQUEST_WEB_ARTICLE:
			loadTopics(TOPIC_VOTE_TYPE, "10");
			setResult(RESULT_OK);
			break;

		default:
			break;
		}
	}
}
