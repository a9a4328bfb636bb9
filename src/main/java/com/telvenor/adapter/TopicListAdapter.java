/*
 * Shows topics as an expandable list: each group is a topic's title and vote count, and each child
 * is a vote option drawn by a TopicOptionView. The model holds two lists, topics and options, read
 * in step by group position, so options must have a list at every topic index. setTopicListModel
 * swaps the model and redraws. Before an option is drawn, it is given the vote listener passed to
 * the constructor.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvenor.R;
import com.telvenor.listener.TopicVoteListener;
import com.telvenor.model.topic.TopicList;
import com.telvenor.model.topic.TopicListModel;
import com.telvenor.model.topic.TopicOption;
import com.telvenor.view.TopicOptionView;

/**
 * The topics: a group per topic (its title and number of votes) with a row per vote option.
 */
public class TopicListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final TopicVoteListener listener;
    private TopicListModel model;

    public TopicListAdapter(Context context, ImageLoader imageLoader, TopicListModel model, TopicVoteListener listener) {
        this.context = context;
        this.model = model;
        this.listener = listener;
    }

    public void setTopicListModel(TopicListModel model) {
        this.model = model;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // No model shows nothing; every other call needs the model to be set.
        return model == null ? 0 : model.topics.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return model.options.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return model.topics.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return model.options.get(groupPosition).get(childPosition);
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
            // With a null root, the root layout params from the row layout are dropped and the
            // list supplies default ones.
            convertView = View.inflate(context, R.layout.list_item_topic_group, null);
        }
        // The vote line is the topic_votes string formatted with the topic's counterVote.
        TopicList topic = model.topics.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.text_topic_title)).setText(topic.title);
        ((TextView) convertView.findViewById(R.id.text_topic_votes)).setText(
                context.getString(R.string.topic_votes, topic.counterVote));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Only a TopicOptionView is reused; any other view is replaced by a new one.
        TopicOptionView view = convertView instanceof TopicOptionView ? (TopicOptionView) convertView : new TopicOptionView(context);
        TopicOption option = model.options.get(groupPosition).get(childPosition);
        // The listener is written into the option itself on each bind, so the option keeps holding
        // it after the row is drawn.
        option.listener = listener;
        view.bindOption(option);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
