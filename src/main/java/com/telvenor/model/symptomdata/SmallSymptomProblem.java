/*
 * One question-answer pair, read from JSON and stored in SMALL_SYMPTOM_PROBLEM.
 */
package com.telvenor.model.symptomdata;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "SMALL_SYMPTOM_PROBLEM")
public class SmallSymptomProblem implements Serializable {
    private static final long serialVersionUID = -145162618714887918L;
    @JsonProperty("id")
    @DatabaseField(columnName = ID, id = true)
    public String itemId;

    /**
     * The column name is written as a literal here, as this class has no constant for it.
     */
    @JsonProperty("harassment_id")
    @DatabaseField(columnName = "harassment_id")
    public String harassmentId;

    /**
     * The JSON uses the one-letter keys q and a, while the table columns are named question and
     * answer.
     */
    @JsonProperty("q")
    @DatabaseField(columnName = QUESTION)
    public String question;

    @JsonProperty("a")
    @DatabaseField(columnName = ANSWER)
    public String answer;

    public static final String ID = "id";
    public static final String QUESTION = "question";
    public static final String ANSWER = "answer";
}
