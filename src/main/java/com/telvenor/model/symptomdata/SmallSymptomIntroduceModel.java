/*
 * Introductory section for a symptom, parsed from JSON by Jackson and stored as a row of
 * SMALL_SYMPTOM_INTRODUCE by ORMLite. Each stored field carries both a JSON key and a column name,
 * and the constants at the bottom supply those column names.
 */
package com.telvenor.model.symptomdata;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "SMALL_SYMPTOM_INTRODUCE")
public class SmallSymptomIntroduceModel implements Serializable {
    public SmallSymptomIntroduceModel() {
    }

    /**
     * Sets only the title; every other field keeps its default, null or 0 for typeId.
     */
    public SmallSymptomIntroduceModel(String tilte) {
        this.title = tilte;
    }

    @JsonProperty("id")
    @DatabaseField(columnName = ID, id = true)
    public String itemId;

    @JsonProperty("harassment_id")
    @DatabaseField(columnName = HARASSMENT_ID)
    public String harassmentId;

    @JsonProperty("title")
    @DatabaseField(columnName = TITLE)
    public String title;

    @JsonProperty("content")
    @DatabaseField(columnName = CONTENT)
    public String content;

    /**
     * Has no DatabaseField, so question-answer pairs come only from JSON and are not saved with
     * this row.
     */
    @JsonProperty("qa_content")
    public ArrayList<SmallSymptomProblem> problems;

    @JsonProperty("queue")
    @DatabaseField(columnName = QUEUE)
    public String queue;

    @JsonProperty("type_id")
    @DatabaseField(columnName = TYPE_ID)
    public int typeId;

    public static final String ID = "id";
    public static final String HARASSMENT_ID = "harassment_id";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String QUEUE = "queue";
    public static final String TYPE_ID = "type_id";
}
