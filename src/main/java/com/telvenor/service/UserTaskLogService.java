/*
 * Keeps UserTaskLog rows through ORMLite. finishMethod adds one row per call, stamped with today
 * as yyyy-MM-dd text and marked haslocalchange "1". getTaskLog gathers one symptom type's rows
 * from a cycle's first day on and groups their method names by day, the newest day first.
 * getFinishCount counts every row of a user and symptom, whatever the type or day. All public
 * methods are synchronized on the one instance and reach the table through dao().
 */
package com.telvenor.service;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.TableUtils;
import com.telvenor.TelvenorApplication;
import com.telvenor.model.UserTaskLogModel;
import com.telvenor.model.symptomdata.UserMethod;
import com.telvenor.model.symptomdata.UserTaskLog;
import com.telvenor.util.DateUtil;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * The methods the user did for a symptom, one UserTaskLog per method and day, in the local
 * database (flagged for upload), and the log of an improvement cycle by day.
 */
public class UserTaskLogService {

    private static final String TAG = LogUtil.tagOf(UserTaskLogService.class);
    private static UserTaskLogService instance;

    public static synchronized UserTaskLogService getInstance() {
        if (instance == null) {
            instance = new UserTaskLogService();
        }
        return instance;
    }

    private static Dao<UserTaskLog, Integer> dao() throws SQLException {
        TelvenorApplication app = TelvenorApplication.getInstance();
        // This runs on every call, so the first read or write on a new database finds the table
        // already made instead of failing.
        TableUtils.createTableIfNotExists(app.dbHelper.getConnectionSource(), UserTaskLog.class);
        return app.dbHelper.getDao(UserTaskLog.class);
    }

    private static String day(long millis) {
        // The zero-padded year-month-day form makes text order match day order, which the ge
        // filter in getTaskLog depends on.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The user's log of the symptom's type since the cycle began: the days with done methods, the
     * latest first, and the names of the methods done on each.
     */
    public synchronized UserTaskLogModel getTaskLog(String uid, String beginTime, String symptomId, String symptomTypeId) {
        UserTaskLogModel model = new UserTaskLogModel();
        model.userTaskDateList = new ArrayList<>();
        model.userTaskLogsMap = new LinkedHashMap<>();
        // The begin time is cut down to its day, so every log from that whole day is kept, even
        // one written before the cycle's start hour.
        String since = day(DateUtil.toMillis(beginTime));
        try {
            // Sorting by date descending, then by taskLogId ascending, puts the days newest first
            // and keeps each day's rows in taskLogId order.
            List<UserTaskLog> logs = dao().queryBuilder().orderBy(UserTaskLog.DATE, false).orderBy("taskLogId", true)
                    .where().eq(UserTaskLog.UID, new SelectArg(uid))
                    .and().eq(UserTaskLog.SYMPTOM_ID, new SelectArg(symptomId))
                    .and().eq(UserTaskLog.SYMPTOM_TYPE_ID, new SelectArg(symptomTypeId))
                    .and().ge(UserTaskLog.DATE, new SelectArg(since)).query();
            for (UserTaskLog log : logs) {
                // For rows dated B, B, A with methods x, y, z, the map becomes {B: [x, y], A: [z]}
                // and the date list [B, A]; the LinkedHashMap keeps that first-seen order.
                List<String> names = model.userTaskLogsMap.get(log.date);
                if (names == null) {
                    names = new ArrayList<>();
                    model.userTaskLogsMap.put(log.date, names);
                    model.userTaskDateList.add(log.date);
                }
                names.add(log.methodName);
            }
            // This counts rows, not days: the example above gives 3.
            model.taskLogsSize = logs.size();
        } catch (SQLException e) {
            // On failure the model is still returned, with whatever was filled in before the error
            // and at worst empty lists.
            LogUtil.error(TAG, "task log not read", e);
        }
        return model;
    }

    /**
     * How many methods the user did for the symptom.
     */
    public synchronized int getFinishCount(String uid, String symptomId) {
        try {
            return (int) dao().queryBuilder().where().eq(UserTaskLog.UID, new SelectArg(uid))
                    .and().eq(UserTaskLog.SYMPTOM_ID, new SelectArg(symptomId)).countOf();
        } catch (SQLException e) {
            LogUtil.error(TAG, "task log not counted", e);
            // A failed count reads as 0, the same as no methods done.
            return 0;
        }
    }

    /**
     * Logs the method as done today by the signed-in user.
     */
    public synchronized void finishMethod(UserMethod method, String symptomId, String symptomTypeId) {
        TelvenorApplication app = TelvenorApplication.getInstance();
        // With nobody signed in the log is kept under "".
        String uid = app.currentUser == null ? "" : app.currentUser.uid;
        String today = day(System.currentTimeMillis());
        try {
            UserTaskLog log = new UserTaskLog();
            log.uid = uid;
            log.symptomId = symptomId;
            log.symptomTypeId = symptomTypeId;
            log.methodId = method.methodId;
            log.methodName = method.methodTitle;
            log.methodType = method.methodType;
            log.methodDay = method.day;
            log.date = today;
            log.status = 1;
            log.haslocalchange = "1";
            log.addTime = String.valueOf(System.currentTimeMillis() / 1000);
            log.updateTime = log.addTime;
            // Nothing checks for an existing row, so the same method finished twice in a day gives
            // two rows, and both are counted.
            dao().create(log);
        } catch (SQLException e) {
            LogUtil.error(TAG, "task not logged", e);
        }
    }
}
