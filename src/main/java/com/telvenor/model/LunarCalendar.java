/*
 * ORMLite row in table ZLUNARCALENDAR keyed by a date string, with nongli and jieqi text columns.
 */
package com.telvenor.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZLUNARCALENDAR")
public class LunarCalendar implements Serializable {

    private static final long serialVersionUID = 5903988007745355938L;

    /**
     * date is the id column, so there is one row per date string.
     */
    @DatabaseField(id = true, columnName = "DATE")
    public String date;

    @DatabaseField(columnName = "NONGLI")
    public String nongli;

    @DatabaseField(columnName = "JIEQI")
    public String jieqi;
}
