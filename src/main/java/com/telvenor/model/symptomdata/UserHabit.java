/*
 * A user's habit linked to a symptom, stored in ZUSERHABIT, with reminders attached as UserRemind
 * rows and an owning UserSymptomResultModel. Apart from its JsonIgnore marks it has no Jackson
 * annotations, so JSON binds fields by their own names.
 */
package com.telvenor.model.symptomdata;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "ZUSERHABIT")
public class UserHabit implements Serializable {

    @DatabaseField(columnName = UID)
    public String uid;
    /**
     * habitsId is the int primary key, so each habit id yields one row regardless of uid.
     */
    @DatabaseField(columnName = HABITS_ID, id = true)
    public int habitsId;
    @DatabaseField(columnName = SYMPTOM_ID)
    public String symptomId;
    /**
     * Column names written as literals, equal to HABITS_TITLE and HABITS_DESC.
     */
    @DatabaseField(columnName = "habitsTitle")
    public String habitsTitle;
    @DatabaseField(columnName = "habitsDesc")
    public String habitsDesc;
    @DatabaseField(columnName = HABITS_YIJI)
    public int habitsYiji;
    /**
     * Boxed Boolean, so a habit can have no reminder setting at all (null) as well as true or
     * false.
     */
    @DatabaseField(columnName = IS_REMINDER)
    public Boolean isReminder;
    @JsonIgnore
    @ForeignCollectionField(eager = false)
    public ForeignCollection<UserRemind> reminderDatas;
    public List<UserRemind> reminder;

    @JsonIgnore
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoCreate = true,
            foreignAutoRefresh = true)
    public UserSymptomResultModel userSymptomResultModel;

    public static final String UID = "uid";
    public final static String IS_REMINDER = "isReminder";
    public final static String HABITS_ID = "habitsId";
    public final static String HABITS_TITLE = "habitsTitle";
    public final static String HABITS_DESC = "habitsDesc";
    public final static String HABITS_YIJI = "habitsYiji";
    public final static String SYMPTOM_ID = "symptomId";

}
