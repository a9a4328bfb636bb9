package com.telvenor.util;

import com.telvenor.model.topic.TopicList;
import com.telvenor.model.topic.TopicListModel;
import com.telvenor.model.topic.TopicOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the shown topic list from the loaded topics: the options of each vote, alternately green
 * and orange, the user's own option marked once they voted.
 */
public class TopicModelBuilder {

    public static TopicListModel build(List<TopicList> topics) {
        TopicListModel model = new TopicListModel();
        if (topics == null) {
            return model;
        }
        for (TopicList topic : topics) {
            List<TopicOption> options = new ArrayList<>();
            if (topic.options != null) {
                for (int i = 0; i < topic.options.size(); i++) {
                    TopicOption option = new TopicOption();
                    option.optionData = topic.options.get(i);
                    option.topic = topic;
                    option.showType = 1;
                    option.colorStyle = i % 2;
                    option.isVoted = topic.votedOptionId != 0;
                    option.isSelected = option.isVoted && topic.votedOptionId == option.optionData.optionId;
                    options.add(option);
                }
            }
            model.topics.add(topic);
            model.options.add(options);
        }
        return model;
    }
}
