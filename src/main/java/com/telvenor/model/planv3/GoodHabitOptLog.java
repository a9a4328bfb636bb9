/*
 * Records a habit's finish state for a user as a row of GOOD_HABIT_OPT_LOG. The finish date is
 * kept twice: as a string and as a number in an int column. Rows get a localId generated by
 * ORMLite. Nothing in this mapping makes the combination of habit, user and date unique. The
 * fields carry no JSON annotations.
 */
package com.telvenor.model.planv3;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "GOOD_HABIT_OPT_LOG")
public class GoodHabitOptLog implements Serializable {
    public static final String HABIT_ID = "habit_id";
    public static final String UID = "uid";
    public static final String TYPE = "type";
    public static final String FINISH_TIME = "finish_time";
    /**
     * FINISH_TIME holds the date text and FINISH_TIME_SECOND holds its timestamp, so a query can
     * filter or order on either column.
     */
    public static final String FINISH_TIME_SECOND = "finish_time_second";
    public static final String FINISH_STATE = "finish_state";
    /**
     * finish_state takes FINISHED_STATE (1) or NOT_FINISH_STATE (0) and is stored as an int rather
     * than a boolean.
     */
    public static final int FINISHED_STATE = 1;//完成状态
    public static final int NOT_FINISH_STATE = 0;//未完成状态
    private static final long serialVersionUID = 1095652000705481478L;
    /**
     * 自增id
     */
    @DatabaseField(generatedId = true)
    public int localId;

    /**
     * 习惯 id
     */
    @DatabaseField(columnName = HABIT_ID)
    public String habitId;

    /**
     * uid
     */
    @DatabaseField(columnName = UID)
    public String uid;

    /**
     * 类型
     */
    @DatabaseField(columnName = TYPE)
    public String type;

    @DatabaseField(columnName = FINISH_STATE)
    public int finish_state;


    /**
     * 达成的日期
     */
    @DatabaseField(columnName = FINISH_TIME)
    public String finishTime;

    /**
     * 达成的日期的时间戳
     */
    @DatabaseField(columnName = FINISH_TIME_SECOND)
    public int finishTimeSecond;
}
