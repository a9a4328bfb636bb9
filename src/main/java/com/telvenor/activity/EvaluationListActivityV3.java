/*
 * Collects a star rating, a free-text comment and one chosen option per trouble for a plan, then
 * hands them to UploadService. loadData reads methods, habit history and troubles from
 * PlanManager2 and HabitsManager. It must run after initViews because it writes into the header's
 * title, and before setupAdapter because that passes troubles to TroubleAdapter. The adapter
 * reports each choice through onOptionSelected into selectedOptions; submitting needs a nonzero
 * rating and an answer for every trouble. Ratings below 3 close with RESULT_OK, and higher ones
 * open EvaluationCompleteActivityV3 first.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.TroubleAdapter;
import com.telvenor.manager.HabitsManager;
import com.telvenor.manager.PlanManager2;
import com.telvenor.model.plan.SymptomEvaluation;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.model.planv3.MyTroubleModelV3;
import com.telvenor.model.profile.HabitsHistory;
import com.telvenor.service.UploadService;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DensityUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.viewholder.SelectableViewHolder;
import com.telvenor.widget.FlowLayout;
import com.telvenor.widget.HFButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluationListActivityV3 extends BaseActivity implements View.OnClickListener, SelectableViewHolder.OptionSelectListener {
    private ListView listView;
    private String planId;
    private TextView titleView;
    private TextView leftButton;
    private View headerView;
    private RatingBar ratingBar;
    private EditText commentEdit;
    private View footerView;
    private HFButton submitButton;
    private FlowLayout flowLayout;
    private TextView tagView;
    /**
     * Rating truncated to an int; 0 means unrated and blocks submitting.
     */
    private int starNum;
    /**
     * Taken from the intent with a default of 0, shown in the title and forwarded to the
     * completion screen.
     */
    private int days;
    private TextView planTitleView;
    private List<MethodModelV3> methods;
    private List<MyTroubleModelV3> troubles;
    private List<HabitsHistory> habits;
    private String selectedOption;
    /**
     * Maps a trouble id to its chosen option. Repeat choices for one trouble overwrite each other,
     * so its size counts the troubles that have been answered.
     */
    private Map<String, String> selectedOptions;
    /**
     * Tags offered only when the rating is 2 or less.
     */
    String quickTags[] = {"＋不好做", "＋觉得没用", "＋不好坚持"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishScrollLeft(false);
        setContentView(R.layout.evaluation_list_activity_v3);
        planId = getIntent().getStringExtra("planId");
        days = getIntent().getIntExtra("days", 0);
        initViews();
        loadData();
        setListeners();
        setupAdapter();

    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list_evaluation);
        titleView = (TextView) findViewById(R.id.text_title);
        leftButton = (TextView) findViewById(R.id.btn_left);
        titleView.setText(R.string.evaluation_list_activity_title_v3);
        leftButton.setText(R.string.drop_evaluation_text);
        leftButton.setOnClickListener(this);
        // Header and footer are inflated without a parent and added before setupAdapter calls
        // setAdapter later in onCreate.
        headerView = LayoutInflater.from(context).inflate(R.layout.evaluation_list_activityv3_header, null);
        ratingBar = (RatingBar) headerView.findViewById(R.id.rating_bar);
        commentEdit = (EditText) headerView.findViewById(R.id.commentary);
        flowLayout = (FlowLayout) headerView.findViewById(R.id.addTextView);
        planTitleView = (TextView) headerView.findViewById(R.id.text_evaluation_description);
        footerView = LayoutInflater.from(context).inflate(R.layout.evaluation_list_activityv3_footer, null);
        submitButton = (HFButton) footerView.findViewById(R.id.hfbutton_submit_evaluation);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
    }

    private void setupAdapter() {
        TroubleAdapter adapter = new TroubleAdapter(context, troubles, this);
        listView.setAdapter(adapter);
    }

    private void loadData() {
        methods = PlanManager2.getInstance().getPlanMethods(planId);
        selectedOptions = new HashMap<>();
        habits = HabitsManager.getInstance().getHabitsHistory(planId);
        troubles = PlanManager2.getInstance().getPlanTroubles(planId);
        if (habits != null && !habits.isEmpty()) {
            // Formats the title with days, the number of history entries and the first entry's
            // title, e.g. (7, 3, title). With no history it uses 0 and an empty string.
            planTitleView.setText(String.format(getString(R.string.evaluation_plan_title_text), days, habits.size(), habits.get(0).title));
        } else {
            planTitleView.setText(String.format(getString(R.string.evaluation_plan_title_text), days, 0, ""));
        }
    }

    private void setListeners() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates, so 2.5 stars count as 2.
                int rate = (int) rating;
                // For 2 or less, tags are rebuilt after removeAllViews, so repeated changes never
                // stack duplicates. Ratings of 3 and of 4 or more set the same hint and hide the
                // tags.
                if (rate <= 2) {
                    commentEdit.setHint(getString(R.string.evaluation_improve_cycle_star_less,application.currentUser.getUserCall()));
                    flowLayout.removeAllViews();
                    for (String s : quickTags) {
                        addQuickTag(s);
                    }
                    flowLayout.setVisibility(View.VISIBLE);
                } else if (rate >= 4) {
                    commentEdit.setHint(getString(R.string.evaluation_improve_cycle,application.currentUser.getUserCall()));
                    flowLayout.setVisibility(View.GONE);
                } else {
                    commentEdit.setHint(getString(R.string.evaluation_improve_cycle,application.currentUser.getUserCall()));
                    flowLayout.setVisibility(View.GONE);
                }
                starNum = rate;
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This event is logged on every tap; FINISH_EVALUATION below is logged only after
                // both checks pass.
                AnalyticsUtil.onEvent(context, "FINSH_EVALUATE");
                if (starNum == 0) {
                    Toast.makeText(context, getString(R.string.not_been_evaluated,application.currentUser.getUserCall()), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Every trouble needs a choice. For example, three troubles with two answered give
                // a toast and the screen stays open.
                if (selectedOptions.size()!=troubles.size()){
                    ToastUtil.showToast(context,getString(R.string.trouble_evaluation_no_complete));
                    return;
                }
                AnalyticsUtil.onEvent(context, "FINISH_EVALUATION");
                SymptomEvaluation evaluation = new SymptomEvaluation();
                evaluation.content = commentEdit.getText().toString().trim();
                evaluation.planId = planId;
                evaluation.star = starNum;
                evaluation.uid = application.currentUser.uid;
                evaluation.hasLocalChange = 1;
                // Both branches upload the same data. A rating below 3 returns RESULT_OK and
                // closes; 3 or more starts the completion screen and then closes this one.
                if (starNum < 3) {
                    List<String> quickTags = new ArrayList<>();
                    uploadEvaluation(planId, commentEdit.getText().toString().trim(),
                            starNum
                            ,JacksonUtil.getInstance().writeValueAsString(selectedOptions));
                    setResult(RESULT_OK);
                    finish();
                } else if (starNum >= 3) {
                    List<String> quickTags = new ArrayList<>();
                    uploadEvaluation(planId, commentEdit.getText().toString().trim(),
                            starNum, JacksonUtil.getInstance().writeValueAsString(selectedOptions)
                    );
                    openCompleteActivity();
                    finish();
                }
            }
        });
    }

    /**
     * The star is sent as a string and the options as the JSON text of selectedOptions.
     */
    private void uploadEvaluation(String planId, String content, int starNum, String zanOptionsStr) {
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra("upload", "upload_evaluation");
        intent.putExtra("planId", planId);
        intent.putExtra("content", content);
        intent.putExtra("star", String.valueOf(starNum));
        intent.putExtra("option_zan", zanOptionsStr);
        startService(intent);
    }

    public void addQuickTag(final String quickTag) {
        // tagView keeps only the last tag created; each tag's click listener uses its own captured
        // text.
        tagView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves a 20dp gap to the right of each tag.
        layoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 20), 0);
        tagView.setLayoutParams(layoutParams);
        tagView.setText(quickTag);
        tagView.setTextSize(15);
        tagView.setTextColor(getResources().getColor(R.color.origle));
        flowLayout.addView(tagView);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends the tag after a space, so "abc" becomes "abc ＋不好做"; an empty or blank
                // comment is replaced by the tag.
                String oldText = commentEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(oldText)) {
                    commentEdit.setText(oldText + " " + quickTag);
                } else {
                    commentEdit.setText(quickTag);
                }
            }
        });
    }

    private void openCompleteActivity() {
        Intent intent = new Intent(this, EvaluationCompleteActivityV3.class);
        // Passes the rating, days and plan id on to the completion screen.
        intent.putExtra("starNum", starNum);
        intent.putExtra("days", days);
        intent.putExtra("planId", planId);
        startActivityForResult(intent, 1);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_left:
                // Leaving with the left button also returns RESULT_OK, without uploading anything.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onOptionSelected(String option, String troubleId) {
        // Called by the adapter for each choice; the last choice for a trouble id wins.
        selectedOption = option;
        selectedOptions.put(troubleId,selectedOption);
    }
}
