/*
 * One queued event row that holds its payload as a string.
 */
package com.telvenor.entity.event;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * One event waiting for the statistics upload, stored by ORMLite.
 */
public class EventBean implements Serializable {
    private static final long serialVersionUID = 6225134067917155736L;
    /**
     * ORMLite fills this id when the row is created, so new beans leave it unset.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "data")
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
