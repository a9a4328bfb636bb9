/*
 * Builds the groups of a symptom result page from a result model and a task log, then serves them
 * to an ExpandableListView. buildGroups fills three parallel lists (types, titles and per-group
 * methods) that every other method indexes by group position. update must run again whenever the
 * model, hasTestDetail or planMethodGroupIndex changes. updateTaskLog only swaps the log and
 * refreshes, because the log group's rows read taskLog at bind time. Child types split rows into
 * method rows, text rows, log day rows and the log's button row. Only method rows are selectable,
 * and footer clicks go to the listener with the group's position and type ordinal.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.absmethod.SymptomResult.SymptomResultListener;
import com.telvenor.absmethod.SymptomResult.TaskFooterButtonType;
import com.telvenor.model.UserTaskLogModel;
import com.telvenor.model.dataenum.SymptomResultType;
import com.telvenor.model.symptomdata.UserHabit;
import com.telvenor.model.symptomdata.UserMethod;
import com.telvenor.model.symptomdata.UserSymptomResultModel;
import com.telvenor.viewholder.MethodViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The symptom result list. Before a test (no test detail): what the type is, its common methods
 * and its habits. While the user follows the type's plan: one group of methods per day of the
 * cycle (group i is day i + 1; a method of day 0 is done every day), the habits, and the log of
 * what the user did, with buttons to fold it and to show the effort. Method rows are the user's
 * methods with their finish and need-help buttons (plan days only).
 */
public class SymptomResultAdapter extends BaseExpandableListAdapter {

    /**
     * Kind of each group, index-aligned with groupTitles and childMethods; rebuilt by buildGroups
     * on each update.
     */
    public List<SymptomResultType> groupTypes = new ArrayList<>();
    /** The methods of each group (null for groups of other kinds). */
    public List<List<UserMethod>> childMethods = new ArrayList<>();

    private final Context context;
    private final String symptomName;
    private final MethodViewHolder.MethodItemListener methodListener;
    /**
     * Header text per group; getGroup also returns it as the group object.
     */
    private final List<String> groupTitles = new ArrayList<>();
    private boolean hasTestDetail;
    private UserSymptomResultModel model;
    private UserTaskLogModel taskLog;
    /**
     * Zero-based index of today's day group; that group's title gets the today prefix.
     */
    private int planMethodGroupIndex;
    private SymptomResultListener listener;

    public SymptomResultAdapter(boolean hasTestDetail, UserSymptomResultModel model, UserTaskLogModel taskLog,
                                Context context, String symptomName, int planMethodGroupIndex,
                                SymptomResultListener listener, MethodViewHolder.MethodItemListener methodListener) {
        this.context = context;
        this.symptomName = symptomName;
        this.methodListener = methodListener;
        // The constructor goes through update, so the groups exist before the list first asks for
        // a count.
        update(hasTestDetail, model, taskLog, planMethodGroupIndex, listener);
    }

    public void update(boolean hasTestDetail, UserSymptomResultModel model, UserTaskLogModel taskLog,
                       int planMethodGroupIndex, SymptomResultListener listener) {
        this.hasTestDetail = hasTestDetail;
        this.model = model;
        this.taskLog = taskLog;
        this.planMethodGroupIndex = planMethodGroupIndex;
        this.listener = listener;
        buildGroups();
        notifyDataSetChanged();
    }

    public void updateTaskLog(UserTaskLogModel taskLog, SymptomResultListener listener) {
        this.taskLog = taskLog;
        this.listener = listener;
        notifyDataSetChanged();
    }

    private void buildGroups() {
        // All three lists are cleared together so their indexes stay aligned.
        groupTypes.clear();
        childMethods.clear();
        groupTitles.clear();
        // A missing model or method list gives no methods, but the groups are still built.
        List<UserMethod> methods = model == null || model.methodList == null ? new ArrayList<UserMethod>() : model.methodList;
        if (hasTestDetail) {
            int days = planLength();
            // One group per day of the cycle, from 1 to planLength inclusive.
            for (int day = 1; day <= days; day++) {
                List<UserMethod> ofDay = new ArrayList<>();
                for (UserMethod method : methods) {
                    // Day 0 methods show on every day. With one method on day 0 and one on day 2,
                    // day 1 gets one method and day 2 gets both.
                    if (method.day == day || method.day == 0) {
                        ofDay.add(method);
                    }
                }
                // The group index is day - 1, so planMethodGroupIndex 0 puts the today prefix on
                // day 1.
                add(SymptomResultType.SYMPTOM_TYPE_PLAN_METHOD, (day - 1 == planMethodGroupIndex ? "今天 · " : "")
                        + "第" + day + "天", ofDay);
            }
        } else {
            // The intro group has no method list; its single child is the type's description text.
            add(SymptomResultType.SYMPTOM_TYPE_PLAN_INTRO, symptomName + "是怎么回事", null);
            add(SymptomResultType.SYMPTOM_TYPE_COMMON_METHOD, "常用调理方法", methods);
        }
        // The habit group is added only when habits exist, so getChildrenCount can read habitsList
        // without null checks.
        if (model != null && model.habitsList != null && !model.habitsList.isEmpty()) {
            add(SymptomResultType.SYMPTOM_TYPE_HABIT, "生活习惯", null);
        }
        if (hasTestDetail) {
            // The log group exists only while following the plan and is always last.
            add(SymptomResultType.SYMPTOM_TYPE_TASK_LOG, "我的改善记录", null);
        }
    }

    private int planLength() {
        // The trimmed length must be all digits: " 7 " gives 7, "0" gives 1 through max, and null,
        // empty or non-digit text gives 1.
        if (model != null && model.symptomType != null && model.symptomType.symptomTypePlanLength != null
                && model.symptomType.symptomTypePlanLength.trim().matches("\\d+")) {
            return Math.max(1, Integer.parseInt(model.symptomType.symptomTypePlanLength.trim()));
        }
        return 1;
    }

    /**
     * Appends to all three lists at once, keeping them the same length.
     */
    private void add(SymptomResultType type, String title, List<UserMethod> methods) {
        groupTypes.add(type);
        groupTitles.add(title);
        childMethods.add(methods);
    }

    @Override
    public int getGroupCount() {
        return groupTypes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        switch (groupTypes.get(groupPosition)) {
            case SYMPTOM_TYPE_PLAN_INTRO:
                // The intro shows exactly one row, the description.
                return 1;
            case SYMPTOM_TYPE_HABIT:
                // This group exists only when habitsList is non-empty, so model and list are
                // non-null here.
                return model.habitsList.size();
            case SYMPTOM_TYPE_TASK_LOG:
                // the days, then the row of buttons
                return (taskLog == null || taskLog.userTaskDateList == null ? 0 : taskLog.userTaskDateList.size()) + 1;
            default:
                // Method groups; buildGroups passes a non-null list for both method kinds.
                return childMethods.get(groupPosition).size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is its title string.
        return groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        switch (groupTypes.get(groupPosition)) {
            case SYMPTOM_TYPE_PLAN_INTRO:
                // Null when the model or its type is missing; the text row sets that null as its
                // content.
                return model == null || model.symptomType == null ? null : model.symptomType.symptomTypeDesc;
            case SYMPTOM_TYPE_HABIT:
                return model.habitsList.get(childPosition);
            case SYMPTOM_TYPE_TASK_LOG:
                // The last child is the button row and has no date; the earlier children are the
                // log dates in order.
                return childPosition < getChildrenCount(groupPosition) - 1 ? taskLog.userTaskDateList.get(childPosition) : null;
            default:
                return childMethods.get(groupPosition).get(childPosition);
        }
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
        // 0 is a method row, 1 an intro or habit text row, 2 a log day and 3 the log buttons; the
        // numbers match the cases in getChildView.
        return 4;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        switch (groupTypes.get(groupPosition)) {
            case SYMPTOM_TYPE_PLAN_METHOD:
            case SYMPTOM_TYPE_COMMON_METHOD:
                return 0;
            case SYMPTOM_TYPE_TASK_LOG:
                // The last log child is the button row. With 3 dates, children 0 to 2 are type 2
                // and child 3 is type 3.
                return childPosition == getChildrenCount(groupPosition) - 1 ? 3 : 2;
            default:
                return 1;
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_symptom_result, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_result_group_title)).setText(groupTitles.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SymptomResultType type = groupTypes.get(groupPosition);
        // Switching on the child type means a recycled convertView was inflated with the same
        // layout as this case.
        switch (getChildType(groupPosition, childPosition)) {
            case 0: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_symptom_result_method, parent, false);
                    // The holder lives in the row's tag and sends its buttons to methodListener.
                    convertView.setTag(new MethodViewHolder(context, convertView, methodListener));
                    // a tap on the row goes to the list's child click, which opens the method
                    convertView.setOnClickListener(null);
                    convertView.setClickable(false);
                }
                ((MethodViewHolder) convertView.getTag()).bindUserMethod((UserMethod) getChild(groupPosition, childPosition));
                if (type == SymptomResultType.SYMPTOM_TYPE_COMMON_METHOD) {
                    // before a test there is no cycle to log a method in
                    convertView.findViewById(R.id.btn_method_finish).setVisibility(View.GONE);
                }
                return convertView;
            }
            case 1: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_symptom_result_text, parent, false);
                }
                TextView title = (TextView) convertView.findViewById(R.id.text_result_item_title);
                TextView content = (TextView) convertView.findViewById(R.id.text_result_item_content);
                Object child = getChild(groupPosition, childPosition);
                // Habit rows show title and description, while the intro row hides the title; both
                // use this layout, so visibility is set on every bind.
                if (child instanceof UserHabit) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(((UserHabit) child).habitsTitle);
                    content.setText(((UserHabit) child).habitsDesc);
                } else {
                    title.setVisibility(View.GONE);
                    content.setText((String) child);
                }
                return convertView;
            }
            case 2: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_symptom_result_text, parent, false);
                }
                // The date is the key into userTaskLogsMap; its logged entries are joined with 、
                // as the row's content.
                String date = (String) getChild(groupPosition, childPosition);
                TextView title = (TextView) convertView.findViewById(R.id.text_result_item_title);
                title.setVisibility(View.VISIBLE);
                title.setText(date);
                ((TextView) convertView.findViewById(R.id.text_result_item_content)).setText(
                        TextUtils.join("、", taskLog.userTaskLogsMap.get(date)));
                return convertView;
            }
            default: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_symptom_result_task_footer, parent, false);
                }
                TextView countText = (TextView) convertView.findViewById(R.id.text_task_count);
                // No log counts as zero, which shows the start-today prompt instead of the done
                // count.
                int count = taskLog == null ? 0 : taskLog.taskLogsSize;
                countText.setText(count == 0 ? "还没有完成的方法，从今天开始吧" : "已完成 " + count + " 次");
                // Listeners are set on every bind, so a recycled footer reports this group's
                // position.
                convertView.findViewById(R.id.btn_task_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tell(groupPosition, TaskFooterButtonType.CLOSE_TASK_LOG_GROUP);
                    }
                });
                convertView.findViewById(R.id.btn_task_show_effort).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tell(groupPosition, TaskFooterButtonType.SHOW_TASK_EFFORT);
                    }
                });
                return convertView;
            }
        }
    }

    /**
     * Passes the button with the group position and the ordinal of its type; without a listener
     * the click is dropped.
     */
    private void tell(int groupPosition, TaskFooterButtonType type) {
        if (listener != null) {
            listener.onTaskFooterClick(groupPosition, groupTypes.get(groupPosition).ordinal(), type);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Only method rows (type 0) are selectable, so the list's child click fires for them
        // alone.
        return getChildType(groupPosition, childPosition) == 0;
    }
}
