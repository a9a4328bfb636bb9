/*
 * Stores one environment item of a plan as a row of ENVIRONMENT and as a JSON object. The item
 * holds a title, a type id and name, the owning uid and an achievement value. Each row gets a
 * local id generated by ORMLite, while environId holds the item's own identifier. Nothing in this
 * mapping stops the same environId from appearing in several rows, for example once per planId or
 * uid.
 */
package com.telvenor.model.planv3;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ENVIRONMENT")
public class EnvironmentModel implements Serializable {

    /**
     * The constants match the column names below, so queries can name columns without repeating
     * string literals.
     */
    public static final String PLAN_ID = "plan_id";
    public static final String ENVIRON_ID = "environ_id";
    public static final String TITLE = "title";
    public static final String TYPE_NAME = "type_name";
    public static final String TYPE_ID = "type_id";
    public static final String UID = "uid";
    /**
     * is_achieve is an int column rather than a boolean, and typeId is likewise an int, while the
     * other identifiers are strings.
     */
    public static final String IS_ACHIEVE = "is_achieve";

    private static final long serialVersionUID = -4854065320742102839L;
    /**
     * 自增长id
     */
    @DatabaseField(generatedId = true)
    public int id;
    /**
     * 方案id
     */
    @DatabaseField(columnName = PLAN_ID)
    @JsonProperty("plan_id")
    public String planId;

    /**
     * 环境id
     */
    @DatabaseField(columnName = ENVIRON_ID)
    @JsonProperty("environ_id")
    public String environId;
    /**
     * 标题
     */
    @DatabaseField(columnName = TITLE)
    public String title;
    /**
     * 标签名
     */
    @DatabaseField(columnName = TYPE_NAME)
    @JsonProperty("type_name")
    public String typeName;
    /**
     * 标签id
     */
    @DatabaseField(columnName = TYPE_ID)
    @JsonProperty("type_id")
    public int typeId;
    /**
     * 用户账号
     */
    @DatabaseField(columnName = UID)
    public String uid;
    /**
     * 是否达成
     */
    @DatabaseField(columnName = IS_ACHIEVE)
    @JsonProperty("is_achieve")
    public int isAchieve;
}
