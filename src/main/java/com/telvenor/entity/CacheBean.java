/*
 * Holds one cached text body with a uid and a time, all as string columns mapped by ORMLite; only
 * data has a getter.
 */
package com.telvenor.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * One cached response body per key, stored by ORMLite in daily_life.db; the key is the row id.
 */
public class CacheBean implements Serializable {
    private static final long serialVersionUID = 8856934804205574516L;
    @DatabaseField(columnName = "key", id = true)
    private String key;
    @DatabaseField(columnName = "data")
    private String data;
    @DatabaseField(columnName = "uid")
    private String uid;
    /**
     * The time is stored as text, so the column has no date type and compares as a string.
     */
    @DatabaseField(columnName = "time")
    private String time;

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
