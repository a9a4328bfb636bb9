/*
 * Holds one plan method both as a row of the METHOD_MODEL_V3 table and as the object read from
 * JSON. Each column name is kept in a String constant, and that string matches the field's
 * @JsonProperty key wherever one is given. Rows are keyed by the turnning_method_id column, so
 * that value decides which row an object reads or writes. The only method, getSceneAndName, builds
 * a display label from the scene and name fields and touches nothing else.
 */
package com.telvenor.model.planv3;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "METHOD_MODEL_V3")
public class MethodModelV3 implements Serializable {
    /**
     * Column names are kept as constants so the annotations below and any query code share one
     * spelling. Changing a value renames the column ORMLite reads and writes, so tables already on
     * a device would stop matching.
     */
    public static final String STAR = "star";
    public static final String EXPERT = "expert";
    public static final String DAY = "day";
    public static final String DO_COUNT = "do_count";
    public static final String TIME_LENGTH = "time_length";
    public static final String PUSH_TIME = "push_time";
    public static final String WORK_OR_WEEKEND_PUSH = "work_or_weekend_push";
    public static final String PUSH_CONTENT = "push_content";
    public static final String IS_SUBSCRIBE = "is_subscribe";
    public static final String DOTIME = "dotime";
    public static final String METHOD_TYPE = "method_type";
    public static final String METHOD_TYPE_NAME = "method_type_name";
    public static final String METHOD_DESCRIPTION = "method_description";
    public static final String IS_MUST = "is_must";
    public static final String METHOD_ID = "method_id";
    public static final String METHOD_CATEGORY = "category";
    public static final String CHALLENGE_CONTENT = "challenge_content";
    public static final String WEIDU = "weidu";
    public static final String WEIDU_NAME = "weidu_name";
    public static final String BADGE_TYPE = "badge_type";
    public static final String BADGE_ID = "badge_id";
    public static final String TURNNING_METHOD_ID = "turnning_method_id";
    public static final String HARASSMENT_ID = "harassment_id";
    public static final String HAS_LOCAL_CHANGE = "has_local_change";
    public static final String NAME = "name";
    public static final String ICON = "icon";
    public static final String IS_HOT = "is_hot";
    public static final String SCENE = "scene";
    public static final String SHORT_TAG = "short_tag";
    public static final String SHOW_PHASE = "show_phase";
    public static final String PLAN_ID = "plan_id";
    public static final String VALUATION_DAY = "valuation_day";
    public static final String UID = "uid";
    /**
     * Fixed so that instances written with java.io serialization still load after fields are
     * added. Changing it makes previously serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = 8160515525790987757L;
    /**
     * Named int values 0 and 1. isSubscribe is an int column, and an object built without that key
     * or value keeps the int default of 0.
     */
    public static final int STATUS_NOT_SUBSCIBED = 0;
    public static final int STATUS_DO_SUBSCIBED = 1;
    @JsonProperty("harassment_id")
    @DatabaseField(columnName = MethodModelV3.HARASSMENT_ID)
    public String harassmentId;
    /**
     * Kept as an int rather than a boolean, so whatever number is stored comes back unchanged. It
     * starts at 0 when never set.
     */
    @JsonProperty("has_local_change")
    @DatabaseField(columnName = MethodModelV3.HAS_LOCAL_CHANGE)
    public int hasLocalChange;
    @DatabaseField(columnName = MethodModelV3.DAY)
    public int day;//	1	方案天数
    @JsonProperty("do_count")
    @DatabaseField(columnName = MethodModelV3.DO_COUNT)
    public String doCount;//	X次/天	推荐执行 次数
    @JsonProperty("time_length")
    @DatabaseField(columnName = MethodModelV3.TIME_LENGTH)
    public String timeLength;//	YY:ZZ	推荐执行时长，分钟:秒
    @JsonProperty("push_time")
    @DatabaseField(columnName = MethodModelV3.PUSH_TIME)
    public String pushTime;    //	推荐时间
    @JsonProperty("work_or_weekend_push")
    @DatabaseField(columnName = MethodModelV3.WORK_OR_WEEKEND_PUSH)
    public String workOrWeekend;
    @JsonProperty("push_content")
    @DatabaseField(columnName = MethodModelV3.PUSH_CONTENT)
    public String pushContent;//		推送内容
    @JsonProperty("is_hot")
    @DatabaseField(columnName = MethodModelV3.IS_HOT)
    public String isHot;//		是否推荐

    @DatabaseField(columnName = MethodModelV3.DOTIME)
    public String dotime;
    @JsonProperty("method_type")
    @DatabaseField(columnName = MethodModelV3.METHOD_TYPE)
    public String methodType;
    @JsonProperty("method_type_name")
    @DatabaseField(columnName = MethodModelV3.METHOD_TYPE_NAME)
    public String methodTypeName;//	任务类型名称
    @JsonProperty("method_description")
    @DatabaseField(columnName = MethodModelV3.METHOD_DESCRIPTION)
    public String methodDescription;
    @JsonProperty("is_must")
    @DatabaseField(columnName = MethodModelV3.IS_MUST)
    public int isMust;
    @JsonProperty("method_id")
    @DatabaseField(columnName = MethodModelV3.METHOD_ID)
    public String methodId;
    @JsonProperty("category")
    @DatabaseField(columnName = MethodModelV3.METHOD_CATEGORY)
    public String category;//	所属方案ID/新增环境调理ID/预留方法类别ID
    @JsonProperty("challenge_content")
    @DatabaseField(columnName = MethodModelV3.CHALLENGE_CONTENT)
    public String challengeContent;//	挑战内容
    @DatabaseField(columnName = MethodModelV3.WEIDU)
    public int weidu;
    @JsonProperty("weidu_name")
    @DatabaseField(columnName = MethodModelV3.WEIDU_NAME)
    public String weiduName; //	维度名称
    @JsonProperty("badge_type")
    @DatabaseField(columnName = MethodModelV3.BADGE_TYPE)
    public String badgeType;//		执行后获得勋章类型
    @JsonProperty("badge_id")
    @DatabaseField(columnName = MethodModelV3.BADGE_ID)
    public int badgeId;
    /**
     * Primary key for the table: ORMLite finds, updates and deletes rows by this value, so two
     * objects carrying the same value map to the same row. The Java field name is spelled
     * differently from the JSON key and the column, which both use turnning_method_id.
     */
    @JsonProperty("turnning_method_id")
    @DatabaseField(columnName = MethodModelV3.TURNNING_METHOD_ID, id = true)
    public String tunningMethodId;
    @DatabaseField(columnName = MethodModelV3.UID)
    public String uid;
    @JsonProperty("scene")
    @DatabaseField(columnName = MethodModelV3.SCENE)
    public String scene;
    @DatabaseField(columnName = MethodModelV3.NAME)
    public String name;
    @JsonProperty("icon")
    @DatabaseField(columnName = MethodModelV3.ICON)
    public String icon;
    @JsonProperty("show_phase")
    @DatabaseField(columnName = MethodModelV3.SHOW_PHASE)
    public String showPhase;
    @JsonProperty("plan_id")
    @DatabaseField(columnName = MethodModelV3.PLAN_ID)
    public String planId;
    @DatabaseField(columnName = MethodModelV3.EXPERT)
    public String expert;
    @JsonProperty("is_subscribe")
    @DatabaseField(columnName = MethodModelV3.IS_SUBSCRIBE)
    public int isSubscribe;
    @JsonProperty("star")
    @DatabaseField(columnName = MethodModelV3.STAR)
    public String star;
    @JsonProperty("valuation_day")
    @DatabaseField(columnName = MethodModelV3.VALUATION_DAY)
    public String valuationDay;
    @JsonProperty("short_tag")
    @DatabaseField(columnName = MethodModelV3.SHORT_TAG)
    public String shortTag;

    /**
     * Prefixes the name with the scene and a colon only when the scene is non-empty. For example,
     * scene "Home" and name "Walk" give "Home:Walk", while a null or "" scene gives just "Walk".
     */
    public String getSceneAndName() {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(scene)) {
            sb.append(scene + ":");
        }
        sb.append(name);
        return sb.toString();
    }


}
