/*
 * Lets the user pick targets from a list fetched through ApiClient, then opens the product list
 * for them. Target IDs saved in the user preferences are split on commas, handed to the adapter,
 * and set the footer button's starting style. Checkbox callbacks from the rows keep selectTargets,
 * the list of chosen IDs sent to ProductListActivity, and restyle the footer button. Without a
 * network, an offline panel with a refresh button is shown instead of loading.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.AimAdapter;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.model.MyAimTargets;
import com.telvenor.model.MyAimTargetsRoot;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.viewholder.AimViewHolder;

import java.io.Serializable;
import java.util.ArrayList;

public class MyAimActivity extends BaseActivity implements View.OnClickListener, ActionDialogFragment.ActionListener, AimViewHolder.CheckBoxListener, Serializable {

    private static final String TAG = LogUtil.makeLogTag(MyAimActivity.class);
    private static final String PAGE = "选择目标页面";

    RelativeLayout connectedlayoutid;
    Context context;
    MyAimTargetsTask targetsTaskData;
    RelativeLayout market_myaim_button;
    AimAdapter aimAdapter;
    ListView aimListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        selectTargets = new ArrayList<Integer>();
        setContentView(R.layout.activity_myaim);
        aimListView = (ListView) findViewById(R.id.aimListView);
        View headerView = LayoutInflater.from(this).inflate(R.layout.list_aim_header, null);
        connectedlayoutid = (RelativeLayout) findViewById(R.id.connectedlayoutid);
        View footerView = LayoutInflater.from(this).inflate(R.layout.list_aim_footer, null);
        market_myaim_button = (RelativeLayout) footerView.findViewById(R.id.market_myaim_button);

        findViewById(R.id.btn_right_about).setVisibility(View.GONE);

        String targetIds = application.userPrefs.getTargetIds();
        // A null or empty string leaves targetsArr null; "2,5" gives ["2", "5"].
        if (!TextUtils.isEmpty(targetIds) && targetIds != null) {
            targetsArr = targetIds.split(",");
        } else {
            targetsArr = null;
        }

        aimAdapter = new AimAdapter(this, null, targetsArr);
        aimAdapter.checkBoxListener = this;

        // Header and footer are added before setAdapter, which ListView requires on older Android
        // versions.
        aimListView.addHeaderView(headerView);
        aimListView.addFooterView(footerView);
        aimListView.setAdapter(aimAdapter);
        // The starting style follows the saved IDs, while the click check in onClick uses
        // selectTargets, which starts empty and is filled only by clickCheckBox.
        if (targetsArr != null && targetsArr.length > 0) {

            market_myaim_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_style));

        } else {
            market_myaim_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_style_graya));
        }
        getTargetsTaskData();
    }

    public void getTargetsTaskData() {
        // Each call with a network builds and runs a new task, so refresh reloads the whole list,
        // and the offline panel is hidden at once. Without a network the panel is shown and
        // nothing is fetched.
        if (NetworkUtil.isNetworkAvailable(context)) {
            targetsTaskData = new MyAimTargetsTask();
            targetsTaskData.attach(this);
            targetsTaskData.execute(this);

            connectedlayoutid.setVisibility(View.GONE);
        } else {
            connectedlayoutid.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.market_myaim_button) {
            // Going on needs at least one selected target and a network; otherwise a toast is
            // shown. Request code 10000 is matched in onActivityResult.
            if (selectTargets != null && selectTargets.size() > 0) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    Intent productIntent = new Intent(this, ProductListActivity.class);
                    productIntent.putIntegerArrayListExtra("selectTargets", selectTargets);
                    startActivityForResult(productIntent, 10000);
                } else {
                    Toast.makeText(context, "网络不给力！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "告诉我你现在的状态吧！", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.btn_refresh) {
            getTargetsTaskData();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void OnActionTaken(Bundle arguments, String Tag) {

    }

    /**
     * IDs of the checked targets, without duplicates, in the order they were checked.
     */
    ArrayList<Integer> selectTargets;
    /**
     * Saved target IDs as strings, or null when none are saved; also passed to the adapter.
     */
    String[] targetsArr;

    @Override
    public void clickCheckBox(MyAimTargets myTarget, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            LogUtil.log(TAG, "点击:" + myTarget.targetName);
            if (null != selectTargets) {
                // The contains check keeps an ID from being added twice if the callback fires
                // again for a row.
                if (!selectTargets.contains(myTarget.targetId)) {
                    selectTargets.add(myTarget.targetId);
                }
            }
            buttonView.setTextColor(getResources().getColor(R.color.white_1));

        } else {
            LogUtil.log(TAG, "取消点击:" + myTarget.targetName);
            if (null != selectTargets) {
                if (selectTargets.contains(myTarget.targetId)) {
                    // The Integer cast selects remove(Object), so the ID is removed by value; an
                    // int argument would be taken as a list index.
                    selectTargets.remove((Integer) myTarget.targetId);
                }
            }
            buttonView.setTextColor(getResources().getColor(R.color.gray_4));
        }

        if (selectTargets != null && selectTargets.size() > 0) {

            market_myaim_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_style));

        } else {
            market_myaim_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_style_graya));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the product list, whatever its result code, sets this screen's result to
        // OK for its own caller.
        if (requestCode == 10000) {
            // 选择完目标后，需要返回和更改数据。
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, PAGE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, PAGE);
    }

    /**
     * 获取目标列表
     */
    private final class MyAimTargetsTask extends BaseAsyncTask<MyAimActivity, MyAimActivity, String, MyAimTargetsRoot> {

        ApiClient preferences;

        @Override
        public boolean onPreExecute() {
            preferences = ApiClient.getInstance(MyAimActivity.this.context);
            return true;
        }

        @Override
        public MyAimTargetsRoot doInBackground(MyAimActivity... params) throws Exception {
            MyAimActivity activity = params[0];
            // getTargets returns JSON text, and null or empty text yields a null result without
            // parsing.
            String jsonData = preferences.getTargets();
            MyAimTargetsRoot aimTargetsRoot = null;

            if (!TextUtils.isEmpty(jsonData)) {
                // Parsing runs off the main thread, and a Jackson exception propagates out of
                // doInBackground, which is declared to throw.
                aimTargetsRoot = JacksonUtil.getInstance().readValue(jsonData, MyAimTargetsRoot.class);
            }

            return aimTargetsRoot;
        }

        @Override
        public boolean onPostExecute(MyAimActivity activity, MyAimTargetsRoot aimTargetsRoot) {
            activity.dimissLoadingView();
            // The adapter gets new data only for a non-empty list, so an empty or missing result
            // keeps the rows already shown; the offline panel is hidden in every case.
            if (aimTargetsRoot != null) {
                if (aimTargetsRoot.targets != null && aimTargetsRoot.targets.size() > 0) {
                    activity.aimAdapter.setData(aimTargetsRoot.targets);
                }
            }
            connectedlayoutid.setVisibility(View.GONE);
            return true;
        }
    }

}
