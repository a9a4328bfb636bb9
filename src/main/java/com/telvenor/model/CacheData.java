/*
 * ORMLite row in table CACHE_DATA that stores a cached string payload with its uid and time, also
 * readable from JSON under the same key names.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "CACHE_DATA")
public class CacheData implements Serializable {

    private static final long serialVersionUID = -6776454294472515187L;

    /**
     * These static strings are the column names, so queries can name columns without repeating
     * literals.
     */
    public final static String KEY = "key";

    public final static String DATA = "data";

    public final static String UID = "uid";

    public final static String TIME = "time";

    /**
     * key is the id column, so each key identifies at most one cached row.
     */
    @JsonProperty("key")
    @DatabaseField(id = true, columnName = KEY)
    public String key;

    @JsonProperty("data")
    @DatabaseField(columnName = DATA)
    public String data;

    @JsonProperty("uid")
    @DatabaseField(columnName = UID)
    public String uid;

    @JsonProperty("time")
    @DatabaseField(columnName = TIME)
    public String time;
}
