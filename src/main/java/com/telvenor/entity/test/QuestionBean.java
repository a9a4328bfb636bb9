/*
 * Holds one test question with its options and decides, through isFor, whether the question
 * applies to a given gender; QuestionGroupBean uses that check to drop questions from a group.
 */
package com.telvenor.entity.test;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A test question; sex 1 or 2 limits it to men or women, 0 asks everyone.
 */
public class QuestionBean implements Serializable {
    private static final long serialVersionUID = 2340284069875148547L;
    @SerializedName("question_id")
    private String questionId;
    private String title;
    private String mutex;
    private int sex;
    private List<OptionBean> options;

    /**
     * Example: sex 0 returns true for any gender; sex 2 returns false for gender 1 and true for
     * gender 2.
     */
    boolean isFor(int gender) {
        return sex == 0 || sex == gender;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getTitle() {
        return title;
    }

    public String getMutex() {
        return mutex;
    }

    public List<OptionBean> getOptions() {
        return options;
    }
}
