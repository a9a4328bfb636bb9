/*
 * Holds one phase of a symptom plan, both as a row of the SYMPTOMPHASE table and as a JSON object,
 * tied to its plan by planId and to a user by uid. ORMLite and Jackson read and write the public
 * fields directly.
 */
package com.telvenor.model.plan;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 日期信息
 */
@DatabaseTable(tableName = "SYMPTOMPHASE")
public class SymptomPhase implements Serializable {

    /**
     * Each constant is the same string the matching DatabaseField annotation uses, so queries
     * built from these constants match the schema. Changing a value renames the column.
     */
    public static final String UID = "uid";
    public static final String PLAN_ID = "plan_id";
    public static final String PHASE_ID = "phase_id";
    public static final String PHASE_DESCRIPTION = "phase_description";
    /**
     * days and period have no JsonProperty, so Jackson binds them by field name, which already
     * equals the column name.
     */
    public static final String DAYS = "days";
    public static final String PERIOD = "period";

    private static final long serialVersionUID = -1870101037117896562L;

    /**
     * ORMLite fills in this local key on insert. phaseId carries the phase identifier that comes
     * in the JSON.
     */
    @DatabaseField(generatedId = true)
    public int id;
    /**
     * 用户账号
     */
    @DatabaseField(columnName = UID)
    public String uid;
    /**
     * 方案 Id
     */
    @DatabaseField(columnName = PLAN_ID)
    @JsonProperty("plan_id")
    public String planId;

    /**
     * 日期Id
     */
    @DatabaseField(columnName = PHASE_ID)
    @JsonProperty("phase_id")
    public String phaseId;

    /**
     * 日期描述
     */
    @DatabaseField(columnName = PHASE_DESCRIPTION)
    @JsonProperty("phase_description")
    public String phaseDescription;

    /**
     * 天数
     */
    @DatabaseField(columnName = DAYS)
    public int days;

    /**
     * 期间
     */
    @DatabaseField(columnName = PERIOD)
    public String period;
}
