/*
 * One scene row, mapped by ORMLite to the table ZSCENELIST_SCENE, with every value stored as a
 * string column.
 */
package com.telvenor.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZSCENELIST_SCENE")
public class Scene implements Serializable {
    private static final long serialVersionUID = -1771065511428430374L;

    /**
     * ORMLite uses the columnName values in SQL, so renaming a Java field keeps the mapping, while
     * changing a columnName points the field at a different column.
     */
    @DatabaseField(columnName = "scenetitle")
    public String sceneTitle;
    @DatabaseField(columnName = "scenetitleimage")
    public String sceneTitleImage;

    @DatabaseField(columnName = "sceneArticle")
    public String sceneArticle;

    @DatabaseField(columnName = "scenebackgroundimage")
    public String sceneBackgroundImage;

    @DatabaseField(columnName = "scenedescription")
    public String sceneDescription;

    /**
     * Kept as a string, so readers compare its text rather than a boolean.
     */
    @DatabaseField(columnName = "isnew")
    public String isNew; // 是否是新品
    @DatabaseField(columnName = "badge")
    public String badge;// 紫色标签title
    @DatabaseField(columnName = "badgeLastUpdate")
    public String badgeLastUpdate; // 时间戳，更新列表后 重新获取
    @DatabaseField(columnName = "sceneid")
    public String sceneId;

    @DatabaseField(columnName = "scenerequesturl")
    public String sceneRequestUrl;
    @DatabaseField(columnName = "scenetype")
    public String sceneType; // sceneType //1全体，2私人定制，3体质定制



}
