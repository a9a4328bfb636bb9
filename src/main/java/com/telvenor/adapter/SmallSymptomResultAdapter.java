/*
 * Builds the expandable list of the small-trouble result page from three inputs, each set
 * separately: intro parts, method groups and a goods group. Every setter calls rebuild, which
 * flattens these inputs into the parallel lists groupTypes and groups and then redraws. The child
 * count, child lookup and child type are all worked out from a group's type, and the view to
 * inflate follows from the child type. Rows with no data item, the fold row at the end of a
 * question-and-answer part and the unfold row after the goods, are recognised by their null child.
 * Clicks are passed to listener only for the holder interfaces it actually implements.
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
import com.telvenor.db.SmallSymptomIntroduceManager;
import com.telvenor.model.commodity.CommodityModel;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.model.symptomdata.CommodityGroupData;
import com.telvenor.model.symptomdata.MethodGroup;
import com.telvenor.model.symptomdata.SmallSymptomIntroduceModel;
import com.telvenor.model.symptomdata.SmallSymptomProblem;
import com.telvenor.viewholder.GoodsClickHolder;
import com.telvenor.viewholder.GroupToggleHolder;
import com.telvenor.viewholder.GroupViewHolder;
import com.telvenor.viewholder.UnfoldHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The small-trouble result page: its parts (type 0, a text in which "[id]" marks a quote; type 1,
 * questions and answers that fold, ending in "收起"), its method groups (type 2) and its goods
 * (type 3: the first three until the user unfolds the rest). The host listens to the rows.
 */
public class SmallSymptomResultAdapter extends BaseExpandableListAdapter {

    /**
     * When folded, the goods group shows this many goods followed by one extra unfold row.
     */
    private static final int SHOWN_GOODS = 3;

    private final Context context;
    /**
     * Typed as Object. Each holder receives it only if it implements that holder's listener
     * interface, and null otherwise.
     */
    private final Object listener;
    private List<SmallSymptomIntroduceModel> introduces = new ArrayList<>();
    private Map<String, String> quotes;
    private List<MethodGroup> methodGroups = new ArrayList<>();
    private CommodityGroupData commodityGroup;
    private boolean goodsUnfolded;
    /**
     * Parallel to groups: the entry at index i is the type of the group at index i. Both lists are
     * cleared and refilled only by rebuild.
     */
    private final List<Integer> groupTypes = new ArrayList<>();
    private final List<Object> groups = new ArrayList<>();

    public SmallSymptomResultAdapter(Context context, Object listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setIntroduces(ArrayList<SmallSymptomIntroduceModel> introduces, Map<String, String> quotes) {
        this.introduces = introduces == null ? new ArrayList<SmallSymptomIntroduceModel>() : introduces;
        this.quotes = quotes;
        rebuild();
    }

    public void setMethodGroups(ArrayList<MethodGroup> methodGroups) {
        this.methodGroups = methodGroups == null ? new ArrayList<MethodGroup>() : methodGroups;
        rebuild();
    }

    public void setCommodityGroup(CommodityGroupData commodityGroup, boolean unfolded) {
        this.commodityGroup = commodityGroup;
        this.goodsUnfolded = unfolded;
        rebuild();
    }

    public int getGroupTypeAt(int groupPosition) {
        return groupTypes.get(groupPosition);
    }

    public List<Integer> getGroupTypes() {
        // Returns the live internal list rather than a copy. It changes on the next rebuild.
        return groupTypes;
    }

    private void rebuild() {
        groupTypes.clear();
        groups.clear();
        for (SmallSymptomIntroduceModel introduce : introduces) {
            // Only TYPE_QA parts become type 1. Every other intro part becomes type 0.
            groupTypes.add(introduce.typeId == SmallSymptomIntroduceManager.TYPE_QA ? 1 : 0);
            groups.add(introduce);
        }
        for (MethodGroup group : methodGroups) {
            // Method groups with a null or empty method list are skipped, so every type 2 group
            // has at least one child.
            if (group.methodList != null && !group.methodList.isEmpty()) {
                groupTypes.add(2);
                groups.add(group);
            }
        }
        // The goods group is added at most once, always last, and only when it has goods.
        if (commodityGroup != null && commodityGroup.commodityList != null && !commodityGroup.commodityList.isEmpty()) {
            groupTypes.add(3);
            groups.add(commodityGroup);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Object group = getGroup(groupPosition);
        switch (getGroupTypeAt(groupPosition)) {
            case 0:
                // A plain text part has one child: the part itself, which carries the text.
                return 1;
            case 1:
                List<SmallSymptomProblem> problems = ((SmallSymptomIntroduceModel) group).problems;
                // One child per question and answer, plus one fold row at the end. With three
                // problems there are 4 children, and the child at position 3 is the fold row. With
                // no problems only the fold row remains.
                return (problems == null ? 0 : problems.size()) + 1;
            case 2:
                return ((MethodGroup) group).methodList.size();
            default:
                int goods = commodityGroup.commodityList.size();
                // Five goods while folded give 3 + 1 = 4 children: three goods and the unfold row.
                // Three goods or fewer, or any number once unfolded, give exactly one child per
                // good and no unfold row.
                return goodsUnfolded || goods <= SHOWN_GOODS ? goods : SHOWN_GOODS + 1;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object group = getGroup(groupPosition);
        switch (getGroupTypeAt(groupPosition)) {
            case 0:
                return group;
            case 1:
                List<SmallSymptomProblem> problems = ((SmallSymptomIntroduceModel) group).problems;
                // Returns null for the fold row, which sits just past the last problem.
                return problems != null && childPosition < problems.size() ? problems.get(childPosition) : null;
            case 2:
                return ((MethodGroup) group).methodList.get(childPosition);
            default:
                // Returns null for the unfold row. In the example of five folded goods, position 3
                // fails the check against SHOWN_GOODS and so returns null.
                return childPosition < commodityGroup.commodityList.size() && (goodsUnfolded || childPosition < SHOWN_GOODS)
                        ? commodityGroup.commodityList.get(childPosition) : null;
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_small_symptom, parent, false);
            convertView.setTag(new GroupViewHolder(convertView));
        }
        Object group = getGroup(groupPosition);
        String title;
        if (group instanceof SmallSymptomIntroduceModel) {
            title = ((SmallSymptomIntroduceModel) group).title;
        } else if (group instanceof MethodGroup) {
            title = ((MethodGroup) group).groupName;
        } else {
            // Any group that is neither an intro part nor a method group is the goods group, whose
            // title is its groupText.
            title = commodityGroup.groupText;
        }
        int type = getGroupTypeAt(groupPosition);
        ((GroupViewHolder) convertView.getTag()).bind(title, type == 1 || type == 4, isExpanded);
        return convertView;
    }

    @Override
    public int getChildTypeCount() {
        return 5;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The child type is decided from the child object itself: text children are 0, methods and
        // goods are 1. A null child becomes the fold row (2) inside a question-and-answer group,
        // and the unfold row (3) anywhere else.
        Object child = getChild(groupPosition, childPosition);
        if (child instanceof SmallSymptomIntroduceModel || child instanceof SmallSymptomProblem) {
            return 0;
        }
        if (child instanceof MethodModelV3 || child instanceof CommodityModel) {
            return 1;
        }
        return getGroupTypeAt(groupPosition) == 1 ? 2 : 3;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Object child = getChild(groupPosition, childPosition);
        switch (getChildType(groupPosition, childPosition)) {
            case 0: {
                if (convertView == null) {
                    // Text rows have no holder and look up their views on each bind.
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_symptom_result_text, parent, false);
                }
                TextView title = (TextView) convertView.findViewById(R.id.text_result_item_title);
                TextView content = (TextView) convertView.findViewById(R.id.text_result_item_content);
                if (child instanceof SmallSymptomProblem) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(((SmallSymptomProblem) child).question);
                    content.setText(((SmallSymptomProblem) child).answer);
                } else {
                    // A text part shows no title, and its content goes through withQuotes.
                    title.setVisibility(View.GONE);
                    content.setText(withQuotes(((SmallSymptomIntroduceModel) child).content));
                }
                return convertView;
            }
            case 1: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_small_symptom, parent, false);
                    // The holder is stored under a view id key, which keeps it apart from the
                    // plain tag used by the other row layouts.
                    convertView.setTag(R.id.img_small_item, new GoodsClickHolder(context, convertView));
                }
                GoodsClickHolder holder = (GoodsClickHolder) convertView.getTag(R.id.img_small_item);
                GoodsClickHolder.GoodsClickListener goodsListener = listener instanceof GoodsClickHolder.GoodsClickListener
                        ? (GoodsClickHolder.GoodsClickListener) listener : null;
                if (child instanceof MethodModelV3) {
                    holder.bindMethod((MethodModelV3) child, goodsListener);
                } else {
                    holder.bindGoods((CommodityModel) child, goodsListener);
                }
                return convertView;
            }
            case 2: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_small_symptom_fold, parent, false);
                    convertView.setTag(new GroupToggleHolder(convertView, listener instanceof GroupToggleHolder.GroupCollapseListener
                            ? (GroupToggleHolder.GroupCollapseListener) listener : null));
                }
                ((GroupToggleHolder) convertView.getTag()).bind(groupPosition);
                return convertView;
            }
            default: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_small_symptom_unfold, parent, false);
                    convertView.setTag(new UnfoldHolder(convertView, listener instanceof UnfoldHolder.UnfoldListener
                            ? (UnfoldHolder.UnfoldListener) listener : null));
                }
                ((UnfoldHolder) convertView.getTag()).bind(commodityGroup.moreText);
                return convertView;
            }
        }
    }

    /**
     * The text with each "[id]" of a known quote replaced by the quote.
     */
    private String withQuotes(String content) {
        // Text is returned unchanged when either the text or the quote map is null.
        if (content == null || quotes == null) {
            return content;
        }
        for (Map.Entry<String, String> quote : quotes.entrySet()) {
            // Each key is replaced everywhere it occurs, in the map's iteration order. A key whose
            // value is empty is removed from the text. Any other value is wrapped in “ and ”
            // before it replaces the key.
            content = content.replace(quote.getKey(), TextUtils.isEmpty(quote.getValue()) ? "" : "“" + quote.getValue() + "”");
        }
        return content;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
