/*
 * Models one broadcast message with its expression images, display window and dismissal state,
 * mapped from JSON and to the SMALL_EUNUCH_BROADCAST table keyed by saying_id. The action list
 * comes in from JSON but has no column, so it is not saved with the row; BroadcastAction rows link
 * back through the same saying_id column. Start and end times arrive as strings, with int columns
 * stored beside them.
 */
package com.telvenor.model.smalleunuch;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "SMALL_EUNUCH_BROADCAST")
public class SmallEunuchBroadcast implements Serializable {

    /**
     * Two dismissal codes, 0x1 and 0x2, kept as int constants; dismissType is a plain int, so it
     * may hold other values too.
     */
    public static final int DISMISS_NOT_DO                      = 0x1;
    public static final int DISMISS_DO                          = 0x2;

    /**
     * Expression codes run consecutively from 0x0a to 0x11, eight values in all, and do not
     * overlap the dismissal codes.
     */
    public static final int EXPRESSION_OBEDIENCE                = 0x0a;
    public static final int EXPRESSION_TIRED                    = 0x0b;
    public static final int EXPRESSION_YES                      = 0x0c;
    public static final int EXPRESSION_SMILE                    = 0x0d;
    public static final int EXPRESSION_SUPPORT                  = 0x0e;
    public static final int EXPRESSION_BEG                      = 0x0f;
    public static final int EXPRESSION_ADJURATION               = 0x10;
    public static final int EXPRESSION_LUCKY_BAG                = 0x11;

    public static final String BROADCAST_ID                    = "saying_id";
    public static final String CONTENT                         = "content";
    public static final String EXPRESSION                      = "expression";
    public static final String EXPRESSION_BGIMG                = "expression_bgimg";
    public static final String START_TIME                      = "start_time";
    public static final String START_TIME_INTEGER              = "start_time_integer";
    public static final String END_TIME                        = "end_time";
    public static final String END_TIME_INTEGER                = "end_time_integer";
    public static final String ACTIONS                         = "action";
    public static final String SORT                            = "sort";
    public static final String EXPRESSION_IMG                  = "expression_img";
    public static final String EXPRESSION_ID                   = "expression_id";
    public static final String IS_DISMISS                      = "is_dismiss";
    public static final String DISMISS_TYPE                    = "dismiss_type";
    public static final String DISMISS_VALID_TIME              = "dismiss_valid_time";
    /**
     * BACKGROUND names the expression_bgimg_footer column, which is distinct from the
     * EXPRESSION_BGIMG column used by eunuchBroadcastUrl.
     */
    public static final String BACKGROUND                      = "expression_bgimg_footer";

    private static final long  serialVersionUID                = -8851457025137066749L;
    @JsonProperty("saying_id")
    @DatabaseField(id = true, columnName = BROADCAST_ID)
    public int                 broadcastId;
    @JsonProperty("content")
    @DatabaseField(columnName = CONTENT)
    public String              content;
    @JsonProperty("expression")
    @DatabaseField(columnName = EXPRESSION)
    public String              expression;

    @JsonProperty("expression_bgimg")
    @DatabaseField(columnName = EXPRESSION_BGIMG)
    public String              eunuchBroadcastUrl;
    @JsonProperty("start_time")
    @DatabaseField(columnName = START_TIME)
    public String              startTime;

    @DatabaseField(columnName = START_TIME_INTEGER)
    public int                 startTimeInteger;

    @JsonProperty("end_time")
    @DatabaseField(columnName = END_TIME)
    public String              endTime;

    /**
     * Same pairing as startTimeInteger: endTime gets the JSON string, while this int needs its own
     * assignment.
     */
    @DatabaseField(columnName = END_TIME_INTEGER)
    public int                 endTimeInteger;

    /**
     * Not annotated for ORMLite, so the list lives only in memory and is null on objects read back
     * from the table.
     */
    @JsonProperty("action")
    public ArrayList<BroadcastAction> actions;
    @JsonProperty("sort")
    @DatabaseField(columnName = SORT)
    public int                 sort;
    @JsonProperty("expression_id")
    @DatabaseField(columnName = EXPRESSION_ID)
    public int                 expressionId;

    @JsonProperty("expression_img")
    @DatabaseField(columnName = EXPRESSION_IMG)
    public String              eunuchUrl;

    @DatabaseField(columnName = IS_DISMISS)
    public int                 isDismiss;

    @JsonProperty("dismiss_type")
    @DatabaseField(columnName = DISMISS_TYPE)
    public int                 dismissType;

    @DatabaseField(columnName = DISMISS_VALID_TIME)
    public long                dismissValidTime;

    @JsonProperty("expression_bgimg_footer")
    @DatabaseField(columnName = BACKGROUND)
    public String              background;

    public SmallEunuchBroadcast() {
        super();
    }

}
