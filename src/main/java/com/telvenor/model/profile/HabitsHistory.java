/*
 * Records one habit check-in log entry as an ORMLite row of HABITS_HISTORY and as a Jackson-mapped
 * JSON object. The row key localId is generated by the database on insert, while serverId is an
 * ordinary string column, so a row has a key even while serverId is null. The string constants
 * name the columns so queries can use them instead of literals.
 */
package com.telvenor.model.profile;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "HABITS_HISTORY")
public class HabitsHistory implements Serializable {

  private static final long serialVersionUID = 1519436620234128945L;

  public static final String LOCAL_ID        = "local_id";
  public static final String SERVER_ID       = "server_id";
  public static final String TASK_ID         = "task_id";
  public static final String HAS_LOCAL_CHANGE= "has_local_change";
  public static final String UID             = "uid";
  public static final String CATE_ID         = "cate_id";
  public static final String TITLE           = "title";
  public static final String TYPE            = "type";
  public static final String CONTENT         = "content";
  public static final String FINISH_DAY      = "finish_day";
  public static final String DO_TIME         = "do_time";
  public static final String VALUATION_DAY   = "valuation_day";


  //自动生成的id
  @JsonProperty("local_id")
  @DatabaseField(generatedId = true)
  public int                 localId;
  // 习惯坚持日志id
  @JsonProperty("server_id")
  @DatabaseField(columnName = SERVER_ID)
  public String              serverId;
  // 习惯任务ID
  @JsonProperty("task_id")
  @DatabaseField(columnName = TASK_ID)
  public String              taskId;
  /**
   * Change flag kept as an int, read from has_local_change in JSON as well as stored in its own
   * column.
   */
  @JsonProperty("has_local_change")
  @DatabaseField(columnName = HAS_LOCAL_CHANGE)
  public int                 hasLocalChange;

  //用户id
  @DatabaseField(columnName = UID)
  public String              uid;
  // 分类id
  @JsonProperty("cate_id")
  @DatabaseField(columnName = CATE_ID)
  public String              cateId;
  // 任务标题
  @DatabaseField(columnName = TITLE)
  public String              title;
  // 任务类型
  @DatabaseField(columnName = TYPE)
  public int                 type;
  // 任务内容
  @DatabaseField(columnName = CONTENT)
  public String              content;
  /**
   * Finish-day value kept as an int under finish_day, unlike doTime, which is a long.
   */
  @JsonProperty("finish_day")
  @DatabaseField(columnName = FINISH_DAY)
  public int                 finishDay;
  // 完成时间
  @JsonProperty("do_time")
  @DatabaseField(columnName = DO_TIME)
  public long                doTime;
  // 事件日志日期
  @JsonProperty("valuation_day")
  @DatabaseField(columnName = VALUATION_DAY)
  public String              valuationDay;

  /**
   * No-argument constructor, needed by ORMLite to build rows from query results and by Jackson to
   * create an instance before setting its fields.
   */
  public HabitsHistory() {
    super();
  }

}
