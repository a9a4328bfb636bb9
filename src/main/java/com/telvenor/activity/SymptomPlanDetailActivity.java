/*
 * Shows the progress detail of one symptom plan: the methods recorded for the plan in a list with
 * a header and a summary footer, plus a dialog for sharing that progress. onCreate loads the plan
 * data into fields first, and initViews, the header and footer builders and the share renderer all
 * read those fields. Sharing starts when the summary footer calls showNoteDialog. The chosen
 * button comes back through OnActionTaken, which renders the header, every row and the footer into
 * one bitmap and hands it to ShareHelper. Page-view analytics start in onResume and end in
 * onPause.
 */
package com.telvenor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.SymptomPlanDetailAdapter;
import com.telvenor.manager.MethodRecordManager;
import com.telvenor.manager.PlanManager;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.fragement.PopWindowNote;
import com.telvenor.model.AddButtonCallBackReturn;
import com.telvenor.model.plan.CurrentPlanPhase;
import com.telvenor.model.plan.SymptomMethod;
import com.telvenor.model.plan.SymptomPlan;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DensityUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ShareHelper;
import com.telvenor.view.PlanHeaderView;
import com.telvenor.view.SummaryView;

import java.util.List;

public class SymptomPlanDetailActivity extends BaseActivity implements ActionDialogFragment.ActionListener,
        ShareHelper.ShareCallback, SummaryView.SummaryListener {
    private static final String pageName = "计划进度详情页面";
    public static final String TAG = LogUtil.makeLogTag(SymptomPlanDetailActivity.class);
    private List<SymptomMethod> methods;
    private ListView planListView;
    private SymptomPlanDetailAdapter planAdapter;
    private TextView tipText;
    private String planId;
    private SymptomPlan plan;
    private CurrentPlanPhase currentPhase;
    private int allPhaseDay;
    private PlanHeaderView headerView;
    private SummaryView footerView;
    private PopWindowNote noteWindow;
    private boolean enabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symptom_plan_detail);

        // The data must be loaded before initViews, because the header, footer and adapter are all
        // built from methods, plan and allPhaseDay.
        loadPlanData();
        initViews();
    }

    private void loadPlanData() {
        // Reads planId from the launching intent, then looks up the recorded methods for that id,
        // the plan itself and the current phase of the plan's symptom.
        planId = getIntent().getStringExtra("planId");
        methods = MethodRecordManager.getInstance().getMethodsByPlanId(planId);
        plan = PlanManager.getInstance().getPlan(planId);
        currentPhase = PlanManager.getInstance().getCurrentPlanPhase(plan.symptomId);
        // allPhaseDay is kept as a field because both the header and the footer sentence show it.
        allPhaseDay = currentPhase.currentAllPhaseDay;

    }

    public void initViews() {
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.text_title)).setText("我的改善进展");
        planListView = (ListView) findViewById(R.id.list_plan_detail);
        tipText = (TextView) findViewById(R.id.text_tip);
        headerView = createHeaderView();
        footerView = createFooterView();
        // The header is added before setAdapter, which older ListView versions require, and it is
        // shown even when there are no methods.
        planListView.addHeaderView(headerView);
        // With a null or empty method list only the tip text appears; the summary footer, and with
        // it the way to share, is added only when at least one method exists.
        if (methods == null || methods.size() <= 0) {
            tipText.setVisibility(View.VISIBLE);
        } else {
            planListView.addFooterView(footerView);
            tipText.setVisibility(View.GONE);
        }

        planAdapter = new SymptomPlanDetailAdapter(this, methods);
        planListView.setAdapter(planAdapter);
    }

    public PlanHeaderView createHeaderView() {
        PlanHeaderView view = new PlanHeaderView(context, plan, allPhaseDay, methods.size());
        return view;
    }

    public SummaryView createFooterView() {
        StringBuilder builder = new StringBuilder();
        // The sentence embeds the day count and the number of methods; with allPhaseDay 14 and 5
        // methods it reads with 14 days and 5 things done.
        builder.append("在过去的").append(allPhaseDay).append("天中，你一共完成了").append(methods.size()).append("件事情，真是了不起呢！");

        // This activity is passed as the SummaryListener, so the footer can call back into
        // showNoteDialog and onSummaryClosed.
        SummaryView view = new SummaryView(context, builder.toString(), this);

        return view;
    }

    @Override
    public void showNoteDialog() {
        // The dialog is kept in noteWindow so that OnActionTaken can dismiss it when a button is
        // pressed.
        noteWindow = PopWindowNote.createShowEffort();
        noteWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);

    }

    @Override
    public void OnActionTaken(Bundle bundle, String tag) {
        // Only results tagged with the note dialog's TAG are handled; any other tag is ignored,
        // and noteWindow stays open.
        if (TextUtils.equals(tag, PopWindowNote.TAG)) {
            AddButtonCallBackReturn callBack = (AddButtonCallBackReturn) bundle.getSerializable("objectPop");

            // Every branch dismisses noteWindow. Only a SHOW_EFFORT dialog with the Weibo, WeChat
            // or Moments button also logs a SHOW_EFFORT event labelled with that channel and
            // shares a newly rendered bitmap.
            if (callBack.dialogType == PopWindowNote.DialogType.SHOW_EFFORT) {
                if (callBack.buttonType == PopWindowNote.ButtonType.SINA) {
                    noteWindow.dismiss();
                    AnalyticsUtil.onEventWithLabel(context,"SHOW_EFFORT","微博");
                    new ShareHelper(this).shareToWeibo(buildShareBitmap(),
                            "呵呵，其实我骨子是一个很执着和认真的人。快来膜拜吧！",
                            "呵呵，其实我骨子是一个很执着和认真的人。快来膜拜吧！",
                            null,null);

                } else if (callBack.buttonType == PopWindowNote.ButtonType.WEIXIN) {
                    noteWindow.dismiss();
                    AnalyticsUtil.onEventWithLabel(context,"SHOW_EFFORT","微信");
                    new ShareHelper(this).shareToWechat(buildShareBitmap(),"秀努力",
                            "呵呵，其实我骨子是一个很执着和认真的人。快来膜拜吧！",null);
                }else if(callBack.buttonType == PopWindowNote.ButtonType.FQUAN){
                    noteWindow.dismiss();
                    AnalyticsUtil.onEventWithLabel(context,"SHOW_EFFORT","朋友圈");
                    new ShareHelper(this).shareToMoments(buildShareBitmap(),"秀努力",
                            "呵呵，其实我骨子是一个很执着和认真的人。快来膜拜吧！",null);
                } else {
                    noteWindow.dismiss();
                }
            } else {
                noteWindow.dismiss();
            }

        }
    }

    @Override
    public void onShareSuccess() {
    }

    // Renders the header, every list item and the footer into one bitmap for sharing.
    private Bitmap  buildShareBitmap(){
        // A new header and footer are created because the ones shown in the list already have a
        // parent, and a view with a parent cannot be added to another layout.
        Bitmap bitmap = null;
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setBackgroundResource(R.color.white_1);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // Every child gets these params, so each one is laid out exactly 320dp wide, converted to
        // pixels for the screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,320), LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(params);
        mainLayout.setDrawingCacheEnabled(true);
        View header = createHeaderView();
        header.setLayoutParams(params);
        mainLayout.addView(header);
        int itemCount  = planAdapter.getCount();
        for(int i = 0; i < itemCount;i++) {
            // Passing a null convertView makes the adapter build a separate row view for each
            // position, so no row is shared with the on-screen list.
            View view = planAdapter.getView(i,null,planListView);
            view.setLayoutParams(params);
            mainLayout.addView(view);
        }
        View footer = createFooterView();
        footer.setLayoutParams(params);
        mainLayout.addView(footer);
        // Measuring with UNSPECIFIED in both directions lets the column take the 320dp width of
        // its children and a height equal to the sum of all their heights. Without measure and
        // layout the views would have no size to draw at.
        mainLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mainLayout.layout(0, 0, mainLayout.getMeasuredWidth(),
                mainLayout.getMeasuredHeight());
        // The layout is drawn into a separate bitmap sized to its measured bounds.
        bitmap = Bitmap.createBitmap(mainLayout.getMeasuredWidth(), mainLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        mainLayout.draw(new Canvas(bitmap));

        return bitmap;
    }

    @Override
    public void onSummaryClosed() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(context, pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(context, pageName);
    }
}
