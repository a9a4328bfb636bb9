/*
 * A habit record that serves both as an ORMLite row in table NEW_HABIT and as a Jackson JSON
 * object, much like GoodHabitInsist. The difference is its key: the server-side habit_id string is
 * the primary key, with no generated local id, server id or change marker. Column names come from
 * the constants at the end of the class, and the JSON keys use the same snake_case spellings.
 */
package com.telvenor.model.goodhabit;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "NEW_HABIT")
public class NewHabit implements Serializable {
    private static final long serialVersionUID = 230451447482441635L;
    /**
     * With id = true, the habit_id supplied in the data becomes the primary key, so records
     * sharing a habit_id map to the same row and the field must be set before saving.
     */
    @DatabaseField(columnName = HABIT_ID, id = true)
    @JsonProperty("habit_id")
    public String habitId;

    @DatabaseField(columnName = UID)
    @JsonProperty("uid")
    public String uid;

    @DatabaseField(columnName = DO_NUM)
    @JsonProperty("do_num")
    public String doNum;

    /**
     * Kept as an int, while do_num next to it is a string.
     */
    @DatabaseField(columnName = SUBSCRIBE_SUM)
    @JsonProperty("subscribe_sum")
    public int subscribeSum;

    @DatabaseField(columnName = VALUATION_DAY)
    @JsonProperty("valuation_day")
    public String valuationDay;

    @DatabaseField(columnName = IS_SUBSCRIBE)
    @JsonProperty("is_subscribe")
    public String isSubscribe;

    @DatabaseField(columnName = PUSH_TIME)
    @JsonProperty("push_time")
    public String pushTime;

    @DatabaseField(columnName = PUSH_CONTENT)
    @JsonProperty("push_content")
    public String pushContent;

    @DatabaseField(columnName = TYPE)
    @JsonProperty("type")
    public String type;

    @DatabaseField(columnName = TYPE_NAME)
    @JsonProperty("type_name")
    public String typeName;


    @DatabaseField(columnName = TAG)
    @JsonProperty("tag")
    public String tag;

    @DatabaseField(columnName = TAG_NAME)
    @JsonProperty("tag_name")
    public String tagName;

    @DatabaseField(columnName = TITLE)
    @JsonProperty("title")
    public String title;

    @DatabaseField(columnName = INFO)
    @JsonProperty("info")
    public String info;


    /**
     * Compile-time constants used by the DatabaseField annotations above; changing one renames the
     * column that ORMLite reads and writes.
     */
    public static final String HABIT_ID = "habit_id";
    public static final String UID = "uid";
    public static final String DO_NUM = "do_num";
    public static final String SUBSCRIBE_SUM = "subscribe_sum";
    public static final String VALUATION_DAY = "valuation_day";
    public static final String IS_SUBSCRIBE = "is_subscribe";
    public static final String PUSH_TIME = "push_time";
    public static final String PUSH_CONTENT = "push_content";
    public static final String TYPE = "type";
    public static final String TYPE_NAME = "type_name";
    public static final String TAG = "tag";
    public static final String TAG_NAME = "tag_name";
    public static final String TITLE = "title";
    public static final String INFO = "info";
}
