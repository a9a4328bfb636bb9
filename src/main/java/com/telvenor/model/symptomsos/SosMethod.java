/*
 * Maps one method entry under a treatment to the SOS_METHOD table and to JSON, using snake_case
 * JSON names that match the column-name constants. The database assigns the row id, so a decoded
 * object carries 0 until it is created. The owning SosTreatment is linked through a foreign column
 * that JSON never fills.
 */
package com.telvenor.model.symptomsos;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Sos 方法item
 */
@DatabaseTable(tableName = "SOS_METHOD")
public class SosMethod implements Serializable {
    public static final String SYMPTOM_ID = "symptom_id";
    public static final String SOS_NAME = "sos_name";
    public static final String METHOD_ID = "method_id";
    public static final String METHOD_NAME = "method_name";
    public static final String METHOD_DESCRIPTION = "method_description";
    public static final String METHOD_TYPE = "method_type";
    public static final String IMG = "img";

    private static final long serialVersionUID = -7637700472006732366L;

    //<editor-fold desc="数据库字段">
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = SOS_NAME)
    @JsonProperty("sos_name")
    public String sosName;

    @DatabaseField(columnName = METHOD_ID)
    @JsonProperty("method_id")
    public String methodId;
    @DatabaseField(columnName = METHOD_NAME)
    @JsonProperty("method_name")
    public String methodName;
    @DatabaseField(columnName = METHOD_DESCRIPTION)
    @JsonProperty("method_description")
    public String methodDescription;

    @DatabaseField(columnName = METHOD_TYPE)
    @JsonProperty("method_type")
    public String methodType;
    @DatabaseField(columnName = IMG)
    public String img;

    /**
     * Holds the owning treatment's generated id. Because of foreignAutoCreate, an unsaved
     * treatment with id 0 is inserted before this row, and foreignAutoRefresh loads its fields on
     * every query.
     */
    @JsonIgnore
    @DatabaseField(foreign = true, canBeNull = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public SosTreatment sosTreatment;
    @JsonProperty("symptom_id")
    @DatabaseField(columnName = SYMPTOM_ID)
    public String symptomId;
    //</editor-fold>
}
