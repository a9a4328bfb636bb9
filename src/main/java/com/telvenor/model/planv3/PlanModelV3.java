/*
 * Maps one plan both to the PLAN_MODEL_V3 table and to the JSON the plan arrives in. planId is the
 * primary key, so storing a plan whose id is already in the table targets that existing row. Most
 * fields are plain strings. days, planVersion, status and hasLocalChange are ints and
 * isKnowledgeExist is a boolean, so each reads as 0 or false when never set.
 */
package com.telvenor.model.planv3;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "PLAN_MODEL_V3")
public class PlanModelV3 implements Serializable {
    public static final String DAYS = "days";
    public static final String PLAN_ID = "plan_id";
    public static final String TITLE = "title";
    public static final String PLAN_DESCRIPTION = "plan_description";
    public static final String BEGIN_TIME = "begin_time";
    public static final String END_TIME = "end_time";
    public static final String SYMPTOM_ID = "symptom_id";
    public static final String UID = "uid";
    public static final String PLAN_DETAIL_SECOND_TITLE = "plan_detail_second_title";
    public static final String PLAN_DETAIL_SECOND_TITLE_URL = "plan_detail_second_title_url";
    public static final String FOOD_URL = "food_url";
    public static final String STATUS = "status";
    public static final String IS_KNOWLEDGE_EXIST = "is_knowledge_exist";
    public static final String HAS_LOCAL_CHANGE = "has_local_change";
    public static final String SHORT_TITLE = "short_title";
    public static final String PLAN_VERSION = "plan_version";
    /**
     * Keeps previously serialized PlanModelV3 objects readable across field changes. Altering the
     * value makes them fail to deserialize.
     */
    private static final long serialVersionUID = 6530700805934187258L;

    @DatabaseField(columnName = DAYS)
    public int days;

    @JsonProperty("plan_id")
    @DatabaseField(id = true, columnName = PLAN_ID)
    public String planId;

    /**
     * An int column, so a payload without plan_version leaves it at 0. Comparisons on it must
     * treat 0 as a real value.
     */
    @JsonProperty("plan_version")
    @DatabaseField(columnName = PLAN_VERSION)
    public int planVersion;

    @DatabaseField(columnName = TITLE)
    public String title;

    @JsonProperty("plan_description")
    @DatabaseField(columnName = PLAN_DESCRIPTION)
    public String planDescription;

    @JsonProperty("begin_time")
    @DatabaseField(columnName = BEGIN_TIME)
    public String beginTime;

    @JsonProperty("end_time")
    @DatabaseField(columnName = END_TIME)
    public String endTime;

    @JsonProperty("symptom_id")
    @DatabaseField(columnName = SYMPTOM_ID)
    public String symptomId;

    @DatabaseField(columnName = UID)
    public String uid;

    @JsonProperty("plan_detail_second_title")
    @DatabaseField(columnName = PLAN_DETAIL_SECOND_TITLE)
    public String planDetailSecondTitle;

    @JsonProperty("plan_detail_second_title_url")
    @DatabaseField(columnName = PLAN_DETAIL_SECOND_TITLE_URL)
    public String planDetailSecondTitleUrl;

    @JsonProperty("food_url")
    @DatabaseField(columnName = FOOD_URL)
    public String foodUrl;

    @DatabaseField(columnName = STATUS)
    public int status;

    /**
     * Stored as a boolean column, while hasLocalChange below uses an int, the same as in
     * MethodModelV3.
     */
    @JsonProperty("is_knowledge_exist")
    @DatabaseField(columnName = IS_KNOWLEDGE_EXIST)
    public boolean isKnowledgeExist;

    @JsonProperty("has_local_change")
    @DatabaseField(columnName = HAS_LOCAL_CHANGE)
    public int hasLocalChange;

    @JsonProperty("short_title")
    @DatabaseField(columnName = SHORT_TITLE)
    public String shortTitle;

}
