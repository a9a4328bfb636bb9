/*
 * One section of the scene list, persisted to ZSCENELIST_SECTION. Its rows arrive from JSON in
 * rows and from the database in rowCollection, and neither field is copied into the other here.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 场景列表段落
 *
 */
@DatabaseTable(tableName = "ZSCENELIST_SECTION")
public class Section implements Serializable {

    /**
     * Values for the icon field; 0, meaning no icon, has no constant.
     */
    public static final int TYPE_ICON_JIEQI = 1; //节气
    public static final int TYPE_ICON_SHICAI = 2; //食材
    public static final int TYPE_ICON_SHIPU = 3; //食谱
    private static final long serialVersionUID = 9081212969946149971L;
    @DatabaseField(columnName = "sectiontitle")
    public String sectionTitle; // 段落描述 日出日落、、交个朋友、、 每一字段几行描述
    @DatabaseField(columnName = "isshowtitle")
    public boolean isShowTitle; // 段落描述是否显示
    /**
     * The 0 to 100 range is not enforced here.
     */
    @DatabaseField(columnName = "titleheight")
    public int titleHeight; //段落描述的位置 0-100
    public Row[] rows;

    /**
     * Jackson ignores this field, and ORMLite loads it lazily, so rows are read from the database
     * only when the collection is used.
     */
    @JsonIgnore
    @ForeignCollectionField(eager = false)
    public ForeignCollection<Row> rowCollection;

    @DatabaseField(columnName = "titleimage")
    public String titleImage; //段落背景

    @DatabaseField(columnName = "backgroundimage")
    public String backgroundImage; //背景

    @DatabaseField(columnName = "icon")
    public int icon; //0:不显示,1:节气,2:食材,3:食谱

}
