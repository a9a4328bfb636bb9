/*
 * Shows the signed-in user's lucky bags in a list that is fetched from the server on a background
 * task and parsed from JSON into LuckyBagModel items. onCreate builds the views and the adapter
 * first, and then loadLuckyBags starts LuckyBagListTask. That task's onPostExecute swaps in the
 * parsed list and shows or hides the empty-state layout. Row taps arrive through the
 * LuckyBagViewHolder.ItemActionListener callbacks and open either a detail screen or a web page,
 * and coming back from the web page starts a fresh load. Page analytics are started in onResume
 * and ended in onPause.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.LuckyBagAdapter;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.fragement.BaseFragment;
import com.telvenor.model.fudai.LuckyBagListRoot;
import com.telvenor.model.fudai.LuckyBagModel;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.viewholder.LuckyBagViewHolder;
import com.telvenor.widget.HFButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 福袋列表
 */
public class MyLuckyBagListActivity extends BaseActivity implements LuckyBagViewHolder.ItemActionListener {
    private static final String TAG = LogUtil.getTag(MyLuckyBagListActivity.class);
    private static String PAGE_NAME = "福袋列表页面";
    /**
     * Request codes for the two screens this list opens; onActivityResult acts only on
     * REQUEST_WEB_VIEW.
     */
    private static final int REQUEST_DETAIL = 1000;
    private static final int REQUEST_WEB_VIEW = 1001;
    private ListView listView;
    /**
     * Starts as an empty list handed to the adapter, and a successful load replaces this reference
     * with a new list object instead of filling the old one.
     */
    public List<LuckyBagModel> luckyBags;
    private RelativeLayout noLuckyBagLayout;
    private HFButton knownLuckyBagButton;

    private LuckyBagAdapter adapter;

    /**
     * The context must be a FragmentActivity, because it is cast to one to start the screen for a
     * result; any other context throws ClassCastException.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, MyLuckyBagListActivity.class);
        ((FragmentActivity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Starting through the fragment makes the result come back to that fragment's onActivityResult
     * instead of its host activity's.
     */
    public static void startFromFragment(BaseFragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), MyLuckyBagListActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_bag_list);
        // Views and the adapter must exist before loading starts, because the task's callbacks
        // write to noLuckyBagLayout and the adapter.
        initView();
        loadLuckyBags();
    }

    public void initView() {
        TextView titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText("我的福袋");
        noLuckyBagLayout = (RelativeLayout) findViewById(R.id.relative_no_lucky_bag);
        knownLuckyBagButton = (HFButton) findViewById(R.id.btn_known_lucky_bag);
        listView = (ListView) findViewById(R.id.list_lucky_bag);
        knownLuckyBagButton.setOnClickListener(this);

        luckyBags = new ArrayList<>();
        adapter = new LuckyBagAdapter(this, luckyBags, this);
        listView.setAdapter(adapter);
    }

    /**
     * Needed after every successful load, because luckyBags then points to a list object the
     * adapter was never given.
     */
    public void refreshList() {
        adapter.setData(luckyBags);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_known_lucky_bag) {
            //了解福袋
            WebViewActivity.launch(this, ApiClient.getInstance(context).getLuckyBagWebUrl(application.currentUser.uid));
        } else if (id == R.id.btn_refresh) {
            //重新刷新
            onLoadSuccess();
            loadLuckyBags();
        }
    }

    /**
     * 细节显示
     */
    @Override
    public void onDetailClick(LuckyBagModel model) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fudai_id", model.fudaiId);
        params.put("from", "福袋列表");
        AnalyticsUtil.onEvent(context, "ENTER_FUDAI_DETAIL_PAGE");
        // Opens the detail list for this bag and passes two flags, computed by comparing the bag's
        // status with 101 and with 3.
        LuckyBagMethodListActivity.launch(this, REQUEST_DETAIL, model.fudaiId, model.status == 101, model.status == 3);
    }

    @Override
    public void onWebClick(LuckyBagModel model) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The detail URL is built from the current user's uid and the bag's fudaiPackage, so
        // application.currentUser must be set by this point.
        intent.putExtra("url", ApiClient.getInstance(context).getLuckyBagDetailUrl(
                application.currentUser.uid, model.fudaiPackage));
        startActivityForResult(intent, REQUEST_WEB_VIEW);
    }

    /**
     * 福袋list的加载
     */
    public void loadLuckyBags() {
        // With no network the task never starts, and the failure handling runs at once.
        if (NetworkUtil.isNetworkAvailable(context)) {
            LuckyBagListTask luckyBagListTask = new LuckyBagListTask();
            luckyBagListTask.setActivity(this);
            luckyBagListTask.execute(this);
        } else {
            onLoadFailure(this);
        }
    }

    //取得福袋数据
    public class LuckyBagListTask extends BaseAsyncTask<MyLuckyBagListActivity, MyLuckyBagListActivity, Pair<String, String>, String> {
        @Override
        public boolean onPreExecute(MyLuckyBagListActivity thisActivity) {
            showLoadingView();
            return super.onPreExecute(thisActivity);
        }

        @Override
        public String doInBackground(MyLuckyBagListActivity... params) throws Exception {
            // Returns the raw JSON text only; parsing waits for onPostExecute on the UI thread.
            String result = ApiClient.getInstance(context).getLuckyBagList();
            return result;
        }

        @Override
        public boolean onPostExecute(MyLuckyBagListActivity thisActivity, String result) {
            dimissLoadingView();
            // A null or empty response counts as a load failure, while a response that parses but
            // is unsuccessful or has no orders shows the empty layout instead. For example,
            // success true with an empty ordermy list shows the empty layout and leaves the
            // previously shown list in place.
            if (!TextUtils.isEmpty(result)) {
                LuckyBagListRoot root = JacksonUtil.getInstance().readValue(result, LuckyBagListRoot.class);
                if (root.success && root.ordermy!=null && root.ordermy.size()>0) {
                    luckyBags = root.ordermy;
                    noLuckyBagLayout.setVisibility(View.GONE);
                    refreshList();
                } else {
                    noLuckyBagLayout.setVisibility(View.VISIBLE);
                }
            } else {
                onLoadFailure(thisActivity);
            }
            return super.onPostExecute(thisActivity, result);
        }

        @Override
        public boolean onError(MyLuckyBagListActivity thisActivity, Exception e) {
            // The loading view is dismissed here as well, so a failed request does not leave it on
            // screen.
            dimissLoadingView();
            onLoadFailure(thisActivity);
            return super.onError(thisActivity, e);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, PAGE_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, PAGE_NAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the web page reloads the list, whatever the result code; a return
        // from the detail screen does not.
        if (requestCode == REQUEST_WEB_VIEW) {
            loadLuckyBags();
        }
    }
}
