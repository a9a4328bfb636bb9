/*
 * Shows the summary after a plan is completed: a header built from the star count, the number of
 * habits, the number of days and the first habit's title, above an expandable list of the plan's
 * habit history. The star count, days and plan id come from intent extras, and the habits are
 * loaded from HabitsManager by plan id. Every group is expanded and group clicks are consumed, so
 * the list stays fully open. The share button builds a separate bitmap from a fresh header and
 * every child row and hands it to the share dialog.
 */
package com.telvenor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.HabitsExpandableAdapter;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.fragement.PopWindowNote;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.manager.HabitsManager;
import com.telvenor.model.profile.HabitsHistory;
import com.telvenor.util.BitmapSampler;
import com.telvenor.util.DensityUtil;
import com.telvenor.util.ShareHelper;
import com.telvenor.util.StringUtil;
import com.telvenor.view.EvaluationHeaderView;
import com.telvenor.view.FixedExpandListView;
import com.telvenor.widget.HFButton;

import java.util.HashMap;
import java.util.List;

public class EvaluationCompleteActivityV3 extends BaseActivity implements View.OnClickListener, ActionDialogFragment.ActionListener, ShareHelper.ShareCallback {

    private RatingBar ratingBar;

    private TextView summaryText;

    private TextView titleText;

    public FixedExpandListView listView;

    private List<HabitsHistory> habits;

    private HabitsExpandableAdapter adapter;

    private int starNum;

    private int days;

    private String planId;

    private PopWindowNote popWindow;

    private HFButton backButton;

    private HFButton shareButton;

    private FrameLayout leftLayout;

    private FrameLayout rightLayout;

    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setFinishScrollLeft(true);
        setContentView(R.layout.evaluation_complete_activity_v3);
        // Missing extras give 0 stars and 0 days.
        starNum = getIntent().getIntExtra("starNum", 0);
        days = getIntent().getIntExtra("days", 0);
        planId = getIntent().getStringExtra("planId");

        bindViews();
        setupList();
    }

    private void setupList() {
        habits = HabitsManager.getInstance().getHabitsHistory(planId);
        if (habits != null && habits.size() > 0) {
            // An empty or missing history still gets a header, with a habit count of 0 and the
            // default text in place of a title.
            headerView = new EvaluationHeaderView(context, starNum, habits.size(), days, habits.get(0).title);
        } else {
            headerView = new EvaluationHeaderView(context, starNum, 0, days, StringUtil.DEFAULT_TEXT);
        }
        listView.addHeaderView(headerView);
        adapter = new HabitsExpandableAdapter(context, habits);
        listView.setAdapter(adapter);
        // Expands every group once at setup; the group click listener below stops them from
        // collapsing again.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        // Groups stay expanded; clicks on group headers are consumed
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    private void bindViews() {
        listView = (FixedExpandListView) findViewById(R.id.list_evaluation_method);

        backButton = (HFButton) findViewById(R.id.hfbutton_back);
        shareButton = (HFButton) findViewById(R.id.hfbutton_share_evaluation);

        leftLayout = (FrameLayout) findViewById(R.id.layout_left);
        rightLayout = (FrameLayout) findViewById(R.id.frame_layout_right);
        titleText = (TextView) findViewById(R.id.text_title);

        // The standard title-bar side buttons are hidden; back and share use the HFButtons
        // instead.
        leftLayout.setVisibility(View.INVISIBLE);
        rightLayout.setVisibility(View.INVISIBLE);

        titleText.setText(R.string.complete_evaluation);
    }

    /*
    点击分享是截住指定的view的位图做分享所用
     */
    private Bitmap captureShareBitmap() {
        // Builds an off-screen copy of the summary instead of capturing the list itself, so rows
        // scrolled out of view are included in the share image.
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundResource(R.color.white_1);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Every view added below shares these params, which ask for a 320dp width and let each
        // height fit its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,
                320), LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setDrawingCacheEnabled(true);
        View header = null;
        if (habits != null && habits.size() > 0) {
            header = new EvaluationHeaderView(context, starNum, habits.size(), days,
                    habits.get(0).title);
        } else {
            header = new EvaluationHeaderView(context, starNum, 0, days, StringUtil.DEFAULT_TEXT);
        }
        header.setLayoutParams(params);
        layout.addView(header);
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                // Child views are created new from the adapter (no recycled view), one for each
                // child of each group.
                View childView = adapter.getChildView(i, j, true, null, listView);
                childView.setLayoutParams(params);
                layout.addView(childView);
            }
        }
        // The layout is not attached to a window, so it is measured and laid out by hand before
        // the bitmap is drawn; without this its size would be zero.
        layout.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View
                .MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        Bitmap bitmap = BitmapSampler.fromView(layout);
        return bitmap;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.hfbutton_back) {
            // Back returns RESULT_OK to the caller.
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.hfbutton_share_evaluation) {
            // captureShareBitmap runs on every tap, so the shared image is built from the current
            // habits list.
            ShareDialogFragment dialogFragment = new ShareDialogFragment.ShareBuilder(this).setTitle
                    ("\u79c0\u52aa\u529b").setText("呵呵，其实我骨子是一个很执着和认真的人。快来膜拜吧！").setImageAndExtras(
                    "SHARE_PLAN_TASKS",
                    new HashMap<String, String>(), true).setImage(captureShareBitmap()).build();
            dialogFragment.show(getSupportFragmentManager(), ShareDialogFragment.tag);
        }

    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }
}
