/*
 * Maps one treatment group of an SOS entry to the SOS_TREATMENT table and to JSON, sitting between
 * SosModel and SosMethod. Its parent link is stored as the model's sosName key, and its SosMethod
 * rows are queried lazily through sosMethods. The list field holds methods decoded from JSON and
 * is not persisted.
 */
package com.telvenor.model.symptomsos;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * Sos 方法
 */
@DatabaseTable(tableName = "SOS_TREATMENT")
public class SosTreatment implements Serializable {
    public static final String SYMPTOM_ID = "symptom_id";
    public static final String SOS_NAME = "sos_name";
    public static final String TITLE = "title";
    public static final String LIST = "list";
    public static final String LIST_ID = "list_id";

    private static final long serialVersionUID = -3004125780461029053L;

    //<editor-fold desc="数据库字段">
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = SOS_NAME)
    @JsonProperty("sos_name")
    public String sosName;
    @DatabaseField(columnName = TITLE)
    public String title;

    @JsonIgnore
    @DatabaseField(foreign = true, canBeNull = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public SosModel sosModel;

    @JsonProperty("symptom_id")
    @DatabaseField(columnName = SYMPTOM_ID)
    public String symptomId;

    @DatabaseField(columnName = LIST_ID)
    @JsonProperty("list_id")
    public String listId;
    /**
     * Matches SosMethod rows whose sosTreatment column equals this row's generated id, so it only
     * finds children after this row has been created.
     */
    @JsonIgnore
    @ForeignCollectionField(eager = false)
    public ForeignCollection<SosMethod> sosMethods;
    //</editor-fold>

    public List<SosMethod> list;
}
