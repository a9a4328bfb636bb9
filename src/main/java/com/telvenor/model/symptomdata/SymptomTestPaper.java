/*
 * Top of the symptom self-test tree, stored in ZSYMPTOMTESTPAPER; groups hang under it as
 * questions hang under groups. Stored groups are reached through the lazy groupsDatas collection,
 * JSON groups through the plain groups list.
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

@DatabaseTable(tableName = "ZSYMPTOMTESTPAPER")
public class SymptomTestPaper implements Serializable {

    private static final long serialVersionUID = -8603341825529310020L;

    @DatabaseField(columnName = TITLE)
    public String title;

    @JsonProperty("plan_title")
    @DatabaseField(columnName = PLAN_TITLE)
    public String planTitle;

    /**
     * symptomId is the primary key, so at most one paper is kept per symptom.
     */
    @JsonProperty("symptom_id")
    @DatabaseField(columnName = SYMPTOM_ID, id = true)
    public String symptomId;

    @JsonProperty("paper_description")
    @DatabaseField(columnName = PAPER_DESCRIPTION)
    public String paperDescription;

    @JsonIgnore
    @ForeignCollectionField(eager = false)
    public ForeignCollection<SymptomTestGroups> groupsDatas;

    /**
     * Not a database field; it holds groups parsed from JSON and is not loaded from the table.
     */
    public List<SymptomTestGroups> groups;

    public static final String TITLE = "title";
    public static final String PLAN_TITLE = "plan_title";
    public static final String SYMPTOM_ID = "symptom_id";
    public static final String PAPER_DESCRIPTION = "paper_description";
}
