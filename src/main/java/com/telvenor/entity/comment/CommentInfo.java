/*
 * A rating summary that Gson reads from the server: a total and a list of options, each with a
 * score, a name and a count.
 */
package com.telvenor.entity.comment;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The rating summary above a comment list.
 */
public class CommentInfo implements Serializable {
    private static final long serialVersionUID = 3076602615840421494L;
    private int total;
    private List<Option> options;

    /**
     * One rating option, mapped from option_score and option_name; count is kept as a string, so
     * sums or comparisons need it parsed first.
     */
    public static class Option implements Serializable {
        private static final long serialVersionUID = 4263377542071145317L;
        @SerializedName("option_score")
        private int optionScore;
        @SerializedName("option_name")
        private String optionName;
        private String count;

        public int getOptionScore() {
            return optionScore;
        }

        public String getOptionName() {
            return optionName;
        }

        public String getCount() {
            return count;
        }
    }

    public int getTotal() {
        return total;
    }

    public List<Option> getOptions() {
        return options;
    }
}
