package com.telvenor.model.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Result of the simple tizhi test of a user or relation; detail is the JSON map of tizhi names to
 * scores.
 */
@DatabaseTable(tableName = "ZSIMPLETIZHI")
public class UserSimpleTizhi implements Serializable {

    private static final long serialVersionUID = 3592146102787329713L;

    @DatabaseField(columnName = "id", id = true)
    public String id;

    @DatabaseField(columnName = UID)
    public String uid;

    @DatabaseField(columnName = RID)
    public String rid;

    @DatabaseField(columnName = "detail")
    public String detail;

    @JsonProperty(ADDTIME)
    @DatabaseField(columnName = ADDTIME)
    public String addTime;

    public final static String UID = "uid";

    public final static String RID = "rid";

    public final static String ADDTIME = "add_time";
}
