/*
 * Stores one food entry, with its name, image path and yiji value, as a row of FOOD_MODEL_V3 and
 * as JSON. foodId is the primary key taken from the data, so there is one row per food id whatever
 * the planId or uid. Saving the same food for another plan targets that existing row.
 */
package com.telvenor.model.planv3;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "FOOD_MODEL_V3")
public class FoodModelV3 implements Serializable {

    private static final long serialVersionUID = -1740288756668640563L;
    public static final String FOOD_ID = "food_id";
    /**
     * plan_id and uid are stored as integers in this table.
     */
    public static final String PLAN_ID="plan_id";
    public static final String NAME = "name";
    public static final String IMG = "img";
    public static final String YIJI = "yiji";
    public static final String UID = "uid";

    /**
     * 食物 id
     */
    @DatabaseField(columnName = FOOD_ID, id = true)
    @JsonProperty("food_id")
    public String foodId;

    /**
     * 方案 id
     */
    @DatabaseField(columnName = PLAN_ID)
    @JsonProperty("plan_id")
    public int planId;

    /**
     * 食物名字
     */
    @DatabaseField(columnName = NAME)
    public String name;

    /**
     * 图片地址
     */
    @DatabaseField(columnName = IMG)
    public String img;

    /**
     * 宜忌
     */
    @DatabaseField(columnName = YIJI)
    public int yiji;
    /**
     * 用户id
     */
    @DatabaseField(columnName = UID)
    public int uid;


}
