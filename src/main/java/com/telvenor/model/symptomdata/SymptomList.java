/*
 * Entry of a symptom catalogue, stored as a row of ZSYMPTOMLIST by ORMLite and parsed by Jackson.
 * Where a field uses the same constant in both annotations, changing that constant renames the
 * column and the expected JSON key together.
 */
package com.telvenor.model.symptomdata;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZSYMPTOMLIST")
public class SymptomList implements Serializable {

    private static final long serialVersionUID = -197991458310748203L;

    /**
     * catalog is the primary key, so two entries cannot share a catalog value as separate rows.
     */
    @DatabaseField(columnName = CATALOG, id = true)
    public String catalog;

    @DatabaseField(columnName = PID)
    public String pid;

    @DatabaseField(columnName = TITLE)
    public String title;

    @DatabaseField(columnName = SUBTITLE)
    public String subtitle;

    @DatabaseField(columnName = URL)
    public String url;

    @DatabaseField(columnName = TYPE)
    public String type;

    @DatabaseField(columnName = CATEGORY)
    public String category;

    /**
     * count and is_new are stored as text; like the other fields without JsonProperty, Jackson
     * matches them by their own field names.
     */
    @DatabaseField(columnName = COUNT)
    public String count;

    @DatabaseField(columnName = IS_NEW)
    public String is_new;

    @JsonProperty(COLUMN_TYPE)
    @DatabaseField(columnName = COLUMN_TYPE)
    public String column_type;

    /**
     * orderBy is an int, unlike the textual fields around it; when the JSON lacks order_by it
     * stays 0.
     */
    @JsonProperty(ORDER_BY)
    @DatabaseField(columnName = ORDER_BY)
    public int orderBy;

    @JsonProperty(ALIAS_TITLE)
    @DatabaseField(columnName = ALIAS_TITLE)
    public String aliasTitle;

    @JsonProperty(ALIAS_SUBTITLE)
    @DatabaseField(columnName = ALIAS_SUBTITLE)
    public String aliasSubtitle;

    @JsonProperty(COVER_IMAGE)
    @DatabaseField(columnName = COVER_IMAGE)
    public String coverImage;

    @JsonProperty(PAGE_TITLE)
    @DatabaseField(columnName = PAGE_TITLE)
    public String pageTitle;

    /**
     * background has no JsonProperty, so Jackson binds it by the field name, which equals the
     * BACKGROUND column name.
     */
    @DatabaseField(columnName = BACKGROUND)
    public String background;

    /**
     * typeId is text here, while SmallSymptomIntroduceModel keeps its type_id as an int.
     */
    @JsonProperty(TYPE_ID)
    @DatabaseField(columnName = TYPE_ID)
    public String typeId;

    @JsonProperty(COLOR)
    @DatabaseField(columnName = COLOR)
    public String color;

    @JsonProperty(PAGE_HEAD_IMG)
    @DatabaseField(columnName = PAGE_HEAD_IMG)
    public String page_head_img;

    @JsonProperty(SOS_ID)
    @DatabaseField(columnName = SOS_ID)
    public String sosId;

    @JsonProperty(SYMPTOM_ID)
    @DatabaseField(columnName = SYMPTOM_ID)
    public String symptomId;


    /**
     * The first group of constants names columns whose fields carry no JsonProperty; from
     * COLUMN_TYPE on, every constant except BACKGROUND serves as a JSON key as well.
     */
    public static final String CATALOG = "catalog";
    public static final String PID = "pid";
    public static final String TITLE = "title";
    public static final String SUBTITLE = "subtitle";
    public static final String URL = "url";
    public static final String TYPE = "type";
    public static final String CATEGORY = "category";

    public static final String COUNT = "count";
    public static final String IS_NEW = "is_new";
    public static final String COLUMN_TYPE = "column_type";
    public static final String ORDER_BY = "order_by";
    public static final String ALIAS_TITLE = "alias_title";
    public static final String ALIAS_SUBTITLE = "alias_subtitle";
    public static final String COVER_IMAGE = "cover_image";
    public static final String PAGE_TITLE = "page_title";
    public static final String BACKGROUND = "background";
    public static final String TYPE_ID = "type_id";
    public static final String COLOR = "color";
    public static final String PAGE_HEAD_IMG = "page_head_img";
    public static final String SOS_ID = "sos_id";

    public static final String SYMPTOM_ID = "symptom_id";
}
