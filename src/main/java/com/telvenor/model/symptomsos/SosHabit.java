/*
 * Maps one habit group of an SOS entry both to the SOS_HABIT table through ORMLite and to JSON
 * through Jackson. Each row points at its parent SosModel through a foreign column, and its
 * HabitItem children are read lazily through sosHabitList. The plain list field holds children
 * decoded from JSON and is not stored.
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

@DatabaseTable(tableName = "SOS_HABIT")
public class SosHabit implements Serializable {
    public static final String SYMPTOM_ID = "symptom_id";
    public static final String SOS_NAME = "sos_name";
    public static final String TITLE = "title";
    public static final String LIST = "list";
    public static final String LIST_ID = "list_id";

    private static final long serialVersionUID = -8161618979767284524L;

    //<editor-fold desc="数据库字段">
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = SOS_NAME)
    @JsonProperty("sos_name")
    public String sosName;
    @DatabaseField(columnName = TITLE)
    public String title;
    @JsonProperty("symptom_id")
    @DatabaseField(columnName = SYMPTOM_ID)
    public String symptomId;

    /**
     * Stored as the parent's sosName key. Auto-refresh loads the parent on each query, and
     * auto-create inserts the parent first if its key is unset.
     */
    @JsonIgnore
    @DatabaseField(foreign = true, canBeNull = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public SosModel sosModel;

    @DatabaseField(columnName = LIST_ID)
    @JsonProperty("list_id")
    public String listId;
    //</editor-fold>

    @JsonIgnore
    @ForeignCollectionField(eager = false)
    public ForeignCollection<HabitItem> sosHabitList;

    public List<HabitItem> list;
}
