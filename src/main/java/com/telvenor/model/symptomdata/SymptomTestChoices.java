/*
 * Answer choice in a symptom self-test, the leaf of the paper, group, question and choice tree,
 * stored in ZSYMPTOMTESTCHOICES.
 */
package com.telvenor.model.symptomdata;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZSYMPTOMTESTCHOICES")
public class SymptomTestChoices implements Serializable {
    private static final long serialVersionUID = 980934309448748015L;
    /**
     * generatedId means the database assigns the key on insert, so a choice parsed from JSON has
     * id 0 until stored.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = TITLE)
    public String title;

    @JsonProperty("choice_id")
    @DatabaseField(columnName = CHOICE_ID)
    public String choiceId;

    @JsonProperty("symptom_id")
    @DatabaseField(columnName = SYMPTOM_ID)
    public String symptomId;

    /**
     * Parent question, ignored by Jackson and kept in ORMLite's default symptomTestQuestions_id
     * column; auto-create inserts the parent if it has no id yet, and auto-refresh loads it
     * whenever a choice is queried.
     */
    @JsonIgnore
    @DatabaseField(canBeNull = true, foreign = true,
            foreignAutoCreate = true, foreignAutoRefresh = true)
    public SymptomTestQuestions symptomTestQuestions;

    public static final String TITLE = "title";
    public static final String CHOICE_ID = "choice_id";
    public static final String SYMPTOM_ID = "symptom_id";
}
