/*
 * Shows a ranking list, with the weekly and daily order values in its header. Loading is a chain
 * of two tasks: startRequest("vageorder") fetches the order values and saves them to user
 * preferences, and its onLoadComplete starts a "vageorank" task that fetches the top and own-range
 * rank entries. The second task builds a flat list in loadedRanks, and onLoadComplete copies it
 * into rankList, the list shared with RankAdapter, before refreshRankList updates the header text,
 * the footer icon and the adapter. The loading view appears at the start of the first step and is
 * dismissed after the second step or on an error. The refresh button reruns the whole chain.
 */
package com.telvenor.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.RankAdapter;
import com.telvenor.fragement.RankFragment;
import com.telvenor.net.NetworkChecker;
import com.telvenor.net.ServerApi;
import com.telvenor.model.profile.RankInfo;
import com.telvenor.model.profile.VageOrderRoot;
import com.telvenor.model.profile.VageRankRoot;
import com.telvenor.task.AsyncLoadTask;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.RankTextUtil;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class VageRankActivity extends BaseActivity implements RankFragment.RankItemListener {

    private static final String LOG_TAG = LogUtil.makeTag(VageRankActivity.class);

    Context activityContext;
    ListView rankListView;
    TextView weekText, dayText;
    ImageView moreIcon;
    String orderWeek, orderDay;
    /**
     * Filled by the rank step; top entries are drawn bold, and the user's own entries follow a
     * separator entry.
     */
    List<RankInfo> topRanks, myRanks;
    /**
     * Controls the footer's more icon; true once the user's own range holds three or more entries.
     */
    boolean hasMoreRanks = false;
    /**
     * The same list instance is handed to RankAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    List<RankInfo> rankList = new ArrayList<>();
    RankAdapter rankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.activity_vagerank);
        initViews();
    }

    public void initTitleBar() {
        // The back button goes to this activity's onClick, which finishes it.
        findViewById(R.id.imagebutton_profile_head_view_left).setOnClickListener(this);
        findViewById(R.id.textview_profile_head_view_right).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.textview_profile_head_view_title)).setText(R.string.vagerank_title);
    }

    public void initViews() {
        initTitleBar();
        rankListView = (ListView)findViewById(R.id.listview_vagerank);

        // Header and footer are added before any adapter is set, which ListView on older platform
        // versions requires.
        View headerView = this.getLayoutInflater().inflate(R.layout.vagerank_list_header, null);
        weekText = (TextView)headerView.findViewById(R.id.textview_listheader_week);
        dayText = (TextView)headerView.findViewById(R.id.textview_listheader_day);
        rankListView.addHeaderView(headerView);

        View footerView = this.getLayoutInflater().inflate(R.layout.vagerank_list_footer, null);
        moreIcon = (ImageView)footerView.findViewById(R.id.imageview_more_icon);
        rankListView.addFooterView(footerView);

        // When offline, the base class's onLoadFailure handles the screen and no request starts.
        if (NetworkChecker.isNetworkAvailable(activityContext)) {
            startRequest("vageorder");
        }
        else
        {
            this.onLoadFailure(this);
        }
    }

    public void refreshRankList() {
        RankTextUtil.setWeekText(orderWeek, weekText);
        RankTextUtil.setDayText(orderDay, dayText, activityContext);
        updateMoreIcon();

        // The adapter is created on the first rank load; later loads only notify it, because
        // rankList is the same list object.
        if (rankAdapter == null)
        {
            rankAdapter = new RankAdapter(activityContext, rankList, imageLoader);
            rankListView.setAdapter(rankAdapter);
        }
        else
        {
            rankAdapter.notifyDataSetChanged();
        }
    }

    private void updateMoreIcon() {
        if (hasMoreRanks) {
            moreIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            moreIcon.setVisibility(View.GONE);
        }
    }

    private void startRequest(String requestType) {
        RankLoadTask task = new RankLoadTask(requestType);
        task.attach(this);
        // The activity is passed both as the background parameter and as the attached target, so
        // the activity seen inside the task is this same instance.
        task.execute(this);
    }

    private class RankLoadTask extends AsyncLoadTask<VageRankActivity, VageRankActivity, Pair<String, String>, String> {
        String requestType;
        List<RankInfo> loadedRanks;

        public RankLoadTask(String requestTp) {
            requestType = requestTp;
        }

        @Override
        public boolean onLoadStart(VageRankActivity activity) {
            // Only the first step of the chain shows the loading view, so one loading view covers
            // both requests.
            if (requestType == "vageorder")
            {
                activity.showLoadingView();
            }
            return super.onLoadStart(activity);
        }

        @Override
        public String loadInBackground(VageRankActivity... vageRankActivities) throws Exception {
            VageRankActivity activity = vageRankActivities[0];
            // When offline at this point, neither fetch runs and the task returns null without
            // changing any fields.
            if (NetworkChecker.isNetworkAvailable(activityContext)) {
                if (requestType == "vageorder") {
                    parseOrderData(activity);
                } else if (requestType == "vageorank") {
                    parseRankData(activity);
                }
            }
            // The result string carries nothing; both parse methods write their results into
            // fields.
            return null;
        }

        private void parseRankData(VageRankActivity activity) {
            String json = ServerApi.getInstance(activityContext).fetchVirtualRank();
            if (!TextUtils.isEmpty(json)) {
                VageRankRoot root = JacksonUtil.getInstance().readValue(json, VageRankRoot.class);
                if (root != null && root.success) {

                    activity.topRanks = root.rank.top;
                    activity.myRanks = root.rank.myrange;
                    // loadedRanks stays null unless a successful rank root arrives, and
                    // onLoadComplete then keeps the previous rankList.
                    loadedRanks = new ArrayList<>();
                    hasMoreRanks = false;

                    // Top entries come first. For example, 3 top and 3 own entries give 3 bold
                    // rows, a separator row and 3 normal rows, 7 in all, and hasMoreRanks becomes
                    // true.
                    if (topRanks != null && topRanks.size() > 0) {
                        for (RankInfo r : topRanks)
                        {
                            r.text_bold = true;
                            loadedRanks.add(r);
                        }
                    }

                    // Two or fewer own entries leave the more icon hidden.
                    if (myRanks != null && myRanks.size() >= 3)
                    {
                        hasMoreRanks = true;
                    }

                    if (myRanks != null && myRanks.size() > 0) {
                        // Placeholder entry marking the start of the user's own range
                        RankInfo r = new RankInfo();
                        // Only isme, avatar and text_bold are set on the separator; its other
                        // fields keep RankInfo's defaults.
                        r.isme = "-1";
                        r.avatar = "";
                        r.text_bold = false;
                        loadedRanks.add(r);

                        for (RankInfo rr : myRanks)
                        {
                            rr.text_bold = false;
                            loadedRanks.add(rr);
                        }
                    }
                }
            }
        }

        private void parseOrderData(VageRankActivity activity) {
            String json = ServerApi.getInstance(activityContext).fetchVirtualOrder();
            if (!TextUtils.isEmpty(json)) {
                VageOrderRoot root = JacksonUtil.getInstance().readValue(json, VageOrderRoot.class);
                if (root != null && root.success) {
                    activity.orderWeek = root.virtual_order.week;
                    // Each value is saved to user preferences right after it is assigned;
                    // orderWeek and orderDay here are the fields activity just set, since activity
                    // is this same instance.
                    application.userPrefs.saveWeekOrder(orderWeek);
                    activity.orderDay = root.virtual_order.day;
                    application.userPrefs.saveDayOrder(orderDay);
                }
            }
        }

        @Override
        public boolean onLoadComplete(VageRankActivity activity, String s) {
            // A completed order step starts the rank step as a new task, so the rank fetch follows
            // the order fetch.
            if (requestType == "vageorder")
            {
                startRequest("vageorank");
            }
            else if (requestType == "vageorank")
            {
                // The loading view is dismissed after the rank step even when loadedRanks is null,
                // and the list is then refreshed with its old contents.
                activity.dimissLoadingView();
                if (loadedRanks != null) {
                    activity.rankList.clear();
                    activity.rankList.addAll(loadedRanks);
                }
                refreshRankList();
                onLoadSuccess();
            }
            return super.onLoadComplete(activity, s);
        }

        @Override
        public boolean onLoadError(VageRankActivity activity, Exception e) {
            // An error in either step dismisses the loading view, and after an order-step error
            // the rank step is not started.
            activity.dimissLoadingView();
            return super.onLoadError(activity, e);
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.imagebutton_profile_head_view_left)
        {
            this.finish();
        }
        else if (id == R.id.btn_refresh)
        {
            if (NetworkChecker.isNetworkAvailable(activityContext))
            {
                startRequest("vageorder");
            }
            else
            {
                this.onLoadFailure(this);
            }
        }
        else
        {
            // Clicks not handled here go to the base class.
            super.onClick(view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same page name as onPause, so start and end are reported as a pair.
        AnalyticsUtil.onPageStart(this, "MY_RANKING_PAGE");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, "MY_RANKING_PAGE");
    }
}
