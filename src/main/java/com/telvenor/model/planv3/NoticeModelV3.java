/*
 * Describes one notice of a plan, holding its JSON keys and its ORMLite column names, with
 * noticeId marked as the id column. The class has no @DatabaseTable annotation, so ORMLite derives
 * any table name from the class name. Several of the String fields hold time values as text, and
 * nothing here parses them.
 */
package com.telvenor.model.planv3;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class NoticeModelV3 implements Serializable {
    public static final String UID = "uid";
    public static final String PLAN_ID = "plan_id";
    public static final String NOTICE_ID = "notice_id";
    public static final String TITLE = "title";
    public static final String PUSH_CONTENT = "push_content";
    public static final String NOTICE_DESCRIPTION = "notice_description";
    public static final String PUSH_TIME = "push_time";
    public static final String DAYTIME_BEGIN = "daytime_begin";
    public static final String DAYTIME_END = "daytime_end";
    public static final String YIJI = "yiji";

    private static final long serialVersionUID = 8991985941338698665L;

    @JsonProperty("plan_id")
    @DatabaseField(columnName = PLAN_ID)
    public String planId;

    /**
     * Id column: objects that share a noticeId stand for the same stored row. Setting it before a
     * write decides which row is created or replaced.
     */
    @JsonProperty("notice_id")
    @DatabaseField(columnName = NOTICE_ID, id = true)
    public String noticeId;

    @JsonProperty("push_content")
    @DatabaseField(columnName = PUSH_CONTENT)
    public String pushContent;
    /**
     * The blank line between the two annotations changes nothing; both still apply to the field
     * below. The same holds for push_time.
     */
    @JsonProperty("notice_description")

    @DatabaseField(columnName = NOTICE_DESCRIPTION)
    public String noticeDescription;
    @JsonProperty("push_time")

    @DatabaseField(columnName = PUSH_TIME)
    public String pushTime;
    @JsonProperty("daytime_begin")
    @DatabaseField(columnName = DAYTIME_BEGIN)
    public String daytimeBegin;
    @JsonProperty("daytime_end")
    @DatabaseField(columnName = DAYTIME_END)
    public String daytimeEnd;

    @DatabaseField(columnName = YIJI)
    public int yiji;

    @DatabaseField(columnName = TITLE)
    public String title;

    @DatabaseField(columnName = UID)
    public String uid;

}
