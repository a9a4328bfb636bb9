/*
 * Maps one trouble entry of a plan both to the MY_TROUBLE table and to its JSON keys, using a
 * locally generated id as the row key.
 */
package com.telvenor.model.planv3;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "MY_TROUBLE")
public class MyTroubleModelV3 implements Serializable {

    private static final long serialVersionUID = -5446924789216588537L;
    public static final String PLAN_ID = "plan_id";
    public static final String TAG_ID = "tag_id";
    public static final String TITLE = "title";
    public static final String UID = "uid";

    @JsonProperty("plan_id")
    @DatabaseField(columnName = PLAN_ID)
    public String planId;
    @JsonProperty("tag_id")
    @DatabaseField(columnName = TAG_ID)
    public String tagId;
    @JsonProperty("title")
    @DatabaseField(columnName = TITLE)
    public String title;
    @DatabaseField(columnName = UID)
    public String uid;
    /**
     * ORMLite fills localId on insert, so rows need no server key. Inserting the same entry twice
     * therefore adds a second row instead of replacing the first.
     */
    @DatabaseField(generatedId = true)
    public int localId;
    /**
     * Carries no annotation, so it is not stored in the table.
     */
    public String buttonType;


}
