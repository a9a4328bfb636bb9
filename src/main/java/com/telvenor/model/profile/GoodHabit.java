/*
 * Describes one habit both as a Jackson-mapped JSON object and as an ORMLite row of GOOD_HABIT,
 * with the string constants serving as column names so queries can refer to columns without
 * literals. Fields with @JsonProperty take a snake_case JSON key, and the rest bind under their
 * Java names, which already match their column strings. habit_id is the primary key, so a habit
 * arriving again with the same id maps onto the same row.
 */
package com.telvenor.model.profile;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "GOOD_HABIT")
public class GoodHabit implements Serializable {

  private static final long serialVersionUID = 8778879161885202276L;

  public static final String UID             = "uid";

  public static final String HABIT_ID        = "habit_id";
  public static final String TAG             = "tag";
  public static final String TITLE           = "title";
  public static final String DO_NUM          = "do_num";
  public static final String IS_DONE         = "is_done";
  public static final String PUSH_TIME       = "push_time";
  public static final String PUSH_CONTENT    = "push_content";
  public static final String INFO            = "info";
  public static final String TYPE            = "type";
  public static final String VALUATION_DAY   = "valuation_day";
  public static final String IS_SUBSCRIBE    = "is_subscribe";
  public static final String TOADY_DO_SUM    = "today_do_sum";
  // 习惯id
  @JsonProperty("habit_id")
  @DatabaseField(id = true, columnName = HABIT_ID)
  public String              habitId;
  // 标签
  @DatabaseField(columnName = TAG)
  public String              tag;
  // 标题
  @DatabaseField(columnName = TITLE)
  public String              title;
  /**
   * Count of times done, stored as an int with no default, so a JSON object lacking do_num leaves
   * it at 0.
   */
  @JsonProperty("do_num")
  @DatabaseField(columnName = DO_NUM)
  public int                 doNum;
  // 是否完成
  @JsonProperty("is_done")
  @DatabaseField(columnName = IS_DONE)
  public int                 isDone;
  // 推送时间
  @JsonProperty("push_time")
  @DatabaseField(columnName = PUSH_TIME)
  public String              pushTime;
  // 推送内容
  @JsonProperty("push_content")
  @DatabaseField(columnName = PUSH_CONTENT)
  public String              pushContent;
  @DatabaseField(columnName = INFO)
  public String              info; // 任务简介
  @DatabaseField(columnName = TYPE)
  public int                 type;
  @JsonProperty("valuation_day")
  @DatabaseField(columnName = VALUATION_DAY)
  public String              valuationDay;

  /**
   * Subscription flag kept as an int like isDone rather than a boolean, so both the column and the
   * JSON carry a number.
   */
  @JsonProperty("is_subscribe")
  @DatabaseField(columnName = IS_SUBSCRIBE)
  public int                 isSubscribe;

  @DatabaseField(columnName = UID)
  public String              uid;
  @JsonProperty("today_do_sum")
  @DatabaseField(columnName = TOADY_DO_SUM)
  public int                 todayDoSum;

}
