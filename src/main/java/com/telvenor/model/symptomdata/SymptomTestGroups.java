/*
 * Group of questions within a symptom self-test paper, stored in ZSYMPTOMTESTGROUPS. It links
 * upward to its SymptomTestPaper through a foreign field and downward to SymptomTestQuestions in
 * two ways: a lazy ORMLite collection for stored rows and a plain list for JSON.
 */
package com.telvenor.model.symptomdata;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "ZSYMPTOMTESTGROUPS")
public class SymptomTestGroups implements Serializable {
    private static final long serialVersionUID = -2703792922469749546L;
    /**
     * Generated key, so equal group_id values from JSON still create separate rows.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = TITLE)
    public String title;

    @JsonProperty("order_by")
    @DatabaseField(columnName = ORDER_BY)
    public String orderBy;

    @JsonProperty("question_type")
    @DatabaseField(columnName = QUESTION_TYPE)
    public String question_type;

    @JsonProperty("group_id")
    @DatabaseField(columnName = GROUP_ID)
    public String groupId;

    @JsonProperty("symptom_id")
    @DatabaseField(columnName = SYMPTOM_ID)
    public String symptomId;

    /**
     * Lazy: ORMLite queries the questions whose symptomTestGroups points at this row each time it
     * is iterated, and Jackson ignores it.
     */
    @JsonIgnore
    @ForeignCollectionField(eager = false)
    public ForeignCollection<SymptomTestQuestions> questionsDatas;

    /**
     * Filled only from JSON and never stored, so it is separate from questionsDatas.
     */
    public List<SymptomTestQuestions> questions;

    @JsonIgnore
    @DatabaseField(canBeNull = true, foreign = true,
            foreignAutoCreate = true, foreignAutoRefresh = true)
    public SymptomTestPaper symptomTestPaper;

    public static final String TITLE = "title";
    public static final String GROUP_ID = "group_id";
    public static final String ORDER_BY = "order_by";
    public static final String QUESTION_TYPE = "question_type";
    public static final String SYMPTOM_ID = "symptom_id";
}
