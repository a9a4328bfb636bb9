/*
 * Describes one action attached to a broadcast, usable both as Jackson JSON and as a row of
 * SMALL_EUNUCH_BROADCAST_ACTION keyed by action_id. Each action points back to its broadcast
 * through broadcastId, which reuses the saying_id column name defined on SmallEunuchBroadcast, so
 * actions can be found by the broadcast they belong to. Beyond the column names, the string
 * constants are plain values. contentType, actionType and actionStyle are free strings, so nothing
 * here limits them to those constants.
 */
package com.telvenor.model.smalleunuch;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "SMALL_EUNUCH_BROADCAST_ACTION")
public class BroadcastAction implements Serializable {

  public static final String ACTION_ID           = "action_id";
  public static final String ACTION_CONTENT_LINK = "link";
  public static final String ACTION_CONTENT_ID   = "content_id";
  public static final String ACTION_CONTENT_TITLE= "content_title";
  public static final String ACTION_CONTENT_TYPE = "content_type";
  public static final String ACTION_SORT         = "sort";
  public static final String ACTION_STYLE        = "action_style";
  public static final String ACTION_TYPE         = "action_type";
  public static final String ACTION_TEXT         = "title";

  public static final String FOOD                = "FOOD";
  public static final String RECIPE              = "RECIPE";
  public static final String SYMPTOM             = "SYMPTOM";
  public static final String HTML                = "HTML";

  public static final String SHAKE_IT_OUT        = "SHAKE_IT_OUT";
  public static final String ITEM_LIST           = "ITEM_LIST";
  public static final String FOOD_SCENE          = "FOOD_SCENE";
  public static final String TREATMENT           = "TREATMENT";
  public static final String ITEM                = "ITEM";
  public static final String FUDAI               = "FUDAI";
  public static final String TIZHI_RESULT        = "TIZHI_RESULT";
  public static final String RETEST_TIZHI        = "RETEST_TIZHI";
  public static final String ITEM_CATEGORY       = "ITEM_CATEGORY";
  public static final String MAGIC_WINDOW        = "MAGIC_WINDOW";
  public static final String ITEM_HOME           = "ITEM_HOME";

  public static final String DISMISS             = "DISMISS";

  public static final String STYLE_BUTTON_HIGHLIGHT = "highlight";
  public static final String STYLE_BUTTON_NORMAL    = "normal";

  private static final long  serialVersionUID = -366423162705683294L;


  /**
   * Primary key taken directly from the JSON action_id rather than generated, so saving an action
   * with an existing id targets that same row.
   */
  @JsonProperty("action_id")
  @DatabaseField(id = true, columnName = ACTION_ID)
  public int                 actionId;
  /**
   * Reference to the owning broadcast, stored as a plain int column rather than as an ORMLite
   * foreign object.
   */
  @JsonProperty("saying_id")
  @DatabaseField(columnName = SmallEunuchBroadcast.BROADCAST_ID)
  public int                 broadcastId;
  @JsonProperty("content_id")
  @DatabaseField(columnName = ACTION_CONTENT_ID)
  public String              contentId;
  @JsonProperty("link")
  @DatabaseField(columnName = ACTION_CONTENT_LINK)
  public String              contentLink;
  @JsonProperty("content_title")
  @DatabaseField(columnName = ACTION_CONTENT_TITLE)
  public String              contentTitle;
  @JsonProperty("content_type")
  @DatabaseField(columnName = ACTION_CONTENT_TYPE)
  public String              contentType;
  @JsonProperty("sort")
  @DatabaseField(columnName = ACTION_SORT)
  public int                 sort;
  @JsonProperty("action_style")
  @DatabaseField(columnName = ACTION_STYLE)
  public String              actionStyle;
  @JsonProperty("action_type")
  @DatabaseField(columnName = ACTION_TYPE)
  public String              actionType;
  /**
   * The JSON key title is bound to actionText and stored in a column also named title through
   * ACTION_TEXT.
   */
  @JsonProperty("title")
  @DatabaseField(columnName = ACTION_TEXT)
  public String              actionText;

  public BroadcastAction() {
    super();
  }

}
