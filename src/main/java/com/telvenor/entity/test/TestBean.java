/*
 * Holds one questionnaire paper read from JSON by Gson, with its questions grouped in
 * QuestionGroupBean objects under questionList. initResultMap(type) sets up each group's answers
 * and drops groups that have no questions. Once that has run, getQuestionBeanList and getResultMap
 * read only populated groups. Both getters rebuild their backing fields from questionList on every
 * call, so their results always follow the current groups.
 */
package com.telvenor.entity.test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvenor.entity.ShareInfo;
import com.telvenor.util.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestBean implements Serializable {
    private String img;
    @SerializedName("paper_description")
    private String paperDescription;
    @SerializedName("paper_id")
    private String paperId;
    @SerializedName("paper_style")
    private int paperStyle;
    @SerializedName("question_list")
    private List<QuestionGroupBean> questionList;
    /**
     * 所有问题的集合.
     */
    @Expose
    private List<QuestionBean> questionBeanList;

    @Expose
    private Map<String, String> resultMap;
    @SerializedName("share_info")
    private ShareInfo shareInfo;
    private String title;
    private static final long serialVersionUID = 8712727434480765264L;

    public String getImg() {
        return img;
    }

    public String getPaperDescription() {
        return paperDescription;
    }

    public String getPaperId() {
        return paperId;
    }

    public int getPaperStyle() {
        return paperStyle;
    }

    public List<QuestionBean> getQuestionBeanList() {
        // A fresh list is built on every call by flattening the groups in order. Groups [q1,q2]
        // and [q3] give [q1,q2,q3]. Unlike getResultMap, this requires questionList and every
        // group's question list to be non-null.
        questionBeanList = new ArrayList<>();
        List<QuestionBean> questionBeans;
        for (QuestionGroupBean questionGroupBean : questionList) {
            questionBeans = questionGroupBean.getQuestionList();
            for (QuestionBean bean : questionBeans) {
                questionBeanList.add(bean);
            }
        }
        return questionBeanList;
    }

    public List<QuestionGroupBean> getQuestionList() {
        return questionList;
    }

    public Map<String, String> getResultMap() {
        // Each call starts from a new map, so answers removed from a group do not linger.
        resultMap = new HashMap<>();
        if (ListUtil.isEmpty(questionList)) {
            return resultMap;
        }
        for (QuestionGroupBean bean : questionList) {
            // putAll overwrites existing keys, so on duplicates the later group wins. Groups
            // {"a":"1"} then {"a":"2"} give {"a":"2"}.
            resultMap.putAll(bean.getResultMap());
        }
        return resultMap;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 初始化每组问题的答案，并去掉没有问题的组.
     * @param type 传给每组问题的初始化类型
     *
     */
    public void initResultMap(int type) {
        // Empty groups are gathered first and removed after the loop. Removing them from
        // questionList inside the for-each would throw ConcurrentModificationException.
        List<QuestionGroupBean> removeList = new ArrayList<>();
        for (QuestionGroupBean bean : questionList) {
            // Every group is initialized before the emptiness check, including groups that are
            // then dropped.
            bean.initResultMap(type);
            if (bean.getQuestionList() == null || bean.getQuestionList().size() == 0) {
                removeList.add(bean);
            }
        }
        if (removeList.size() > 0) {
            for (QuestionGroupBean bean : removeList) {
                questionList.remove(bean);
            }
        }

    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPaperDescription(String paperDescription) {
        this.paperDescription = paperDescription;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setPaperStyle(int paperStyle) {
        this.paperStyle = paperStyle;
    }

    public void setQuestionList(List<QuestionGroupBean> questionList) {
        this.questionList = questionList;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
