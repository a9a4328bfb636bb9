package com.telvenor.model.topic;

import java.util.ArrayList;
import java.util.List;

/**
 * The topic list as shown: each topic with the options of its vote.
 */
public class TopicListModel {
    public final List<TopicList> topics = new ArrayList<>();
    public final List<List<TopicOption>> options = new ArrayList<>();
}
