/*
 * Lists questions as expandable groups, each with exactly one child that shows the same question's
 * options. The caller supplies the question list and a shared answers map through
 * setQuestionsWithAnswers. Both holders receive that map along with the group position, and the
 * group holder also receives the selectedIndex value the caller sets. Views are recycled through
 * the holder stored in each view's tag.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.test.QuestionBean;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.TestVerticalChildViewHolder;
import com.telvenor.viewholder.TestVerticalGroupViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TestVerticalAdapter extends ContextExpandableAdapter {
    List<QuestionBean> questions = new ArrayList<QuestionBean>();
    /**
     * Keyed by String. It stays null until setQuestionsWithAnswers runs and may be null if the
     * caller passes null.
     */
    Map<String, String> answers;
    int selectedIndex = 0;

    public TestVerticalAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Map<String, String> getAnswers() {
        return answers;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Keeps the caller's list and map references as given. A null question list leaves both the
     * questions and the answers unchanged.
     */
    public void setQuestionsWithAnswers(List<QuestionBean> questions, Map<String, String> answers) {
        if (questions != null) {
            this.questions = questions;
            this.answers = answers;
        }
    }

    @Override
    public int getGroupCount() {
        return questions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each question always has one child row, whatever the question holds.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questions.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child maps to its parent question, since the single child renders that question's
        // options.
        return questions.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so the ids change whenever the list
        // order changes.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TestVerticalGroupViewHolder groupViewHolder;
        // A recycled view already carries its holder in its tag, so only a new view needs
        // inflating and tagging.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_test_group, null);
            groupViewHolder = new TestVerticalGroupViewHolder(context, convertView, callback);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (TestVerticalGroupViewHolder) convertView.getTag();
        }
        // The holder receives the selected index and this group's position together, so it can
        // style the title relative to the current selection.
        groupViewHolder.updateTitleStyle((QuestionBean) getGroup(groupPosition), selectedIndex, groupPosition, answers);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TestVerticalChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_test_child, null);
            childViewHolder = new TestVerticalChildViewHolder(context, convertView, callback);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (TestVerticalChildViewHolder) convertView.getTag();
        }
        // Passes the shared answers map, so option state comes from that map rather than from the
        // view.
        childViewHolder.bindOptions((QuestionBean) getGroup(groupPosition), groupPosition, answers);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves as not selectable.
        return false;
    }
}
