/*
 * Stores one symptom plan as a row of SYMPTOMPLAN and as the JSON object it is read from. The plan
 * carries its ids, begin and end times, day count, texts for the preview, plan and pledge pages, a
 * status, a local-change marker and the owning uid. planId is the primary key and is taken from
 * the data rather than generated, so two objects with the same planId refer to one row. The phase
 * and notice tables carry a plan_id column of the same name.
 */
package com.telvenor.model.plan;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 症状方案
 */
@DatabaseTable(tableName = "SYMPTOMPLAN")
public class SymptomPlan implements Serializable {

    /**
     * These names feed the DatabaseField column names and, where present, the JsonProperty keys.
     * Queries written with them therefore stay in step with the table.
     */
    public static final String UID = "uid";
    public static final String PLAN_ID = "plan_id";
    public static final String SYMPTOM_ID = "symptom_id";
    public static final String TITLE = "title";
    public static final String IS_KNOWLEDGE_EXIST = "is_knowledge_exist";
    public static final String BEGIN_TIME = "begin_time";
    public static final String END_TIME = "end_time";
    public static final String DAYS = "days";
    public static final String PLAN_DESCRIPTION = "plan_description";
    public static final String PLAN_PREVIEW_PAGE_TITLE = "plan_preview_page_title";
    public static final String PLAN_PAGE_TITLE = "plan_page_title";
    public static final String PLAN_PAGE_KNOWLEDGE = "plan_page_knowledge";
    public static final String PLAN_PAGE_EAT = "plan_page_eat";
    /**
     * title, days, status and uid have no JsonProperty, so Jackson binds them by field name, which
     * matches the column names here.
     */
    public static final String STATUS = "status";
    public static final String SHORT_TITLE = "short_title";
    /**
     * has_local_change is stored as an int column, matching the int field hasLocalChange, not as a
     * boolean.
     */
    public static final String HAS_LOCAL_CHANGE = "has_local_change";
    public static final String PLAN_KNOWLEDGE_URL = "plan_knowledge_url";

    /**
     * The pledge-page title, content and button texts below are each stored as a plain string
     * under their own column and JSON key.
     */
    public static final String PLEDGE_PAGE_TITLE = "pledge_page_title";

    public static final String PLEDGE_PAGE_CONTENT = "pledge_page_content";

    public static final String PLEDGE_PAGE_BUTTON_TOP = "pledge_page_button_top";

    public static final String PLEDGE_PAGE_BUTTON_MIDDLE = "pledge_page_button_middle";

    public static final String PLEDGE_PAGE_BUTTON_BOTTOM = "pledge_page_button_bottom";

    /**
     * Only the middle and bottom buttons have a _pop text next to their label. The top button has
     * none.
     */
    public static final String PLEDGE_PAGE_BUTTON_MIDDLE_POP = "pledge_page_button_middle_pop";
    public static final String PLEDGE_PAGE_BUTTON_BOTTOM_POP = "pledge_page_button_bottom_pop";

    private static final long serialVersionUID = 5841222838731420136L;

    /**
     * 计划 id
     */
    @DatabaseField(columnName = PLAN_ID, id = true)
    @JsonProperty("plan_id")
    public String planId;

    /**
     * 症状Id
     */
    @DatabaseField(columnName = SYMPTOM_ID)
    @JsonProperty("symptom_id")
    public String symptomId;

    /**
     * 计划标题
     */
    @DatabaseField(columnName = TITLE)
    public String title;
    /**
     * 是否存在知识库
     */
    @DatabaseField(columnName = IS_KNOWLEDGE_EXIST)
    @JsonProperty("is_knowledge_exist")
    public boolean isKnowledgeExist;

    /**
     * 开始时间
     */
    @DatabaseField(columnName = BEGIN_TIME)
    @JsonProperty("begin_time")
    public String beginTime;

    /**
     * 结束时间
     */
    @DatabaseField(columnName = END_TIME)
    @JsonProperty("end_time")
    public String endTime;

    /**
     * 天数
     */
    @DatabaseField(columnName = DAYS)
    public int days;

    /**
     * 计划简要描述
     */
    @DatabaseField(columnName = PLAN_DESCRIPTION)
    @JsonProperty("plan_description")
    public String planDescription;
    /**
     * 计划预览标题
     */
    @DatabaseField(columnName = PLAN_PREVIEW_PAGE_TITLE)
    @JsonProperty("plan_preview_page_title")
    public String planPreviewPageTitle;

    /**
     * 计划页标题
     */
    @DatabaseField(columnName = PLAN_PAGE_TITLE)
    @JsonProperty("plan_page_title")
    public String planPageTitle;
    /**
     * 计划知识库
     */
    @DatabaseField(columnName = PLAN_PAGE_KNOWLEDGE)
    @JsonProperty("plan_page_knowledge")
    public String planPageKnowledge;
    /**
     * 计划饮食
     */
    @DatabaseField(columnName = PLAN_PAGE_EAT)
    @JsonProperty("plan_page_eat")
    public String planPageEat;
    /**
     * 计划状态
     */
    @DatabaseField(columnName = STATUS)
    public int status;

    /**
     * 计划短标题
     */
    @DatabaseField(columnName = SHORT_TITLE)
    @JsonProperty("short_title")
    public String shortTitle;

    /**
     * 是否有本地修改
     */
    @DatabaseField(columnName = HAS_LOCAL_CHANGE)
    @JsonProperty("has_local_change")
    public int hasLocalChange;

    /**
     * The pledge fields carry no comments of their own. Their meaning follows only from their
     * column and JSON names, and each defaults to null when the source has no value.
     */
    @DatabaseField(columnName = PLEDGE_PAGE_TITLE)
    @JsonProperty("pledge_page_title")
    public String pledgePageTitle;

    @DatabaseField(columnName = PLEDGE_PAGE_CONTENT)
    @JsonProperty("pledge_page_content")
    public String pledgePageContent;

    @DatabaseField(columnName = PLEDGE_PAGE_BUTTON_TOP)
    @JsonProperty("pledge_page_button_top")
    public String pledgePageButtonTop;

    @DatabaseField(columnName = PLEDGE_PAGE_BUTTON_MIDDLE)
    @JsonProperty("pledge_page_button_middle")
    public String pledgePageButtonMiddle;

    @DatabaseField(columnName = PLEDGE_PAGE_BUTTON_BOTTOM)
    @JsonProperty("pledge_page_button_bottom")
    public String pledgePageButtonBottom;

    @DatabaseField(columnName = PLEDGE_PAGE_BUTTON_MIDDLE_POP)
    @JsonProperty("pledge_page_button_middle_pop")
    public String pledgePageButtonMiddlePop;

    @DatabaseField(columnName = PLEDGE_PAGE_BUTTON_BOTTOM_POP)
    @JsonProperty("pledge_page_button_bottom_pop")
    public String pledgePageButtonBottomPop;

    /**
     * 用户id
     */
    @DatabaseField(columnName = UID)
    public String uid;
}
