/*
 * Builds the plan header once from the ImprovementPlan, then keeps the changing parts (day line,
 * date-edit button, preparation bar, refresh line) current through refresh(). refresh() reads the
 * current phase from PlanManager and the user's choices from AppPreferences. Every tap is routed
 * by view id to the HeaderListener. The view re-reads state by itself only after the refresh line
 * is tapped, so other changes, such as hiding the preparation bar, appear only when the page calls
 * refresh().
 */
package com.telvenor.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.manager.PlanManager;
import com.telvenor.model.plan.CurrentPlanPhase;
import com.telvenor.model.plan.ImprovementPlan;
import com.telvenor.storage.AppPreferences;
import com.telvenor.util.DateUtil;

/**
 * Header of the old plan page: the plan's title and description, the day of the plan (or its
 * begin date before it begins, with "修改" to pick another), and its tools: progress, what to
 * prepare (a bar the user may hide for the plan), what to eat and the knowledge base. On a new
 * day, before the user refreshed the plan, a line invites to refresh it.
 */
public class PlanHeaderView2 extends LinearLayout implements View.OnClickListener {

    public interface HeaderListener {
        void onEditDateClick();

        void onProgressClick();

        void onPreparationClick();

        void onHideClick();

        void onFoodsClick();

        void onKnowledgeClick();

        void onPlanRefresh();
    }

    private final FragmentActivity activity;
    private final ImprovementPlan plan;
    private final HeaderListener listener;
    private final TextView dayText;
    private final View editDateButton;
    private final View preparationBar;
    private final View refreshText;

    public PlanHeaderView2(Context context, FragmentActivity activity, ImprovementPlan plan, HeaderListener listener,
                           String symptomName) {
        super(context);
        this.activity = activity;
        this.plan = plan;
        this.listener = listener;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_plan_header2, this, true);
        ((TextView) findViewById(R.id.text_plan_header_title)).setText(
                TextUtils.isEmpty(plan.plan.planPageTitle) ? symptomName : plan.plan.planPageTitle);
        ((TextView) findViewById(R.id.text_plan_header_desc)).setText(plan.plan.planDescription);
        dayText = (TextView) findViewById(R.id.text_plan_header_day);
        editDateButton = findViewById(R.id.btn_plan_edit_date);
        preparationBar = findViewById(R.id.linear_plan_preparation);
        refreshText = findViewById(R.id.text_plan_refresh);
        // The knowledge button is hidden rather than removed when the plan has no knowledge base,
        // so the click registration below still finds it.
        findViewById(R.id.btn_plan_knowledge).setVisibility(plan.plan.isKnowledgeExist ? VISIBLE : GONE);
        for (int id : new int[]{R.id.btn_plan_edit_date, R.id.btn_plan_progress, R.id.btn_plan_preparation,
                R.id.btn_plan_hide_preparation, R.id.btn_plan_foods, R.id.btn_plan_knowledge, R.id.text_plan_refresh}) {
            findViewById(id).setOnClickListener(this);
        }
        // Called last, because refresh uses the view fields assigned above.
        refresh();
    }

    /**
     * Reads the day of the plan and the user's choices again.
     */
    public void refresh() {
        CurrentPlanPhase current = PlanManager.getInstance().getCurrentPlanPhase(plan.plan.symptomId);
        AppPreferences prefs = AppPreferences.getInstance(activity);
        // A day above 0 means the plan has begun, e.g. day 3 of 21 shows 第3天 / 共21天 and hides the
        // edit button. Otherwise the begin date is shown and the user can change it.
        if (current.currentAllPhaseDay > 0) {
            dayText.setText(String.format("第%d天 / 共%d天", current.currentAllPhaseDay, plan.plan.days));
            editDateButton.setVisibility(GONE);
        } else {
            String begin = plan.plan.beginTime;
            // A begin time that DateUtil.toMillis turns into 0 or less is shown as not yet
            // started, not as a date.
            dayText.setText(DateUtil.toMillis(begin) > 0 ? "计划将于" + DateUtil.formatDay(begin) + "开始" : "计划还没有开始");
            editDateButton.setVisibility(VISIBLE);
        }
        boolean hasNeeds = plan.needs != null && !plan.needs.isEmpty();
        // The bar shows only when the plan has needs and the user has not hidden it; a null or
        // empty needs list hides it.
        preparationBar.setVisibility(hasNeeds && !prefs.isPreparationHidden() ? VISIBLE : GONE);
        // The refresh invitation never shows on day 1. From day 2 on, it shows only until the
        // preference says the plan was refreshed.
        refreshText.setVisibility(current.currentAllPhaseDay > 1 && !prefs.isPlanRefreshed() ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_plan_edit_date) {
            listener.onEditDateClick();
        } else if (id == R.id.btn_plan_progress) {
            listener.onProgressClick();
        } else if (id == R.id.btn_plan_preparation) {
            listener.onPreparationClick();
        } else if (id == R.id.btn_plan_hide_preparation) {
            listener.onHideClick();
        } else if (id == R.id.btn_plan_foods) {
            listener.onFoodsClick();
        } else if (id == R.id.btn_plan_knowledge) {
            listener.onKnowledgeClick();
        } else if (id == R.id.text_plan_refresh) {
            listener.onPlanRefresh();
            // Re-reads state right after the listener runs, so the header reflects whatever the
            // listener changed, such as the refresh preference.
            refresh();
        }
    }
}
