package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 场景列表段落中的一行：一行里并排的场景
 */
@DatabaseTable(tableName = "ZSCENELIST_ROW")
public class Row implements Serializable {

    private static final long serialVersionUID = -3370436651384806122L;

    /**
     * The owning section; ORMLite fills Section.rowCollection through this column.
     */
    @JsonIgnore
    @DatabaseField(columnName = "section", foreign = true)
    public Section section;

    @DatabaseField(columnName = "rowheight")
    public int rowHeight; // 行高 0-100

    /**
     * Filled from JSON only; it has no column.
     */
    public Scene[] scenes;
}
