/*
 * ORMLite row in table FAVORITES linking a uid to a favorited item by type and int id, with an add
 * time, a status and a haslocalchange marker; the static strings name each column for queries.
 */
package com.telvenor.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "FAVORITES")
public class Favorites implements Serializable {

    private static final long serialVersionUID = -5656014044137809490L;

    public final static String UID = "uid";

    public final static String STATUS = "status";

    public final static String ID = "id";

    public final static String FAVORITETYPE = "favorite_type";

    public final static String FAVORITEID = "favorite_id";

    public final static String ADDTIME = "add_time";

    public final static String HASLOCALCHANGE = "haslocalchange";

    /**
     * id is the String primary key, so each id identifies one favorite row.
     */
    @DatabaseField(columnName = ID, id = true)
    public String id;

    @DatabaseField(columnName = UID)
    public String uid;

    /**
     * The status column is declared with default 1 in the table definition.
     */
    @DatabaseField(columnName = STATUS, defaultValue = "1")
    public int status;

    @DatabaseField(columnName = FAVORITETYPE)
    public String favorite_type;

    @DatabaseField(columnName = FAVORITEID)
    public int favorite_id;

    @DatabaseField(columnName = ADDTIME)
    public String add_time;

    /**
     * has_local_change is stored as a String, with column default "0".
     */
    @DatabaseField(columnName = HASLOCALCHANGE, defaultValue = "0")
    public String has_local_change;
}
