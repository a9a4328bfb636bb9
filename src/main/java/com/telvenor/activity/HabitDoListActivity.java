/*
 * Lists the methods PlanManager2 reports as in progress for Constant.pendingSource. Confirming
 * unsubscribe on a row sets that method's state to 0, re-reads the list and calls
 * setResult(RESULT_OK). A detail screen returning RESULT_OK does the same re-read and setResult,
 * so the launching screen can refresh its in-progress count.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.adapter.DoListAdapter;
import com.telvenor.fragement.ConfirmDialogFragment;
import com.telvenor.manager.PlanManager2;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.util.AnalyticsLogger;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.viewholder.DoListViewHolder;

import java.util.List;

public class HabitDoListActivity extends BaseActivity implements DoListViewHolder.DoListClickListener {
    public static final String EXTRA_TITLE = "title";
    /**
     * Same value as HabitActivity.REQUEST_CHOOSE_DISEASE, but it is compared only in this
     * activity's onActivityResult.
     */
    public static final int REQUEST_SYMPTOM_METHOD = 1001;
    private static final String PAGE_NAME = "正在挑战列表";
    List<MethodModelV3> doingMethods;
    DoListAdapter adapter;
    private String pageTitle;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_do_list);
        // launch() puts no extra, so pageTitle is null on that path and the default title text is
        // shown.
        pageTitle = getIntent().getStringExtra(EXTRA_TITLE);
        initViews();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.text_title);
        if (TextUtils.isEmpty(pageTitle)) {
            titleView.setText("正在打卡");
        } else {
            titleView.setText(pageTitle);
        }
        listView = (ListView) findViewById(R.id.list_habit_do);
        View footerView = LayoutInflater.from(context).inflate(R.layout.empty_layout, null, false);
        listView.addFooterView(footerView);
        adapter = new DoListAdapter(context, this);
        listView.setAdapter(adapter);
        // The first load runs after the adapter is attached, so setData has a list to fill.
        refreshList();
    }

    public void refreshList() {
        // Re-read from the manager on every call, so changes made here or in a child screen are
        // reflected.
        doingMethods = PlanManager2.getInstance().getDoingMethods(Constant.pendingSource);
        adapter.setData(doingMethods);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onResume(context, PAGE_NAME);
    }

    @Override
    protected void onPause() {
        AnalyticsUtil.onPause(context, PAGE_NAME);
        super.onPause();
    }

    public static void launch(FragmentActivity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, HabitDoListActivity.class), requestCode);
    }

    @Override
    public void onCheckInClick(final MethodModelV3 method) {
        DialogUtil.showUnsubscribeConfirm((FragmentActivity) context, method.name, new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm(Bundle data, String tag, int buttonId) {
                // Only button 0 of the confirm dialog unsubscribes. The state is updated before
                // refreshList re-reads the list, and setResult tells the caller to refresh.
                if (buttonId == 0) {
                    PlanManager2.getInstance().updateMethodState(context, method, 0);
                    refreshList();
                    setResult(RESULT_OK);
                    AnalyticsLogger.logMethodStateChanged(context, method.methodId, method.name);
                }
            }
        });
    }

    @Override
    public void onMethodDetailClick(MethodModelV3 method) {
        // Rows with a null method open nothing.
        if (method != null) {
            SymptomMethodActivity.launch((FragmentActivity) context, REQUEST_SYMPTOM_METHOD, method, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SYMPTOM_METHOD) {
            if (resultCode == RESULT_OK) {
                refreshList();
                setResult(RESULT_OK);
            }
        }
    }
}
