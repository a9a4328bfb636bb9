/*
 * Reminder attached to a user habit, stored in ZUESRREMIND; its userHabit link makes it one of the
 * rows in UserHabit.reminderDatas.
 */
package com.telvenor.model.symptomdata;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZUESRREMIND")
public class UserRemind implements Serializable {
    private static final long serialVersionUID = -2807081658079129351L;
    /**
     * Key generated by the database on insert.
     */
    @DatabaseField(generatedId = true)
    public int reminderId;

    /**
     * Stored as text in column habitId, while UserHabit's own key is an int.
     */
    @DatabaseField(columnName = HABITS_ID)
    public String habitsId;

    @DatabaseField(columnName = CONTENT_ID)
    public String contentId;

    /**
     * The content type is kept in a column named tabItemType.
     */
    @DatabaseField(columnName = CONTENT_TYPE)
    public String contentType;

    @DatabaseField(columnName = REMINDER_TIME)
    public String reminderTime;

    @DatabaseField(columnName = REMINDER_CONTENT)
    public String reminderContent;

    /**
     * Parent habit in ORMLite's default userHabit_id column, loaded whenever a reminder is
     * queried.
     */
    @JsonIgnore
    @DatabaseField(canBeNull = true, foreign = true,
            foreignAutoCreate = true, foreignAutoRefresh = true)
    public UserHabit userHabit;


    public static final String HABITS_ID = "habitId";
    public static final String CONTENT_ID = "contentId";
    public static final String CONTENT_TYPE = "tabItemType";
    public static final String REMINDER_TIME = "reminderTime";
    public static final String REMINDER_CONTENT = "reminderContent";
}
