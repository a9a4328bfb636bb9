/*
 * Stores a tag as a row of SYMPTOMTAG, holding a tag id, title and yiji value, optionally linked
 * to a SymptomMethod through a foreign column. With foreignAutoCreate, ORMLite inserts a linked
 * method whose id is unset when the tag is created. With foreignAutoRefresh, it loads that
 * method's fields whenever the tag is read. JsonIgnore keeps the link out of JSON.
 */
package com.telvenor.model.plan;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 症状标签
 */

@DatabaseTable(tableName = "SYMPTOMTAG")
public class SymptomTag implements Serializable {

    private static final long serialVersionUID = 1392718073478684254L;
    /**
     * Only these three columns have name constants. The foreign method column takes its name from
     * ORMLite's naming of the method field.
     */
    public static final String TAG_ID = "tag_id";
    public static final String TITLE = "title";
    public static final String YIJI = "yiji";
    /**
     * 自增id
     */
    @DatabaseField(generatedId = true)
    public int id;
    /***
     * 标签 id
     */
    @DatabaseField(columnName = TAG_ID)
    @JsonProperty("tag_id")
    public String tagId;
    /**
     * 标签标题
     */
    @DatabaseField(columnName = TITLE)
    public String title;
    /**
     * 宜忌
     */
    @DatabaseField(columnName = YIJI)
    public int yiji;

    /**
     * 外键
     */
    @DatabaseField(foreign = true, canBeNull = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    @JsonIgnore
    public SymptomMethod method;

}
