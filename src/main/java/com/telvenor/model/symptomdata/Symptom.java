/*
 * Symptom record stored in table ZSYMPTOM through ORMLite; it has no Jackson annotations. Column
 * names come from the public constants at the bottom, which can also be used when building queries
 * against this table.
 */
package com.telvenor.model.symptomdata;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZSYMPTOM")
public class Symptom implements Serializable {


    private static final long serialVersionUID = -197991458310748203L;
    /**
     * No columnName, so ORMLite names the key column after the field, id, which matches the ID
     * constant.
     */
    @DatabaseField(id = true)
    public String id;


    @DatabaseField(columnName = NAME)
    public String name;


    @DatabaseField(columnName = TITLE_IMG_URL)
    public String titleImgUrl;

    @DatabaseField(columnName = COVERIMAGEURL)
    public String coverImageUrl;

    @DatabaseField(columnName = DESC)
    public String desc;

    @DatabaseField(columnName = FEED_BACK_MSG)
    public String feedbackMsg;

    /**
     * status is the only int column; the date, type and order values are kept as text, so ordering
     * by them in SQL compares strings.
     */
    @DatabaseField(columnName = STATUS)
    public int status;

    @DatabaseField(columnName = PUBLISH_DATE)
    public String publishDate;

    @DatabaseField(columnName = URL)
    public String url;

    @DatabaseField(columnName = TYPE)
    public String type;

    @DatabaseField(columnName = SHARE_TEXT)
    public String shareText;

    @DatabaseField(columnName = ORDER)
    public String order;

    @DatabaseField(columnName = RISKREMINDER)
    public String riskReminder;


    /**
     * Each constant is the column name of the matching field, and ID equals the default column
     * name of id.
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String TITLE_IMG_URL = "titleImgUrl";
    public static final String COVERIMAGEURL = "coverImageUrl";
    public static final String PUBLISH_DATE = "publishDate";
    public static final String DESC = "desc";
    public static final String FEED_BACK_MSG = "feedbackMsg";
    public static final String STATUS = "status";
    public static final String URL = "url";
    public static final String TYPE = "type";
    public static final String SHARE_TEXT = "shareText";
    public static final String ORDER = "order";
    public static final String RISKREMINDER = "riskReminder";

}
