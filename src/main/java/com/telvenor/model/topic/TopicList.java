package com.telvenor.model.topic;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One topic of the topic list, with its vote: the options, the number of votes and the option the
 * user voted for.
 */
public class TopicList implements Serializable {

    private static final long serialVersionUID = -2713325360460287126L;

    /**
     * Publish time; the next page is asked for after the last topic's pubdate.
     */
    public long pubdate;
    public String title;
    /**
     * The topic's article (its vote page is opened by this id).
     */
    @JsonProperty("article_id")
    public int articleId;

    @JsonProperty("vote_id")
    public int voteId;

    @JsonProperty("counter_vote")
    public int counterVote;

    /**
     * 0 while the user hasn't voted.
     */
    @JsonProperty("voted_option_id")
    public int votedOptionId;

    public List<VoteOption> options;

    /**
     * One vote option; percent is an integer string.
     */
    public static class VoteOption implements Serializable {

        private static final long serialVersionUID = 1489417905271937455L;

        @JsonProperty("option_id")
        public int optionId;

        /**
         * The option's words.
         */
        public String option;

        public String percent;
    }
}
