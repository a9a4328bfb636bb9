/*
 * Lists the tests for the Symptom passed under EXTRA_SYMPTOM, lets the user tick any of them and
 * returns the ticked test ids to the caller. LoadTestsTask fetches the tests, stores them through
 * SymptomTestManager and reads them back to build the list, falling back to the stored tests if
 * the fetch throws. Ticks live in selectionMap and are flipped both by row clicks and by the
 * adapter's OnTestSelectListener callback. Submitting opens LoadingSymptomResultActivity with the
 * ticked titles, and only its RESULT_OK reply makes this screen finish with the ids.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.SymptomTestAdapter;
import com.telvenor.data.ApiClient;
import com.telvenor.fragement.HFLoadingViewFragment;
import com.telvenor.manager.SymptomTestManager;
import com.telvenor.model.symptomdata.Symptom;
import com.telvenor.model.symptomdata.UserSymptomTest;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.viewholder.SymptomTestViewHolder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 症状测试页面
 */
public class SymptomTestActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SymptomTestViewHolder2.OnTestSelectListener {

    public static final String EXTRA_SYMPTOM = "bundle_key";
    private static final String PAGE_NAME = "症状测试页";
    private static final String TAG = LogUtil.makeTag(SymptomTestActivity.class);


    /**
     * Request code for LoadingSymptomResultActivity; onActivityResult acts only on this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_CODE_TEST = 1000;

    ListView listView;
    Context context;

    SymptomTestAdapter adapter;

    RelativeLayout loadingLayout;
    HFLoadingViewFragment loadingFragment;

    /**
     * Tick state for each test object, shared with the adapter; a test that was never touched has
     * no entry and counts as unticked.
     */
    Map<UserSymptomTest, Boolean> selectionMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        selectionMap = new HashMap<>();
        setContentView(R.layout.activity_symptom_test);
        listView = (ListView) findViewById(R.id.symptom_test_list);
        // The symptom extra is required, because bindHeader and loadTests both read its fields.
        Symptom symptom = (Symptom) getIntent().getSerializableExtra(EXTRA_SYMPTOM);
        bindHeader(symptom);
        loadTests(symptom);
    }

    /**
     * Bind header views with this symptom's information.
     */
    private void bindHeader(Symptom symptom) {
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.whatsymptom, symptom.name));
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
        loadingFragment = (HFLoadingViewFragment) getSupportFragmentManager().findFragmentById(R.id.loading_fragment);

    }

    /**
     * Bind test list view with test information.
     */
    private void setupList(List<UserSymptomTest> tests) {
        // The footer is added before setAdapter; on older Android releases, calling addFooterView
        // after setAdapter throws.
        View view = LayoutInflater.from(context).inflate(R.layout.list_footer_symptom_test, null);
        listView.addFooterView(view);
        adapter = new SymptomTestAdapter(context, tests, selectionMap, this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Toggle selection of a given test UI item.
     */
    private void toggleSelection(UserSymptomTest userSymptomTest) {
        // The first toggle ticks a test and later toggles flip the stored value, so entries are
        // only set false and never removed. The updated map is then pushed to the adapter.
        boolean toggle = true;
        if (this.selectionMap.containsKey(userSymptomTest)) {
            toggle = !selectionMap.get(userSymptomTest);
        }
        this.selectionMap.put(userSymptomTest, toggle);
        this.adapter.setSelectionMap(selectionMap);
    }

    /**
     * Get selected model objects of UserSymptomTest.
     */
    private List<UserSymptomTest> getSelectedTests() {
        List<UserSymptomTest> result = new ArrayList<>();
        if (null != selectionMap && selectionMap.size() > 0) {
            // Iteration follows HashMap order rather than list order, so selected tests can come
            // back in any order.
            for (Map.Entry<UserSymptomTest, Boolean> entry : selectionMap.entrySet()) {
                if (entry.getValue()) {
                    result.add(entry.getKey());
                }
            }
        }
        return result;
    }

    /**
     * Get selected test ids.
     */
    private List<Integer> getSelectedIds() {
        List<Integer> result = new ArrayList<>();
        if (null != selectionMap && selectionMap.size() > 0) {
            for (Map.Entry<UserSymptomTest, Boolean> entry : selectionMap.entrySet()) {
                if (entry.getValue()) {
                    // Uses the same filter as getSelectedTests but collects ids for the result
                    // string.
                    result.add(entry.getKey().id);
                }
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_test_submit) {
            List<UserSymptomTest> result = getSelectedTests();// 测试结果
            // An empty selection only shows a hint, and nothing is submitted.
            if (result == null || result.size() == 0) {
                Toast.makeText(context, this.getString(R.string.no_result_help), Toast.LENGTH_SHORT).show();
            } else {
                AnalyticsUtil.onEvent(context, "FINISH_TEST");
                submitTests(result);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The selection is read again when the loading screen returns, so the ids reflect the
        // ticks at that moment. For example, with tests 3 and 7 ticked, [3, 7] in map order and
        // "," go to AnalyticsUtil.join, and its string is sent under "bundleKey".
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_TEST) {
                // result select
                List<Integer> result = getSelectedIds();
                if (result == null || result.size() == 0) {
                    Toast.makeText(context, this.getString(R.string.no_result_help), Toast.LENGTH_SHORT).show();
                } else {
                    String testIds = AnalyticsUtil.join(result, ",");
                    Intent intent = new Intent();
                    intent.putExtra("bundleKey", testIds);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }


    private void submitTests(List<UserSymptomTest> userSymptomTests) {
        // Passes true first and the application's current home, plan and user refresh states for
        // the other arguments.
        application.setRefreshState(true, application.homeRefreshState, application.planRefreshState, application.userRefreshState);
        Intent intent = new Intent();
        intent.setClass(this, LoadingSymptomResultActivity.class);

        //测完症状的等待页面内容
        List<String> waitingTexts = buildTitleList(userSymptomTests);
        if (waitingTexts != null) {
            // toArray yields an Object[], so a receiver must read this extra as Object[] and not
            // as String[].
            intent.putExtra("keyResult", waitingTexts.toArray());
        }
        startActivityForResult(intent, REQUEST_CODE_TEST);
    }


    /**
     * Returns null rather than an empty list for null or empty input, in which case submitTests
     * adds no waiting texts.
     */
    private List<String> buildTitleList(List<UserSymptomTest> userSymptomTests) {
        List<String> texts = null;
        if (userSymptomTests != null && userSymptomTests.size() > 0) {
            texts = new ArrayList<>();
            for (UserSymptomTest test : userSymptomTests) {
                texts.add(test.title);
            }
        }
        return texts;
    }


    /**
     * Load tests of a given symptom.
     */
    private void loadTests(Symptom symptom) {
        LoadTestsTask task = new LoadTestsTask(symptom);
        task.setTarget(this);
        task.execute(this);
    }

    /**
     * 选择项目
     */
    @Override
    public void onTestSelected(UserSymptomTest userSymptomTest) {
        LogUtil.d(TAG, "选择了：" + userSymptomTest.title);
        toggleSelection(userSymptomTest);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row carries no data item, so clicking it yields null and is ignored.
        UserSymptomTest userSymptomTest = (UserSymptomTest) parent.getItemAtPosition(position);
        if (userSymptomTest == null) {
            return;
        }
        // The checkbox is set from the map after toggling, keeping the row and selectionMap in
        // step.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_test);
        LogUtil.d(TAG, "选择了：" + userSymptomTest.title);
        toggleSelection(userSymptomTest);
        checkBox.setChecked(selectionMap.get(userSymptomTest));
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingFragment.setLoading(true);
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadingFragment.setLoading(false);
    }

    @Override
    protected void onResume() {
        AnalyticsUtil.onPageStart(context, PAGE_NAME);
        super.onResume();

    }

    /**
     * Load test task for the given symptom.
     */
    private static class LoadTestsTask extends BaseAsyncTask<SymptomTestActivity, SymptomTestActivity, Pair<String, String>, List<UserSymptomTest>> {

        /**
         * Its id selects which tests are fetched and read back.
         */
        Symptom symptom;

        LoadTestsTask(Symptom symptom) {
            this.symptom = symptom;
        }

        /**
         * Being static, the task reaches the activity only through the parameter passed to each
         * callback; here it shows the loading overlay.
         */
        @Override
        public boolean onPreExecute(SymptomTestActivity activity) {
            activity.showLoading();
            return super.onPreExecute(activity);
        }

        @Override
        public List<UserSymptomTest> doInBackground(SymptomTestActivity... params) throws Exception {
            SymptomTestActivity activity = params[0];
            // The fetched JSON is saved through SymptomTestManager and the list is read back by
            // symptom id, so the screen shows what the manager holds rather than the raw response.
            String result = ApiClient.getInstance(activity).getSymptomTests(String.valueOf(symptom.id));
            SymptomTestManager.getInstance().saveTests(result);
            return SymptomTestManager.getInstance().getTests(String.valueOf(symptom.id));
        }

        @Override
        public boolean onPostExecute(SymptomTestActivity activity, List<UserSymptomTest> userSymptomTests) {
            activity.setupList(userSymptomTests);
            activity.hideLoading();
            return super.onPostExecute(activity, userSymptomTests);
        }

        @Override
        public boolean onError(SymptomTestActivity activity, Exception e) {
            // If the fetch or save throws, the list is still built from whatever
            // SymptomTestManager already holds for this symptom, and the overlay is hidden as on
            // success.
            activity.setupList(SymptomTestManager.getInstance().getTests(String.valueOf(symptom.id)));
            activity.hideLoading();
            return super.onError(activity, e);
        }
    }

}
