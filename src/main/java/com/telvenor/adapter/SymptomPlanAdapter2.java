/*
 * Feeds an ExpandableListView with one phase of a plan: a tab row at position 0, one group per
 * time-of-day model, and a footer row at the last position. The constructor stores the plan and
 * phase but loads no groups, so refreshPhase must run before any time group shows; it looks up the
 * phase's groups through PlanManager, notifies the list and expands every group. Group positions
 * sit one above their index in the groups list, and kind maps each position to tabs, time or
 * footer. A time group's children are its notices followed by its methods. The three listeners go
 * to the holders that draw tabs, methods and footer.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.manager.PlanManager;
import com.telvenor.model.plan.ImprovementPlan;
import com.telvenor.model.plan.PhasePeriodStatus;
import com.telvenor.model.plan.SymptomMethod;
import com.telvenor.model.plan.SymptomPhase;
import com.telvenor.model.plan.SymptomPhaseNotice;
import com.telvenor.model.plan.SymptomPlanGroupModel;
import com.telvenor.viewholder.MethodItemHolder;
import com.telvenor.viewholder.PhaseTabHolder;
import com.telvenor.viewholder.PlanFooterHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The running plan of the old plan page: the tabs of its phases, then the shown phase's times of
 * day, each with its notices (宜/忌) and methods, then the button that ends the plan. Every group
 * stays open.
 */
public class SymptomPlanAdapter2 extends BaseExpandableListAdapter {

    /**
     * Group view types returned by getGroupType; each must stay below getGroupTypeCount, so a new
     * kind also needs that count raised.
     */
    private static final int TABS = 0;
    private static final int TIME = 1;
    private static final int FOOTER = 2;

    private final Context context;
    private final ExpandableListView listView;
    private final MethodItemHolder.MethodItemListener methodListener;
    private final PhaseTabHolder.PhaseTabListener tabListener;
    private final PlanFooterHolder.PlanFooterListener footerListener;
    /**
     * Replaced in refreshPhase only when a non-null plan is passed; the tab row reads its phases
     * on every bind.
     */
    private ImprovementPlan plan;
    private SymptomPhase phase;
    /**
     * Time-of-day groups of the shown phase; empty until refreshPhase runs, so a new adapter shows
     * only the tab row and the footer.
     */
    private List<SymptomPlanGroupModel> groups = new ArrayList<>();

    public SymptomPlanAdapter2(Context context, ImprovementPlan plan, SymptomPhase phase, ExpandableListView listView,
                               MethodItemHolder.MethodItemListener methodListener,
                               PhaseTabHolder.PhaseTabListener tabListener,
                               PlanFooterHolder.PlanFooterListener footerListener) {
        this.context = context;
        this.plan = plan;
        this.phase = phase;
        this.listView = listView;
        this.methodListener = methodListener;
        this.tabListener = tabListener;
        this.footerListener = footerListener;
    }

    /**
     * Shows the phase (of plan, or of the plan shown so far when null) as the plan stands now.
     *
     * @param toTop whether the list goes back to its top
     */
    public void refreshPhase(SymptomPhase phase, ImprovementPlan plan, boolean toTop) {
        if (plan != null) {
            this.plan = plan;
        }
        this.phase = phase;
        // Looks up the phase's groups in what PlanManager builds from the current plan; a phase
        // with no entry gives null, which becomes an empty list so the count stays at 2 (tabs plus
        // footer).
        List<SymptomPlanGroupModel> phaseGroups = PlanManager.getInstance().getPhaseGroups(this.plan).get(phase);
        groups = phaseGroups == null ? new ArrayList<SymptomPlanGroupModel>() : phaseGroups;
        notifyDataSetChanged();
        // Runs after the notify so the new group count is used; every group is expanded, tabs and
        // footer included, which keeps each time group's notices and methods visible.
        for (int i = 0; i < getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        if (toTop) {
            // Position 0 is the tab row, so this scrolls back to the phase tabs.
            listView.setSelection(0);
        }
    }

    private int kind(int groupPosition) {
        // Position 0 is the tabs and the last position is the footer; everything between is a time
        // group. With 3 groups: 0 tabs, 1 to 3 time, 4 footer. With no groups the count is 2, so
        // position 1 is the footer.
        return groupPosition == 0 ? TABS : groupPosition == getGroupCount() - 1 ? FOOTER : TIME;
    }

    @Override
    public int getGroupCount() {
        // Two extra slots wrap the phase's time groups, one for the tabs and one for the footer.
        return groups.size() + 2;
    }

    @Override
    public int getGroupTypeCount() {
        return 3;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return kind(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Tab and footer rows have no children, and getGroup returns null for them, so they are
        // filtered out before any group fields are read.
        if (kind(groupPosition) != TIME) {
            return 0;
        }
        SymptomPlanGroupModel group = getGroup(groupPosition);
        return group.noticeList.size() + group.methodList.size();
    }

    @Override
    public SymptomPlanGroupModel getGroup(int groupPosition) {
        // Time groups start at position 1, so position p reads groups index p - 1; tab and footer
        // positions give null.
        return kind(groupPosition) == TIME ? groups.get(groupPosition - 1) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        SymptomPlanGroupModel group = getGroup(groupPosition);
        // Notices come before methods. With 2 notices and 3 methods, children 0 and 1 are notices
        // and child 2 is methodList index 0.
        return childPosition < group.noticeList.size() ? group.noticeList.get(childPosition)
                : group.methodList.get(childPosition - group.noticeList.size());
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Type 0 uses the method layout and type 1 the notice layout; the list hands back a
        // convertView only of the same type, which keeps the casts in getChildView valid.
        return getChild(groupPosition, childPosition) instanceof SymptomMethod ? 0 : 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        switch (kind(groupPosition)) {
            case TABS:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_plan_phase_tabs, parent, false);
                    // The holder is kept in the view's tag, so a recycled tab row is rebound with
                    // the current phases and selected index instead of being rebuilt.
                    convertView.setTag(new PhaseTabHolder(context, convertView, tabListener));
                }
                ((PhaseTabHolder) convertView.getTag()).bind(plan.phases, plan.phases == null ? 0 : plan.phases.indexOf(phase));
                return convertView;
            case FOOTER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_plan_footer, parent, false);
                    // The footer has nothing to rebind, so its holder is made once per inflated
                    // row and never looked up again.
                    new PlanFooterHolder(convertView, footerListener);
                }
                return convertView;
            default:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_group_plan_time, parent, false);
                }
                SymptomPlanGroupModel group = getGroup(groupPosition);
                // A null or empty time falls back to the all-day label.
                String time = group.groupTitleModel.titleTimeContent;
                ((TextView) convertView.findViewById(R.id.text_plan_time_title)).setText(TextUtils.isEmpty(time) ? "全天" : time);
                ((TextView) convertView.findViewById(R.id.text_plan_time_desc)).setText(group.groupTitleModel.titleDesc);
                // CURRENT_PERIOD shows the in-progress label, and PASSED_PERIOD and CURRENT_TIME
                // both show the passed label. Any other status, null included, sets an empty text,
                // so a recycled row never keeps an old label.
                PhasePeriodStatus status = group.groupTitleModel.phasePeriodStatus;
                ((TextView) convertView.findViewById(R.id.text_plan_time_state)).setText(
                        status == PhasePeriodStatus.CURRENT_PERIOD ? "进行中"
                                : status == PhasePeriodStatus.PASSED_PERIOD || status == PhasePeriodStatus.CURRENT_TIME ? "已过" : "");
                return convertView;
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Object child = getChild(groupPosition, childPosition);
        if (child instanceof SymptomMethod) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_plan_method, parent, false);
                convertView.setTag(new MethodItemHolder(convertView, methodListener));
            }
            // The second argument to bind is false only for FUTURE_PERIOD and PASSED_PERIOD; every
            // other status, null included, gives true.
            PhasePeriodStatus status = getGroup(groupPosition).groupTitleModel.phasePeriodStatus;
            ((MethodItemHolder) convertView.getTag()).bind((SymptomMethod) child, status != PhasePeriodStatus.FUTURE_PERIOD
                    && status != PhasePeriodStatus.PASSED_PERIOD);
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_plan_notice, parent, false);
            }
            // Any child that is not a SymptomMethod is cast to a notice; yiji 1 shows 宜 and any
            // other value shows 忌.
            SymptomPhaseNotice notice = (SymptomPhaseNotice) child;
            ((TextView) convertView.findViewById(R.id.text_plan_notice_tag)).setText(notice.yiji == 1 ? "宜" : "忌");
            ((TextView) convertView.findViewById(R.id.text_plan_notice_title)).setText(notice.title);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are never selectable; method actions go only through the listener handed to
        // MethodItemHolder.
        return false;
    }
}
