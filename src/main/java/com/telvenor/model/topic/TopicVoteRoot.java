package com.telvenor.model.topic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.telvenor.model.BaseRoot;

/**
 * Answer of getTopicVote: a vote's options with their shares, its number of votes and the
 * caller's option.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicVoteRoot extends BaseRoot {
    public TopicList topicvote;
}
