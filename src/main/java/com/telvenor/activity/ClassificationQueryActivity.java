/*
 * Shows product categories as a list of groups that stay expanded, with each group's items laid
 * out three per row; tapping an item logs an analytics event and opens a commodity list for it.
 * onCreate builds an adapter over the empty categoryList and categoryMap, then starts
 * CategoryLoadTask. The task fetches the category JSON through ApiClient and parses it, replaces
 * both fields, rebuilds the rows with buildCategoryMap and calls refreshAdapter. The loading view
 * is shown when the task starts and dismissed on success or error.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.CategoryExpandableAdapter;
import com.telvenor.data.ApiClient;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.model.commodity.CategoryModel;
import com.telvenor.model.commodity.CategoryRoot;
import com.telvenor.model.commodity.CategoryShowModel;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.viewholder.CategoryViewHolder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类查询
 */
public class ClassificationQueryActivity extends BaseActivity implements CategoryViewHolder2.OnCategoryClickListener {

    private ExpandableListView expandableListView;

    private CategoryExpandableAdapter categoryAdapter;

    /**
     * Group source for the adapter; a successful load replaces it with a new list rather than
     * filling it.
     */
    private List<CategoryModel> categoryList;

    /**
     * Rows per group, keyed by categoryTitle, each row holding up to three entries.
     */
    private HashMap<String, List<CategoryShowModel>> categoryMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification_query);
        initView();
        loadCategories();
    }

    public void initView() {
        TextView title = (TextView) findViewById(R.id.text_title);
        title.setText("按分类查找");
        View right = findViewById(R.id.btn_right);
        right.setVisibility(View.INVISIBLE);
        categoryList = new ArrayList<CategoryModel>();
        categoryMap = new HashMap<String, List<CategoryShowModel>>();
        expandableListView = (ExpandableListView) findViewById(R.id.list_classification);
        // The adapter gets the empty collections first; later loads swap in new objects, so
        // refreshAdapter must hand them over again.
        categoryAdapter = new CategoryExpandableAdapter(this, categoryList, categoryMap, this);
        expandableListView.setAdapter(categoryAdapter);
        // The lists are still empty here; refreshAdapter calls this again once data has loaded.
        expandAllGroups();
    }

    /**
     * 展开所有组
     */
    public void expandAllGroups() {
        // Runs after every refresh so that groups added by new data are shown open.
        for (int i = 0; i < categoryAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        // Returning true consumes group clicks, so tapping a header can never collapse a group.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;//如果返回true,表示不展开也不缩回
            }
        });
    }

    /**
     * 拉取分类列表
     */
    public void loadCategories() {
        CategoryLoadTask loadTask = new CategoryLoadTask();
        loadTask.setContext(context);
        loadTask.execute();
    }

    @Override
    public void onCategoryClick(String category) {
        Map<String, String> parameters = new HashMap<String, String>();
        // Records the tapped category and a fixed source tag with the click event.
        parameters.put("category", category);
        parameters.put("from", "category_page");
        AnalyticsUtil.onEvent(context, "CLICK_WUNDERKAMMER_PAGE", parameters, true);
        Intent intent = new Intent(context, CommodityListActivity.class);
        // The category name doubles as the next screen's title.
        intent.putExtra("title", category);
        intent.putExtra("isShowHeader", false);
        startActivity(intent);
    }

    public void refreshAdapter() {
        // Passes the current fields because onSuccess assigns new objects that the adapter does
        // not yet hold.
        categoryAdapter.refreshData(categoryList, categoryMap);
        expandAllGroups();
    }

    /**
     * 将列表转换成网格
     */
    public HashMap<String, List<CategoryShowModel>> buildCategoryMap(List<CategoryModel> categoryList) {
        // Chunks each group's items into rows of three; for example 7 items give i = 0, 3, 6, so
        // rows hold items 0–2, 3–5 and 6 alone, with content2 and content3 of the last row left
        // unset.
        HashMap<String, List<CategoryShowModel>> categoryMap = new HashMap<String, List<CategoryShowModel>>();
        if (categoryList != null && categoryList.size() > 0) {
            for (CategoryModel categoryModel : categoryList) {
                List<CategoryShowModel> categoryShowModels = new ArrayList<CategoryShowModel>();
                if (categoryModel.categoryContent != null && categoryModel.categoryContent.size() > 0) {
                    int size = categoryModel.categoryContent.size();
                    for (int i = 0; i < size; i += 3) {
                        CategoryShowModel categoryShowModel = new CategoryShowModel();
                        categoryShowModel.content1 = new CategoryModel.CategoryContentEntity();
                        // The row holds the list's own entity object.
                        categoryShowModel.content1 = categoryModel.categoryContent.get(i);
                        if (i + 1 < size) {
                            categoryShowModel.content2 = new CategoryModel.CategoryContentEntity();
                            categoryShowModel.content2 = categoryModel.categoryContent.get(i + 1);
                        }
                        if (i + 2 < size) {
                            categoryShowModel.content3 = new CategoryModel.CategoryContentEntity();
                            categoryShowModel.content3 = categoryModel.categoryContent.get(i + 2);
                        }
                        categoryShowModels.add(categoryShowModel);
                    }
                    // Groups with null or empty content get no entry, and a repeated title
                    // replaces the rows of the earlier group.
                    categoryMap.put(categoryModel.categoryTitle, categoryShowModels);
                }
            }
        }
        return categoryMap;

    }

    public final class CategoryLoadTask extends BaseAsyncTask<Context, Integer, String, String> {

        @Override
        public boolean onStart(Context param) {
            // Shown before the request, so both onSuccess and onError must dismiss it.
            showLoadingView();
            return super.onStart(param);
        }

        @Override
        public String runInBackground(Integer... params) throws Exception {
            // Returns the raw response text; parsing happens in onSuccess.
            String result = ApiClient.getInstance(ClassificationQueryActivity.this.context).getCategories();
            return result;
        }


        @Override
        public boolean onSuccess(Context param, String value) {
            // An empty body, a failed flag or an empty category list leaves the data already on
            // screen unchanged.
            if (!TextUtils.isEmpty(value)) {
                CategoryRoot root = JacksonUtil.getInstance().readValue(value, CategoryRoot.class);
                if (root != null && root.success && root.category != null && root.category.size() > 0) {
                    categoryList = root.category;
                    categoryMap = buildCategoryMap(categoryList);
                    refreshAdapter();
                }
            }
            // Dismissed whether or not the response held usable data.
            dimissLoadingView();
            return super.onSuccess(param, value);
        }

        @Override
        public boolean onError(Context param, Exception e) {
            // On failure only the loading view is removed; the list keeps its previous contents.
            dimissLoadingView();
            return super.onError(param, e);
        }
    }

}
