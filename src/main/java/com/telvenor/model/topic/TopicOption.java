package com.telvenor.model.topic;

import com.telvenor.listener.TopicVoteListener;

/**
 * One vote option as TopicOptionView shows it: showType 1 shows the share once voted, colorStyle
 * 0 green and 1 orange; isVoted when the user voted in this topic, isSelected on the option voted.
 */
public class TopicOption {
    public TopicList.VoteOption optionData;
    public TopicList topic;
    public int showType;
    public int colorStyle;
    public boolean isVoted;
    public boolean isSelected;
    public TopicVoteListener listener;
}
