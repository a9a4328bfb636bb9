/*
 * A habit record that serves both as an ORMLite row in table GOOD_HABIT_INSIST and as a Jackson
 * JSON object. Most fields carry both annotations, and each column name is taken from the string
 * constants at the bottom of the class. A locally generated id keys the row, while the server id
 * and a local-change marker are kept as plain columns. It appears in the upload, upload-result and
 * recommendation packages.
 */
package com.telvenor.model.goodhabit;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "GOOD_HABIT_INSIST")
public class GoodHabitInsist implements Serializable {
    private static final long serialVersionUID = 1095652000705481478L;


    /**
     * ORMLite generates this id on insert, so a new object should be created with it left at 0. It
     * is also exchanged as "local_id" in JSON.
     */
    @DatabaseField(columnName = LOCAL_ID, generatedId = true)
    @JsonProperty("local_id")
    public int localId;


    /**
     * Stored as a string rather than a boolean, so the column keeps whatever text is written into
     * it.
     */
    @DatabaseField(columnName = HAS_LOCAL_CHANGE)
    @JsonProperty("has_local_change")
    public String hasLocalChange;


    /**
     * No JsonProperty, so Jackson matches this field by its Java name "generateTime" while the
     * database column is "generate_time".
     */
    @DatabaseField(columnName = GENERATE_TIME)
    public String generateTime;


    @DatabaseField(columnName = HABIT_ID)
    @JsonProperty("habit_id")
    public String habitId;

    @DatabaseField(columnName = UID)
    @JsonProperty("uid")
    public String uid;

    @DatabaseField(columnName = SERVER_ID)
    @JsonProperty("server_id")
    public String serverId;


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

    @JsonProperty("do_num")
    @DatabaseField(columnName = DO_NUM)
    public String doNum;



    /**
     * An int, unlike the neighbouring count do_num, which is kept as a string.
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

    @DatabaseField(columnName = IS_CLOSE_PUSH)
    @JsonProperty("is_close_push")
    public String isClosePush;

    @DatabaseField(columnName = PUSH_TIME)
    @JsonProperty("push_time")
    public String pushTime;

    @DatabaseField(columnName = PUSH_CONTENT)
    @JsonProperty("push_content")
    public String pushContent;


    /**
     * The annotations above must use compile-time constants, so they reference these; changing a
     * value renames the column that ORMLite reads and writes.
     */
    public static final String LOCAL_ID = "local_id";
    public static final String GENERATE_TIME = "generate_time";
    public static final String HAS_LOCAL_CHANGE = "has_local_change";
    public static final String HABIT_ID = "habit_id";
    public static final String UID = "uid";
    public static final String SERVER_ID = "server_id";
    public static final String TYPE = "type";
    public static final String TYPE_NAME = "type_name";
    public static final String TAG = "tag";
    public static final String TAG_NAME = "tag_name";
    public static final String TITLE = "title";
    public static final String IS_SUBSCRIBE = "is_subscribe";
    public static final String INFO = "info";
    public static final String SUBSCRIBE_SUM = "subscribe_sum";
    public static final String DO_NUM = "do_num";
    public static final String VALUATION_DAY = "valuation_day";
    public static final String PUSH_TIME = "push_time";
    public static final String PUSH_CONTENT = "push_content";
    public static final String IS_CLOSE_PUSH = "is_close_push";
}
