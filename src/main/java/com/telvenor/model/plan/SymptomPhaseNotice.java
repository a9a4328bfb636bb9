/*
 * Describes one per-day item of a plan as a row of SYMPTOMPHASENOTICE and as a JSON object. The
 * item holds a tip with its title, a begin and end time, push text and the linked symptom type and
 * habit. Rows are tied to a plan by planId and to a user by uid, and ORMLite generates the local
 * id on insert. The isOpen flag has no DatabaseField annotation, so ORMLite does not store it, and
 * it lives only on the object in memory.
 */
package com.telvenor.model.plan;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 方案每天信息描述
 */
@DatabaseTable(tableName = "SYMPTOMPHASENOTICE")
public class SymptomPhaseNotice implements Serializable {

    /**
     * Each constant names a column in the DatabaseField annotations below and is also the JSON
     * key. The key comes either through JsonProperty or because the field name already equals it,
     * as for uid, title and yiji.
     */
    public static final String UID = "uid";
    public static final String PLAN_ID = "plan_id";
    public static final String DAYTIME_TIP = "daytime_tip";
    public static final String DAYTIME_TIP_ID = "daytime_tip_id";
    public static final String TITLE = "title";
    public static final String YIJI = "yiji";
    /**
     * The begin and end times and the push time are kept as plain strings. Any ordering or
     * comparison on them in a query is textual unless the caller parses them.
     */
    public static final String DAYTIME_BEGIN = "daytime_begin";
    public static final String DAYTIME_END = "daytime_end";
    public static final String PUSH_TIME = "push_time";
    public static final String PUSH_CONTENT = "push_content";
    public static final String SYMPTOM_TYPE_ID = "symptom_type_id";
    public static final String HABIT_ID = "habit_id";
    public static final String HABIT_DESCRIPTION = "habit_description";

    private static final long serialVersionUID = -7032145413423617287L;
    /**
     * 自增 ID
     */
    @DatabaseField(generatedId = true)
    public int id;
    /**
     * 用户账号
     */
    @DatabaseField(columnName = UID)
    public String uid;
    /**
     * 方案 ID
     */
    @DatabaseField(columnName = PLAN_ID)
    @JsonProperty("plan_id")
    public String planId;
    /**
     * 行动描述
     */
    @DatabaseField(columnName = DAYTIME_TIP)
    @JsonProperty("daytime_tip")
    public String daytimeTip;
    /**
     * 行动描述Id
     */
    @DatabaseField(columnName = DAYTIME_TIP_ID)
    @JsonProperty("daytime_tip_id")
    public String daytimeTipId;
    /**
     * 行动标题
     */
    @DatabaseField(columnName = TITLE)
    public String title;
    /**
     * 宜忌
     */
    @DatabaseField(columnName = YIJI)
    public int yiji;
    /**
     * 开始时间
     */
    @DatabaseField(columnName = DAYTIME_BEGIN)
    @JsonProperty("daytime_begin")
    public String daytimeBegin;
    /**
     * 结束时间
     */
    @DatabaseField(columnName = DAYTIME_END)
    @JsonProperty("daytime_end")
    public String daytimeEnd;
    /**
     * 推送时间
     */
    @DatabaseField(columnName = PUSH_TIME)
    @JsonProperty("push_time")
    public String pushTime;
    /**
     * 推送内容
     */
    @DatabaseField(columnName = PUSH_CONTENT)
    @JsonProperty("push_content")
    public String pushContent;
    /**
     * 症状类别 id
     */
    @DatabaseField(columnName = SYMPTOM_TYPE_ID)
    @JsonProperty("symptom_type_id")
    public String symptomTypeId;
    /**
     * 习惯 id
     */
    @DatabaseField(columnName = HABIT_ID)
    @JsonProperty("habit_id")
    public String habitId;
    /**
     * 习惯描述
     */
    @DatabaseField(columnName = HABIT_DESCRIPTION)
    @JsonProperty("habit_description")
    public String habitDescription;
    /**
     * 这一项执行中是否打开
     */
    public boolean isOpen;
}
