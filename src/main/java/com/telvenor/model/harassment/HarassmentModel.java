/*
 * One harassment entry that serves both as a Jackson JSON model and as an ORMLite row of the
 * HARASSMENT table. The snake_case JSON keys are the same strings as the column-name constants, so
 * parsed data and stored rows use one naming scheme.
 */
package com.telvenor.model.harassment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "HARASSMENT")
public class HarassmentModel implements Serializable {
    private static final long serialVersionUID = -4854065320742102839L;

    @JsonProperty("category_id")
    @DatabaseField(columnName = CATEGORY_ID)
    public String categoryId;
    @JsonProperty("category_name")
    @DatabaseField(columnName = CATEGORY_NAME)
    public String categoryName;
    /**
     * harassmentId is the table's primary key (id = true), so each stored entry needs a distinct
     * id.
     */
    @JsonProperty("harassment_id")
    @DatabaseField(columnName = HARASSMENT_ID, id = true)
    public String harassmentId;
    @DatabaseField(columnName = TITLE)
    public String title;
    @DatabaseField(columnName = INFO)
    public String info;
    @DatabaseField(columnName = HOT)
    public String hot;
    @JsonProperty("order_sort")
    @DatabaseField(columnName = ORDER_SORT)
    public int orderSort;
    @JsonProperty("category_order_sort")
    @DatabaseField(columnName = CATEGORY_ORDER_SORT)
    public int categoryOrderSort;

    /**
     * These stay compile-time constants because the DatabaseField annotations above refer to them,
     * and queries can reuse the same names.
     */
    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_NAME = "category_name";
    public static final String HARASSMENT_ID = "harassment_id";
    public static final String TITLE = "title";
    public static final String INFO = "info";
    public static final String HOT = "hot";
    public static final String ORDER_SORT = "order_sort";
    public static final String CATEGORY_ORDER_SORT = "category_order_sort";
}
