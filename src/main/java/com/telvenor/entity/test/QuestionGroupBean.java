/*
 * Holds a titled group of test questions and the answers recorded for them. initResultMap must run
 * before answers are read: it removes questions not asked of the given gender from questionList
 * and sets every kept question id to "0" in resultMap. getResultMap returns that same map, so
 * callers change answers in place.
 */
package com.telvenor.entity.test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A group of test questions with the answers given so far ("1" chosen, "0" not).
 */
public class QuestionGroupBean implements Serializable {
    private static final long serialVersionUID = 1840348547678779200L;
    @SerializedName("group_title")
    private String groupTitle;
    @SerializedName("question_type")
    private int questionType;
    @SerializedName("question_list")
    private List<QuestionBean> questionList;
    @Expose
    private Map<String,String> resultMap;

    /**
     * Keeps the questions asked of this gender and answers each of them "0".
     */
    public void initResultMap(int gender) {
        // A new map is made on each call, so any earlier answers are discarded.
        resultMap = new HashMap<>();
        if (questionList == null) {
            return;
        }
        // Iterator.remove lets the loop delete items without a ConcurrentModificationException.
        // The removal is permanent, so a later call with another gender cannot bring those
        // questions back. Example: sexes 0, 1, 2 with gender 2 keep the first and third questions.
        for (Iterator<QuestionBean> it = questionList.iterator(); it.hasNext(); ) {
            QuestionBean question = it.next();
            if (question.isFor(gender)) {
                // Questions that share an id end up sharing one map entry.
                resultMap.put(question.getQuestionId(), "0");
            } else {
                it.remove();
            }
        }
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public int getQuestionType() {
        return questionType;
    }

    public List<QuestionBean> getQuestionList() {
        return questionList;
    }

    public Map<String,String> getResultMap() {
        return resultMap;
    }
}
