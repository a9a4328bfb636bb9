package com.telvenor.listener;

/**
 * Told when a vote option is tapped: voteOptionId is 0 once the user has voted.
 */
public interface TopicVoteListener {
    void onVote(String title, int topicId, int voteOptionId, int voteId);
}
