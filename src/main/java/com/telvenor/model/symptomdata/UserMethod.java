/*
 * A method a user has taken on for a symptom, stored in ZUSERMETHOD and owned by a
 * UserSymptomResultModel. The class is also a Comparator over its own type, ordering methods by
 * the clock time in reminder, so an instance can be passed to a sort.
 */
package com.telvenor.model.symptomdata;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.telvenor.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Comparator;

@DatabaseTable(tableName = "ZUSERMETHOD")
public class UserMethod implements Serializable, Comparator<UserMethod> {

    private static final long serialVersionUID = -1211563641148048907L;
    /**
     * No generatedId, so the caller sets id, and two methods need distinct ids to stay separate
     * rows.
     */
    @DatabaseField(id = true)
    public String id;

    @DatabaseField(columnName = UID)
    public String uid;
    //	网站好习惯编号
    @DatabaseField(columnName = METHOD_ID)
    public String methodId;
    @DatabaseField(columnName = METHOD_TITLE)
    public String methodTitle;
    @DatabaseField(columnName = METHOD_IMG)
    public String methodImg;
    @DatabaseField(columnName = METHOD_TYPE)
    public String methodType;
    @DatabaseField(columnName = METHOD_SHARE_TEXT)
    public String methodShareText;
    @DatabaseField(columnName = DESC)
    public String desc;
    @DatabaseField(columnName = DAY)
    public int day;
    @DatabaseField(columnName = METHOD_HOWTODO)
    public String methodHowToDo;
    @DatabaseField(columnName = KEY_POINT)
    public String keyPoint;
    @DatabaseField(columnName = IS_REMINDER)
    public Boolean isReminder;
    /**
     * Reminder time as text; compare expects the form hours:minutes.
     */
    @DatabaseField(columnName = REMINDER)
    public String reminder;

    @DatabaseField(columnName = REMINDER_CONTENT)
    public String reminderContent;

    @DatabaseField(columnName = METHOD_CONTENT)
    public String methodContent;


    @DatabaseField(columnName = SYMPTOM_ID)
    public String symptomId;

    @JsonIgnore
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public UserSymptomResultModel userSymptomResultModel;

    public static final String METHOD_ID = "methodId";
    public static final String METHOD_TYPE = "methodType";
    public static final String METHOD_TITLE = "methodTitle";
    public static final String METHOD_IMG = "methodImg";
    public static final String METHOD_SHARE_TEXT = "methodShareText";
    public static final String DESC = "desc";
    public static final String DAY = "day";
    public static final String METHOD_HOWTODO = "methodHowToDo";
    public static final String KEY_POINT = "keyPoint";
    public static final String IS_REMINDER = "isReminder";
    public static final String REMINDER = "reminder";
    public static final String REMINDER_CONTENT = "reminderContent";
    public static final String METHOD_CONTENT = "methodContent";
    public static final String UID = "uid";
    public static final String SYMPTOM_ID = "symptomId";

    /**
     * Turns each reminder into hours times 100 plus minutes and compares the numbers; since
     * minutes are below 100 this follows clock order, e.g. 08:30 becomes 830 and 21:05 becomes
     * 2105, giving -1.
     */
    @Override
    public int compare(UserMethod lhs, UserMethod rhs) {
        // If either reminder is null or empty the pair counts as equal.
        if (TextUtils.isEmpty(lhs.reminder) || TextUtils.isEmpty(rhs.reminder)) {
            return 0;
        }
        try {
            // Both start at 0, so a reminder with no colon, with more than one, or with nothing
            // after it such as 12: counts as 00:00.
            long left = 0;
            long right = 0;
            if (lhs.reminder.contains(":")) {
                // trim only strips the ends, so a space next to the colon, as in 8 : 30, reaches
                // parseInt and throws.
                String leftStr[] = lhs.reminder.trim().split(":");
                if (leftStr != null && leftStr.length == 2)
                    left = Integer.parseInt(leftStr[0]) * 100 + Integer.parseInt(leftStr[1]);
            }
            if (rhs.reminder.contains(":")) {
                String rightStr[] = rhs.reminder.trim().split(":");
                if (rightStr != null && rightStr.length == 2)
                    right = Integer.parseInt(rightStr[0]) * 100 + Integer.parseInt(rightStr[1]);
            }
            if (left > right) {
                return 1;
            } else if (left == right) {
                return 0;
            } else {
                return -1;
            }

        } catch (Exception e) {
            LogUtil.e("userMethodCompare", e.getLocalizedMessage());
        }
        return 0;
    }
}
