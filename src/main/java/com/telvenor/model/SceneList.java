/*
 * Scene list with its description and version, persisted to ZSCENELIST by ORMLite, holding the
 * sections parsed from JSON.
 */
package com.telvenor.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 场景列表
 *
 */
@DatabaseTable(tableName = "ZSCENELIST")
public class SceneList implements Serializable {

    private static final long serialVersionUID = -1674110568491788728L;
    @DatabaseField(columnName = "desc")
    public String desc; // 场景列表描述
    @DatabaseField(columnName = "version")
    public String version; // 场景列表版本
    /**
     * With eager set to false, the sections are not loaded together with the list row.
     */
    @ForeignCollectionField(eager = false)
    public Section[] sections; // 场景段落
}
