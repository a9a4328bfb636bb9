/*
 * Describes one feature entry of the tasting room, mapped as ORMLite columns and decoded by
 * Jackson inside TastingRoomRoot's features list.
 */
package com.telvenor.model.tastingroom;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class FoodFeatures implements Serializable {
    private static final long serialVersionUID = 2845562586442424487L;
    public static final int TYPE_MORE_DATA = 1000;//类型为1000的时候查看更多的数据


    /**
     * 字段名
     */
    //<editor-fold desc="字段名">
    public static final String FEATURES_ID = "features_id";
    public static final String TITLE = "title";
    public static final String IMG = "img";
    public static final String TYPE = "type";
    public static final String PARAM = "param";
    public static final String LINK = "link";
    public static final String SORT = "sort";
    //</editor-fold>

    //<editor-fold desc="字段">
    @DatabaseField(columnName = FEATURES_ID, generatedId = true)
    public int featuresId;
    @DatabaseField(columnName = TITLE)
    public String title;
    @DatabaseField(columnName = IMG)
    public String img;
    @DatabaseField(columnName = TYPE)
    public int type;
    @DatabaseField(columnName = PARAM)
    public String param;
    @DatabaseField(columnName = LINK)
    public String link;
    /**
     * Defaults to 0 when absent.
     */
    @DatabaseField(columnName = SORT)
    public int sort;
    //</editor-fold>
}
