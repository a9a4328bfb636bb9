/*
 * Maps one row of the ZTIZHIMANUALLY table through ORMLite and also serves as a Jackson JSON
 * model; only addTime is renamed in JSON, to add_time, the same name as its column.
 */
package com.telvenor.model.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Tizhi a user or relation chose by hand, with the time it was set.
 */
@DatabaseTable(tableName = "ZTIZHIMANUALLY")
public class UserTizhiManually implements Serializable {

    private static final long serialVersionUID = -8830260468102925147L;

    @DatabaseField(columnName = "id", id = true)
    public String id;

    @DatabaseField(columnName = UID)
    public String uid;

    @DatabaseField(columnName = RID)
    public String rid;

    @DatabaseField(columnName = "tizhi")
    public String tizhi;

    @JsonProperty(ADDTIME)
    @DatabaseField(columnName = ADDTIME)
    public String addTime;

    /**
     * The column names are constants so the annotations above and any query on uid, rid or
     * add_time use one spelling.
     */
    public final static String UID = "uid";

    public final static String RID = "rid";

    public final static String ADDTIME = "add_time";
}
