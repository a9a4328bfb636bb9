/*
 * ORMLite row of table ZDISEASE mapping a disease id to its name; the static strings name the two
 * columns.
 */
package com.telvenor.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZDISEASE")
public class Disease implements Serializable {

    private static final long serialVersionUID = -4795171805033335173L;

    public final static String DISEASE_ID = "diseaseid";

    public final static String DISEASE_NAME = "diseasename";

    /**
     * disease_id is the id column, so each id maps to one stored name.
     */
    @DatabaseField(id = true, columnName = DISEASE_ID)
    public String disease_id;

    @DatabaseField(columnName = DISEASE_NAME)
    public String disease_name;
}
