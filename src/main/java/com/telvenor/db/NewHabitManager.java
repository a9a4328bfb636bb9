/*
 * Keeps the habits recommended to the signed-in user in the NEW_HABIT table through a lazily
 * created ORMLite DAO, and turns a recommendation into a new habit record for GoodHabitInsistDao
 * to store. saveNewHabit stamps each row with the current uid, and reads filter or check by that
 * uid, so rows of other users are not returned. clearNewHabits deletes only the current user's
 * rows, one at a time. Failures are logged and give an empty list or null.
 */
package com.telvenor.db;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.TableUtils;
import com.telvenor.TelvenorApplication;
import com.telvenor.model.goodhabit.GoodHabitInsist;
import com.telvenor.model.goodhabit.NewHabit;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The good habits recommended to the signed-in user (NEW_HABIT table), as the server last sent
 * them, with whether the user subscribed to each.
 */
public class NewHabitManager {

    private static final String TAG = LogUtil.tagOf(NewHabitManager.class);
    private static NewHabitManager instance;

    private Dao<NewHabit, String> dao;

    public static synchronized NewHabitManager getInstance() {
        if (instance == null) {
            instance = new NewHabitManager();
        }
        return instance;
    }

    /**
     * Creates the table and DAO on first use and caches them; synchronized keeps them from being
     * made twice.
     */
    @SuppressWarnings("unchecked")
    private synchronized Dao<NewHabit, String> dao() throws SQLException {
        if (dao == null) {
            TelvenorApplication app = TelvenorApplication.getInstance();
            TableUtils.createTableIfNotExists(app.dbHelper.getConnectionSource(), NewHabit.class);
            dao = app.dbHelper.getDao(NewHabit.class);
        }
        return dao;
    }

    /** The user's recommended habits in the order they were stored. */
    public List<NewHabit> getNewHabits() {
        try {
            return dao().queryBuilder().where().eq(NewHabit.UID, new SelectArg(currentUid())).query();
        } catch (SQLException e) {
            LogUtil.error(TAG, "habits not read", e);
            return new ArrayList<>();
        }
    }

    /** The recommendation the user's habit record is for, or null. */
    public NewHabit getNewHabit(GoodHabitInsist insist) {
        if (insist == null || TextUtils.isEmpty(insist.habitId)) {
            return null;
        }
        try {
            // The row is fetched by habit id alone, then rejected if its uid is not the current
            // user's.
            NewHabit habit = dao().queryForId(insist.habitId);
            return habit != null && TextUtils.equals(habit.uid, currentUid()) ? habit : null;
        } catch (SQLException e) {
            LogUtil.error(TAG, "habit not read", e);
            return null;
        }
    }

    public void clearNewHabits() {
        try {
            // If one delete fails, the exception ends the loop, so the remaining rows stay stored.
            for (NewHabit habit : getNewHabits()) {
                dao().delete(habit);
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "habits not cleared", e);
        }
    }

    public void saveNewHabits(List<NewHabit> habits) {
        // Each habit is saved on its own, so a failed save is logged and the others are still
        // written.
        for (NewHabit habit : habits) {
            saveNewHabit(habit);
        }
    }

    public void saveNewHabit(NewHabit habit) {
        try {
            // Overwrites whatever uid the habit carried, on the caller's object, before writing.
            habit.uid = currentUid();
            dao().createOrUpdate(habit);
        } catch (SQLException e) {
            LogUtil.error(TAG, "habit not saved", e);
        }
    }

    /** A new record of the user keeping the habit, with its reminder time, to be uploaded. */
    public GoodHabitInsist toInsist(NewHabit habit) {
        // localId is left unset, so saveInsist first looks for a stored record of the same habit
        // and user and reuses its row.
        GoodHabitInsist insist = new GoodHabitInsist();
        insist.habitId = habit.habitId;
        insist.uid = currentUid();
        insist.type = habit.type;
        insist.typeName = habit.typeName;
        insist.tag = habit.tag;
        insist.tagName = habit.tagName;
        insist.title = habit.title;
        insist.info = habit.info;
        insist.doNum = habit.doNum;
        insist.subscribeSum = habit.subscribeSum;
        insist.valuationDay = habit.valuationDay;
        insist.pushTime = habit.pushTime;
        insist.pushContent = habit.pushContent;
        // Reminders start switched on, and hasLocalChange "1" marks the record as changed on the
        // device.
        insist.isClosePush = "0";
        insist.hasLocalChange = "1";
        return insist;
    }

    private static String currentUid() {
        TelvenorApplication app = TelvenorApplication.getInstance();
        return app.currentUser == null ? "" : app.currentUser.uid;
    }
}
