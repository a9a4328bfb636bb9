package com.telvenor.model.topic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.telvenor.model.BaseRoot;

import java.util.List;

/**
 * Answer of getTopicList: a page of topics, newest first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicListRoot extends BaseRoot {
    public List<TopicList> topiclist;
}
