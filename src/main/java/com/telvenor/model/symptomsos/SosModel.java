/*
 * Maps the root record of an SOS entry to the SOS_MODEL table and to JSON. Its treatments and
 * habits are held twice. The treatment and habit lists hold what Jackson decodes, while the two
 * lazy foreign collections query SOS_TREATMENT and SOS_HABIT rows whose sosModel column holds this
 * record's key.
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

@DatabaseTable(tableName = "SOS_MODEL")
public class SosModel implements Serializable {
    public static final String SYMPTOM_ID = "symptom_id";
    public static final String SOS_NAME = "sos_name";
    public static final String TREATMENT = "treatment";
    public static final String HABIT = "habit";
    public static final String DESCRIPTION = "description";
    public static final String JINNANG_PAGE_BOTTOM_CONTENT = "jinnang_page_bottom_content";
    public static final String JINNANG_PAGE_BOTTOM_BUTTON = "jinnang_page_bottom_button";

    /**
     * Serves as the primary key, so it must be set before the row is created and must be unique
     * per row. Child rows store this value as their foreign link.
     */
    @DatabaseField(columnName = SOS_NAME, id = true)
    @JsonProperty("sos_name")
    public String sosName;

    @JsonProperty("symptom_id")
    @DatabaseField(columnName = SYMPTOM_ID)
    public String symptomId;


    private static final long serialVersionUID = 8442998655234124232L;

    //<editor-fold desc="数据库字段">
    @DatabaseField(columnName = DESCRIPTION)
    public String description;
    @JsonProperty("jinnang_page_bottom_button")
    @DatabaseField(columnName = JINNANG_PAGE_BOTTOM_BUTTON)
    public String jinnangPageBottomButton;
    @JsonProperty("jinnang_page_bottom_content")
    @DatabaseField(columnName = JINNANG_PAGE_BOTTOM_CONTENT)
    public String jinnangPageBottomContent;

    /**
     * Not eager, so rows are fetched from the database while iterating. The field stays null on an
     * object built by Jackson, because it is ignored for JSON and only a DAO query sets it.
     */
    @JsonIgnore
    @ForeignCollectionField(eager = false)
    public ForeignCollection<SosTreatment> sosTreatments;

    @JsonIgnore
    @ForeignCollectionField(eager = false)
    public ForeignCollection<SosHabit> sosHabits;

    //</editor-fold>

    //治疗方式
    public List<SosTreatment> treatment;
    //生活习惯
    public List<SosHabit> habit;

}
