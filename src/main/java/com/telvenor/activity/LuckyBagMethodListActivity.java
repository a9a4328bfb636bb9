/*
 * Lists the methods of one lucky bag, chosen by the fudaiId extra, in an expandable list whose
 * groups are all expanded and cannot be collapsed by tapping. onCreate takes the methods from the
 * PlanManager2 cache and calls loadMethods only when the cache has none; LoadLuckyBagTask then
 * fetches the JSON, saves it through PlanManager2 and refills the list from there. Tapping a
 * method opens WebViewFudaiDetailActivity for a result, and a RESULT_OK from it is passed on to
 * this screen's caller as RESULT_FUDAI_CHANGED. The two launch helpers put the same three extras
 * and differ only in whether an activity or a fragment starts the screen.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.LuckyBagMethodAdapter;
import com.telvenor.manager.PlanManager2;
import com.telvenor.fragement.BaseFragment;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.model.fudai.LuckyBagMethodListRoot;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.util.DateUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.StringUtil;
import com.telvenor.util.ToastUtil;

import java.util.ArrayList;

/**
 * 福袋详情界面
 */

public class LuckyBagMethodListActivity extends BaseActivity {

    public static final String EXTRA_FUDAI_ID = "fudaiId";
    public static final String EXTRA_IS_CURRENT_FUDAI = "isCurrentFudai";
    /**
     * 进入福袋时弹出使用提示
     */
    public static final String EXTRA_IS_POPUP_DIALOG = "isPopupDialog";
    /**
     * Result set for the caller when a method detail screen reports RESULT_OK.
     */
    public static final int RESULT_FUDAI_CHANGED = 5001;

    public static final int REQUEST_METHOD_DETAIL = 1001;
    private String fudaiId;
    private boolean isCurrentFudai;
    private boolean isPopupDialog;
    private ExpandableListView methodList;
    private LuckyBagMethodAdapter adapter;
    private ArrayList<MethodModelV3> methods;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_bag_detail);
        fudaiId = getIntent().getStringExtra(EXTRA_FUDAI_ID);
        isCurrentFudai = getIntent().getBooleanExtra(EXTRA_IS_CURRENT_FUDAI, false);
        isPopupDialog = getIntent().getBooleanExtra(EXTRA_IS_POPUP_DIALOG, false);
        // Views and adapter are set up before any data so showMethods has a list to fill.
        initViews();
        // With an empty id nothing is loaded and the list stays empty, though the tip dialog below
        // can still show.
        if (!TextUtils.isEmpty(fudaiId)) {
            methods = (ArrayList<MethodModelV3>) PlanManager2.getInstance().getFudaiMethods(fudaiId);
            // Cached methods are used when present; a null or empty cache falls back to the
            // network load.
            if (methods != null && methods.size() > 0) {
                showMethods(methods);
            } else {
                loadMethods();
            }
        }

        // The tip dialog does not depend on the list load and is given today's date.
        if (isPopupDialog) {
            DialogUtil.showLuckyBagTipDialog(this, DateUtil.getCurrentDate(),null);
        }
    }

    private void initViews() {
        methodList = (ExpandableListView) findViewById(R.id.list_lucky_bag_methods);
        adapter = new LuckyBagMethodAdapter(this);
        methodList.setAdapter(adapter);
        methodList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //屏蔽点击group事件
                return true;
            }
        });
        methodList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                MethodModelV3 methodModelV3 = (MethodModelV3) adapter.getChild(groupPosition, childPosition);

                Intent intent = new Intent(context,WebViewFudaiDetailActivity.class);
                intent.putExtra("methodModelV3",methodModelV3);
                intent.putExtra("isFudaiButton", isCurrentFudai);
                // The detail page URL is built from the current user's uid and the tapped method's
                // id, so application.currentUser must be set.
                intent.putExtra("url", ApiClient.getInstance(context).getFudaiMethodUrl(application.currentUser.uid, methodModelV3.methodId));
                startActivityForResult(intent,REQUEST_METHOD_DETAIL);
                return false;
            }
        });
    }

    public static void launch(BaseActivity activity, int requestCode, String fudaiId, boolean isCurrentFudai, boolean isPopupDialog) {
        Intent intent = new Intent(activity, LuckyBagMethodListActivity.class);
        intent.putExtra(EXTRA_FUDAI_ID, fudaiId);
        intent.putExtra(EXTRA_IS_CURRENT_FUDAI, isCurrentFudai);
        intent.putExtra(EXTRA_IS_POPUP_DIALOG, isPopupDialog);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchFromFragment(BaseFragment fragment, int requestCode, String fudaiId, boolean isCurrentFudai, boolean isPopupDialog) {
        Intent intent = new Intent(fragment.getActivity(), LuckyBagMethodListActivity.class);
        intent.putExtra(EXTRA_FUDAI_ID, fudaiId);
        intent.putExtra(EXTRA_IS_CURRENT_FUDAI, isCurrentFudai);
        intent.putExtra(EXTRA_IS_POPUP_DIALOG, isPopupDialog);
        fragment.startActivityForResult(intent, requestCode);
    }

    public void loadMethods() {
        // Without a connection only a toast is shown and nothing is retried.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(context, getString(R.string.no_internet_connect_hint));
        } else {
            if (!TextUtils.isEmpty(fudaiId)) {
                LoadLuckyBagTask task = new LoadLuckyBagTask();
                task.attach(context);
                task.execute();
            } else {
                ToastUtil.show(context, "福袋ID不能为空");
            }

        }
    }

    private void showMethods(ArrayList<MethodModelV3> methodModelV3s) {
        adapter.setMethods(methodModelV3s);
        // Each group is expanded after the data is set, because the group count comes from the
        // adapter's new methods.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            methodList.expandGroup(i);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the detail screen marks the bag as changed; the result is set
        // without finishing, so the caller receives it when this screen closes.
        if (requestCode == REQUEST_METHOD_DETAIL) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_FUDAI_CHANGED);
            }
        }
    }

    private final class LoadLuckyBagTask extends BaseAsyncTask<Context, String, String, String> {
        @Override
        public boolean onPreExecute(Context context) {
            showLoadingView();
            return super.onPreExecute(context);
        }

        @Override
        public String runInBackground(String... params) throws Exception {
            String result = ApiClient.getInstance(context).getLuckyBagMethods(fudaiId);
            // An empty reply is swapped for StringUtil.EMPTY_RESULT so onPostExecute never parses
            // an empty string.
            return TextUtils.isEmpty(result) ? StringUtil.EMPTY_RESULT : result;
        }

        @Override
        public boolean onPostExecute(Context context, String result) {
            // The loading view is dismissed first so it closes whether or not the reply parses.
            dimissLoadingView();
            LuckyBagMethodListRoot root = JacksonUtil.getInstance().readValue(result, LuckyBagMethodListRoot.class);
            // A failed parse or an empty method list leaves the current list as it is, with no
            // message.
            if (root != null && root.luckyBagMethods != null && root.luckyBagMethods.size() > 0) {
                PlanManager2.getInstance().saveLuckyBagMethods(context,root.luckyBagMethods);
                // The list is refilled from what PlanManager2 returns for this fudaiId after the
                // save, not straight from the parsed reply.
                ArrayList<MethodModelV3> methodModelV3s = (ArrayList<MethodModelV3>) PlanManager2.getInstance().loadFudaiMethods(fudaiId);
                showMethods(methodModelV3s);
            }
            return super.onPostExecute(context, result);
        }

        @Override
        public boolean onException(Context context, Exception e) {
            return super.onException(context, e);
        }
    }
}
