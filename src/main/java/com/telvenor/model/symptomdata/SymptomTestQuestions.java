/*
 * Question in a symptom self-test, stored in ZSYMPTOMTESTQUESTIONS under its parent group and
 * owning choices. Like the group and paper types, it keeps a lazy ORMLite collection of stored
 * children beside a plain list filled from JSON.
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

@DatabaseTable(tableName = "ZSYMPTOMTESTQUESTIONS")
public class SymptomTestQuestions implements Serializable {
    private static final long serialVersionUID = -2703792922469749546L;
    @DatabaseField(columnName = TITLE)
    public String title;

    @JsonProperty("short_tag")
    @DatabaseField(columnName = SHORT_TAG)
    public String shortTag;

    /**
     * questionId is the primary key, so question ids must be unique across every group and paper
     * in the table.
     */
    @JsonProperty("question_id")
    @DatabaseField(columnName = QUESTION_ID, id = true)
    public String questionId;

    @JsonProperty("mutex")
    @DatabaseField(columnName = MUTEX)
    public String mutex;

    @JsonProperty("symptom_id")
    @DatabaseField(columnName = SYMPTOM_ID)
    public String symptomId;

    /**
     * Parent group, kept in ORMLite's default symptomTestGroups_id column and loaded with the
     * question.
     */
    @JsonIgnore
    @DatabaseField(canBeNull = true, foreign = true,
            foreignAutoCreate = true, foreignAutoRefresh = true)
    public SymptomTestGroups symptomTestGroups;

    @JsonIgnore
    @ForeignCollectionField(eager = false)
    public ForeignCollection<SymptomTestChoices> choicesDatas;

    public List<SymptomTestChoices> choices;

    /**
     * Neither a column nor a JSON field, so its value lives only on the object itself.
     */
    @JsonIgnore
    public boolean isHaveSelected;

    public static final String TITLE = "title";
    public static final String SHORT_TAG = "short_tag";
    public static final String QUESTION_ID = "question_id";
    public static final String MUTEX = "mutex";
    public static final String SYMPTOM_ID = "symptom_id";
}
