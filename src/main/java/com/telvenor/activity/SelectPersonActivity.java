/*
 * Lets the user set a beloved flag for themself and each relation. If the user's tizhi is empty or
 * "N", it shows only a notice whose button returns RESULT_OK with a "btniknow" extra. Otherwise it
 * shows a list backed by SelectPersonAdapter. The OK button requires at least one selection. When
 * the adapter allows saving, it writes the flags through the DAOs, clears the cached relations and
 * sets RESULT_OK.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.Toast;
import com.telvenor.BaseListActivity;
import com.telvenor.R;
import com.telvenor.adapter.SelectPersonAdapter;
import com.telvenor.model.User_Relation;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;

/**
 * 多项选择列表
 */
public class SelectPersonActivity extends BaseListActivity {

    private static final String pageName = "选择列表页面";

    private static final String TAG = LogUtil.makeLogTag(SelectPersonActivity.class);

    View footerView;

    ListView selectionList;

    SelectPersonAdapter personAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsUtil.onCreate(this);
        setContentView(R.layout.activity_selectperson);

        ViewStub notizhiStub = (ViewStub) findViewById(R.id.view_notizhi);
        ViewStub selectionStub = (ViewStub) findViewById(R.id.view_selection);
        // Only one stub is inflated. On the notice path the list and adapter stay null, which
        // onClick checks before saving.
        if (TextUtils.isEmpty(application.currentUser.tizhi)
            || "N".equals(application.currentUser.tizhi)) {
            notizhiStub.inflate();
        } else {
            selectionStub.inflate();
            selectionList = (ListView) findViewById(R.id.list_selection);
            // The footer goes both into the list and into the adapter.
            footerView = getLayoutInflater().inflate(R.layout.list_footer_selection, null);
            selectionList.addFooterView(footerView);
            personAdapter = new SelectPersonAdapter(this, footerView);
            personAdapter.getFilter().filter("N");
            selectionList.setAdapter(personAdapter);

        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        // With no selection it toasts and stays open. In every other case the activity finishes,
        // even when canSave is false or saving throws.
        if (id == R.id.btn_ok) {
            if (personAdapter != null) {
                if (!personAdapter.hasSelection()) {
                    Toast.makeText(context, R.string.no_selection,
                            Toast.LENGTH_LONG).show();
                    return;// doesn't finish when no selection
                }
                if (personAdapter.canSave()) {
                    try {
                        // The selectedMap entry under key "0" holds the current user's flag,
                        // stored as "1" or "0".
                        application.currentUser.beloved = personAdapter.selectedMap.get("0") ? "1"
                                : "0";
                        application.userDao.update(application.currentUser);

                        // Each relation is set from selectedMap by its rid, and any relation
                        // missing from the map is set to "0". Every relation is written back, not
                        // only the changed ones.
                        int length = application.relations.size();
                        for (int i = 0; i < length; i++) {
                            User_Relation relation = application.relations
                                    .get(i);
                            if (personAdapter.selectedMap
                                    .containsKey(relation.rid)) {
                                application.relations
                                        .get(i).beloved = (personAdapter.selectedMap
                                                .get(relation.rid) ? "1" : "0");
                                relation.beloved = (personAdapter.selectedMap
                                        .get(relation.rid) ? "1" : "0");
                            } else {
                                application.relations.get(i).beloved = "0";
                                relation.beloved = "0";
                            }
                            application.relationDao.update(relation);
                        }
                        // The cache is cleared and RESULT_OK set only after every update succeeds.
                        // A SQLException skips both but still reaches finish.
                        application.clearRelations();
                        setResult(RESULT_OK);

                    } catch (SQLException e) {
                        LogUtil.e(TAG, e.getLocalizedMessage());
                    }
                }
            }

            finish();
        } else if (id == R.id.btn_iknow) {
            Intent data = new Intent();
            data.putExtra("btniknow", true);
            setResult(RESULT_OK, data);
            finish();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Drops the view and adapter references before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        personAdapter = null;
        selectionList = null;
        footerView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, pageName);
    }
}
