/*
 * Stores per-habit completion state in HAS_DONE_HABIT, with one row per habit id because habit_id
 * is the primary key. Only habitId has a JSON name; the other fields are persisted columns, with
 * lastTime written under the do_time column name.
 */
package com.telvenor.model.profile;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "HAS_DONE_HABIT")
public class HasDoneHabit implements Serializable {

  private static final long serialVersionUID = -5623625643370342358L;

  public static final String UID             = "uid";

  public static final String HAS_DONE        = "has_done";
  public static final String HABIT_ID        = "habit_id";
  public static final String DO_TIME         = "do_time";
  public static final String HAS_ORDER       = "has_order";
  @JsonProperty("habit_id")
  @DatabaseField(id = true, columnName = HABIT_ID)
  public String              habitId;
  // 用户id
  @DatabaseField(columnName = UID)
  public String              uid;
  // 是否完成习惯
  @DatabaseField(columnName = HAS_DONE)
  public int                 hasDone;
  //是否预定
  @DatabaseField(columnName = HAS_ORDER)
  public int                 hasOrder;
  //最后坚持时间
  @DatabaseField(columnName = DO_TIME)
  public long                lastTime;

  /**
   * Required no-argument constructor for ORMLite and Jackson instantiation.
   */
  public HasDoneHabit() {
    super();
  }

}
