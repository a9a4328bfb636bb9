/*
 * Lists a plan's methods one type at a time and lets the user add or remove them. initViews reads
 * the method types from PlanManager2 and adds one radio tab per type; checking a tab loads that
 * type's methods and passes them to refreshList, which keeps a single adapter. The adapter's view
 * holders report check-box changes through onMethodChecked, which caps additions at six active
 * methods before calling PlanManager2. Tapping a method opens SymptomMethodActivity.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.adapter.MethodListAdapter;
import com.telvenor.manager.PlanManager2;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.fragement.MessageDialogFragment3;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DensityUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.viewholder.MethodViewHolder3;

import java.util.List;
import java.util.Map;

/**
 * description: 添加或删除方法，展示当前方案中方法的activity
 */
public class FindMethodsActivity extends BaseActivity implements ActionDialogFragment.ActionListener, MethodViewHolder3.MethodActionListener {
    private static final String TAG = LogUtil.makeTag(FindMethodsActivity.class);

    /**
     * Set to this in onCreate and used for analytics, adapters, dialogs and intents.
     */
    Context context;
    ListView listView;
    MethodListAdapter adapter;
    RadioGroup filterGroup;
    String planId;
    List<MethodModelV3> methods;
    /**
     * Tab sizing: screenWidth comes from Constant, totalWidth is 60dp per tab in pixels, and
     * tabWidth is an equal share of the screen.
     */
    int screenWidth, totalWidth, tabWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        planId = getIntent().getStringExtra("planid");
        setFinishScrollLeft(false);
        setContentView(R.layout.activity_find_methods);
        initViews();

    }

    public void initTitle() {
        findViewById(R.id.imagebutton_profile_head_view_left).setOnClickListener(this);
        findViewById(R.id.textview_profile_head_view_right).setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(R.id.textview_profile_head_view_title);
        textView.setText(R.string.find_methods_title);
    }

    public void initViews() {
        initTitle();
        listView = (ListView) findViewById(R.id.listview_find_methods);
        // Empty header and footer views are added to the list before any adapter is set.
        View headerView = getLayoutInflater().inflate(R.layout.empty_layout, null);
        View bottomView = getLayoutInflater().inflate(R.layout.empty_layout, null);
        filterGroup = (RadioGroup) findViewById(R.id.group_add_methods_navigation);
        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                AnalyticsUtil.onEvent(context, "CLICK_METHOD_TYPE_FILTER_BUTTON");
                // Each tab's id is its method type parsed as an int in addTabButton, so
                // String.valueOf turns the id back into the type key; type "2" becomes id 2 and
                // then "2".
                String methodType = String.valueOf(checkedId);
                methods = PlanManager2.getInstance().getMethodsByType(planId, methodType);
                refreshList();
            }
        });
        listView.addHeaderView(headerView);
        listView.addFooterView(bottomView);
        Map<String, String> navigations = PlanManager2.getInstance().getMethodTypes(planId);
        if (navigations != null && navigations.size() > 0) {
            screenWidth = Constant.screenWidth;
            // Example: four types on a 1080px screen give tabWidth 270 and totalWidth equal to
            // 240dp in pixels.
            totalWidth = DensityUtil.dip2px(context, navigations.size() * 60);
            tabWidth = screenWidth / navigations.size()    ;
            for (final String key : navigations.keySet()) {
                addTabButton(key, navigations.get(key));
            }
        }
    }

    public void refreshList() {
        // The adapter is created on the first call only; later calls just replace its data.
        if (adapter == null) {
            adapter = new MethodListAdapter(context, methods, this);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(methods);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagebutton_profile_head_view_left:
                finish();
                break;
            case R.id.btn_finish_add_method:
                AnalyticsUtil.onEvent(context, "CLICK_FINISH_CUSTOM_METHOD_BUTTON");
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 动态添加Tab
     */
    public void addTabButton(String methodType, String name) {
        RadioButton button = (RadioButton) getLayoutInflater().inflate(R.layout.tabmenu_radiobutton, null);
        // Type "0" loads its methods right away and is the tab that starts checked.
        if (TextUtils.equals(methodType, "0")) {
            methods = PlanManager2.getInstance().getMethodsByType(planId,"0");
            button.setChecked(true);
        } else {
            button.setChecked(false);
        }
        LinearLayout.LayoutParams params;
        // When the screen is wider than all tabs at 60dp each, the tabs split the width equally;
        // otherwise each wraps its text, at 40dp high either way.
        if (screenWidth > totalWidth) {
            params = new LinearLayout.LayoutParams(tabWidth,
                    DensityUtil.dip2px(context, 40));
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dip2px(context, 40));
        }
        button.setLayoutParams(params);
        // Method type keys are parsed as integers so they can serve as view ids.
        button.setId(Integer.valueOf(methodType));
        button.setText(name);
        filterGroup.addView(button);
    }

    @Override
    public void onMethodChecked(CheckBox checkBox, MethodModelV3 model, int type) {
        // type 1 means the method is being added
        if (PlanManager2.getInstance().getActiveMethodCount(planId) >= 6 && type == 1) {
            checkBox.setChecked(false);
            showLimitDialog();
        } else {
            if (type == 1) {
                AnalyticsUtil.onEvent(context, "CLICK_ADD_METHOD_BUTTON");
            } else {
                AnalyticsUtil.onEvent(context, "CLICK_REMOVE_METHOD_BUTTON");
            }
            // Marks the plan as changed for the caller before PlanManager2 applies the change.
            setResult(RESULT_OK);
            PlanManager2.getInstance().addOrRemoveMethod(context, model, type);
        }
    }

    @Override
    public void onMethodClick(MethodModelV3 methodModel) {
        // Opens the method's detail page with its id and type.
        Intent intent = new Intent(context, SymptomMethodActivity.class);
        intent.putExtra("methodId", methodModel.methodId);
        intent.putExtra("methodType", methodModel.methodType);
        startActivity(intent);
    }

    private void showLimitDialog() {
        // The dialog can be dismissed and is shown under this activity's TAG.
        MessageDialogFragment3 messageDialogFragment3 = new MessageDialogFragment3();
        messageDialogFragment3.title = "别让自己太忙了";
        messageDialogFragment3.message = "为了让你更容易坚持下去，最多只能同时进行 6 个方法。";
        messageDialogFragment3.cancelable = true;
        messageDialogFragment3.confirmText = "知道了";
        messageDialogFragment3.show(getSupportFragmentManager(), TAG);
    }
}
