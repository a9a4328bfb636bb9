/*
 * Stores one habit of a plan as a row of HABIT_MODEL_V3 and as JSON. The habit holds a title,
 * yiji, description, tags, info, type, subscription and push details, a do count and a symptom.
 * habitId is the primary key supplied by the data, so each habit id occupies one row.
 * habitDescription and symptom are private with no accessor in this class. ORMLite and Jackson
 * reach them through their annotations, but other classes cannot read them directly.
 */
package com.telvenor.model.planv3;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "HABIT_MODEL_V3")
public class HabitModelV3 implements Serializable {

    private static final long serialVersionUID = 6939619630746593395L;

    /**
     * These are the column-name constants for the fields below. Each also equals the JSON key, set
     * either through JsonProperty or by the field name.
     */
    public static final String HABIT_ID = "habit_id";
    public static final String PLAN_ID = "plan_id";
    public static final String TITLE = "title";
    public static final String YIJI = "yiji";
    public static final String HABIT_DESCRIPTION = "habit_description";
    /**
     * tag is a single string column that holds several tag ids, so matching one id inside it takes
     * a text search rather than an equality check.
     */
    public static final String TAG = "tag";
    public static final String TAG_NAME = "tag_name";
    public static final String INFO = "info";
    public static final String UID = "uid";
    public static final String TYPE = "type";
    public static final String TYPE_NAME = "type_name";
    /**
     * valuation_day and subscribe_sum are strings while do_num is an int. Only do_num can be
     * compared numerically in a query without conversion.
     */
    public static final String VALUATION_DAY = "valuation_day";
    public static final String SUBSCRIBE_SUM = "subscribe_sum";
    public static final String DO_NUM = "do_num";
    public static final String PUSH_TIME = "push_time";
    public static final String PUSH_CONTENT = "push_content";
    /**
     * is_subscribe is stored as an int column, not a boolean.
     */
    public static final String IS_SUBSCRIBE = "is_subscribe";
    public static final String SYMPTOM = "symptom";

    /**
     * 习惯 id
     */
    @DatabaseField(columnName = HABIT_ID, id = true)
    @JsonProperty("habit_id")
    public String habitId;

    /**
     * 方案id
     */
    @DatabaseField(columnName = PLAN_ID)
    @JsonProperty("plan_id")
    public String planId;

    /**
     * 习惯名字
     */
    @DatabaseField(columnName = TITLE)
    public String title;

    /**
     * 宜忌
     */
    @DatabaseField(columnName = YIJI)
    public int yiji;

    /**
     * 习惯描述
     */
    @DatabaseField(columnName = HABIT_DESCRIPTION)
    @JsonProperty("habit_description")
    private String habitDescription;


    /**
     * 标签id集合id 之间以分号相隔
     */
    @DatabaseField(columnName = TAG)
    public String tag;

    /**
     * 标签名字
     */
    @DatabaseField(columnName = TAG_NAME)
    @JsonProperty("tag_name")
    public int tagName;


    /**
     * 信息
     */
    @DatabaseField(columnName = INFO)
    public String info;

    /**
     * 用户id
     */
    @DatabaseField(columnName = UID)
    public String uid;

    /**
     * 类型
     */
    @DatabaseField(columnName = TYPE)
    public int type;

    /**
     * type_name sits beside the int type, giving a readable label with the numeric type.
     */
    @DatabaseField(columnName = TYPE_NAME)
    @JsonProperty("type_name")
    public String typeName;

    @DatabaseField(columnName = VALUATION_DAY)
    @JsonProperty("valuation_day")
    public String valuationDay;

    @DatabaseField(columnName = SUBSCRIBE_SUM)
    @JsonProperty("subscribe_sum")
    public String subscribeSum;

    @DatabaseField(columnName = DO_NUM)
    @JsonProperty("do_num")
    public int doNum;

    /**
     * The push time and push content are plain strings, stored and received as given.
     */
    @DatabaseField(columnName = PUSH_TIME)
    @JsonProperty("push_time")
    public String pushTime;

    @DatabaseField(columnName = PUSH_CONTENT)
    @JsonProperty("push_content")
    public String pushContent;

    @DatabaseField(columnName = IS_SUBSCRIBE)
    @JsonProperty("is_subscribe")
    public int isSubscribe;

    //症状
    @DatabaseField(columnName = SYMPTOM)
    @JsonProperty("symptom")
    private String symptom;
}
