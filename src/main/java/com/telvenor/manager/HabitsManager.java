package com.telvenor.manager;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.telvenor.db.GoodHabitInsistDao;
import com.telvenor.model.goodhabit.GoodHabitInsist;
import com.telvenor.model.plan.SymptomMethod;
import com.telvenor.model.profile.EnergyAgeData;
import com.telvenor.model.profile.GoodHabit;
import com.telvenor.model.profile.HabitsHistory;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The signed-in user's habit check-ins (HabitsHistory: a method or habit done, with the days of
 * "energy age" it is worth, valuation_day) and the good habits they keep with today's state
 * (GoodHabit), in the local database. The good habits are worked out from the habits the user
 * follows and today's check-ins by load and kept in memory until clear. The energy age of a person
 * (EnergyAgeData) sums the worth of the check-ins: achieved in all, of it local the part not
 * uploaded yet.
 */
public class HabitsManager {

    private static final String TAG = LogUtil.tagOf(HabitsManager.class);
    private static HabitsManager instance;

    private List<GoodHabit> goodHabits;

    public static synchronized HabitsManager getInstance() {
        if (instance == null) {
            instance = new HabitsManager();
        }
        return instance;
    }

    // ---------------- check-ins ----------------

    /**
     * Every check-in of the signed-in user, the latest first.
     */
    public List<HabitsHistory> getHabits() {
        return histories(Tables.currentUid(), null, null, null);
    }

    /**
     * The check-ins done in the plan, the latest first.
     */
    public List<HabitsHistory> getHabitsHistory(String planId) {
        return TextUtils.isEmpty(planId) ? new ArrayList<HabitsHistory>()
                : histories(Tables.currentUid(), planId, null, null);
    }

    /**
     * The check-ins of one method of the plan, the latest first.
     */
    public List<HabitsHistory> getHabitsHistories(String planId, String methodId, String methodType) {
        if (TextUtils.isEmpty(methodId)) {
            return new ArrayList<>();
        }
        return histories(Tables.currentUid(), planId == null ? "" : planId, methodId, Tables.parseInt(methodType));
    }

    /**
     * The check-in of the plan's method on that day (yyyyMMdd), or null.
     */
    public HabitsHistory findHabit(String planId, String methodId, int methodType, String day) {
        if (TextUtils.isEmpty(methodId) || TextUtils.isEmpty(day)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        for (HabitsHistory history : histories(Tables.currentUid(), planId == null ? "" : planId, methodId, methodType)) {
            if (day.equals(format.format(new Date(history.doTime * 1000L)))) {
                return history;
            }
        }
        return null;
    }

    /**
     * Whether the plan's method has been checked in today.
     */
    public boolean isCheckedToday(String planId, String methodId, String methodType) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        return findHabit(planId, methodId, Tables.parseInt(methodType), today) != null;
    }

    /**
     * The days in a row, up to today, with a check-in among these: counted from today when there
     * is one today, else from yesterday; 0 when neither day has one.
     */
    public int getStreakDays(List<HabitsHistory> histories) {
        if (histories == null || histories.isEmpty()) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Set<String> days = new HashSet<>();
        for (HabitsHistory history : histories) {
            days.add(format.format(new Date(history.doTime * 1000L)));
        }
        Calendar day = Calendar.getInstance();
        if (!days.contains(format.format(day.getTime()))) {
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        int streak = 0;
        while (days.contains(format.format(day.getTime()))) {
            streak++;
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return streak;
    }

    /**
     * Records a check-in of a method of the old plans now, flagged for upload (serverId is empty
     * until the server has it).
     */
    public void recordHabit(SymptomMethod method, String serverId) {
        if (method == null) {
            return;
        }
        HabitsHistory history = new HabitsHistory();
        history.serverId = serverId;
        history.taskId = method.methodId;
        history.cateId = method.planId;
        history.hasLocalChange = 1;
        history.uid = Tables.currentUid();
        history.title = method.name;
        history.type = Tables.parseInt(method.methodType);
        history.content = method.pushContent;
        history.valuationDay = TextUtils.isEmpty(method.valuationDay) ? "0" : method.valuationDay;
        long doTime = Tables.parseLong(method.dotime);
        history.doTime = doTime > 0 ? doTime : System.currentTimeMillis() / 1000L;
        history.finishDay = histories(history.uid, history.cateId == null ? "" : history.cateId, history.taskId,
                history.type).size() + 1;
        try {
            Dao<HabitsHistory, Integer> dao = Tables.dao(HabitsHistory.class);
            dao.create(history);
        } catch (SQLException e) {
            LogUtil.error(TAG, "check-in not saved", e);
        }
    }

    private List<HabitsHistory> histories(String uid, String planId, String methodId, Integer type) {
        try {
            Dao<HabitsHistory, Integer> dao = Tables.dao(HabitsHistory.class);
            Where<HabitsHistory, Integer> where = dao.queryBuilder()
                    .orderBy(HabitsHistory.DO_TIME, false).where().eq(HabitsHistory.UID, new SelectArg(uid));
            if (planId != null) {
                where.and().eq(HabitsHistory.CATE_ID, new SelectArg(planId));
            }
            if (methodId != null) {
                where.and().eq(HabitsHistory.TASK_ID, new SelectArg(methodId));
            }
            if (type != null) {
                where.and().eq(HabitsHistory.TYPE, new SelectArg(type));
            }
            return where.query();
        } catch (SQLException e) {
            LogUtil.error(TAG, "check-ins not read", e);
            return new ArrayList<>();
        }
    }

    // ---------------- good habits ----------------

    /**
     * Works out the good habits of the user from the habits they follow and today's check-ins,
     * stores them and keeps them in memory; the energy age of the person rid ("-1" the user) is
     * brought up to date as well.
     */
    public synchronized void load(String uid, String rid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        List<HabitsHistory> histories = histories(uid, null, null, null);
        List<GoodHabit> habits = new ArrayList<>();
        for (GoodHabitInsist insist : GoodHabitInsistDao.getInstance().getInsistList()) {
            if (TextUtils.isEmpty(insist.habitId) || !TextUtils.equals(uid, insist.uid)) {
                continue;
            }
            GoodHabit habit = new GoodHabit();
            habit.uid = uid;
            habit.habitId = insist.habitId;
            habit.tag = insist.tag;
            habit.title = insist.title;
            habit.doNum = Tables.parseInt(insist.doNum);
            habit.pushTime = insist.pushTime;
            habit.pushContent = insist.pushContent;
            habit.info = insist.info;
            habit.type = Tables.parseInt(insist.type);
            habit.valuationDay = insist.valuationDay;
            habit.isSubscribe = Tables.parseInt(insist.isSubscribe);
            for (HabitsHistory history : histories) {
                if (TextUtils.equals(history.taskId, insist.habitId)
                        && today.equals(format.format(new Date(history.doTime * 1000L)))) {
                    habit.todayDoSum++;
                }
            }
            habit.isDone = habit.todayDoSum > 0 ? 1 : 0;
            habits.add(habit);
        }
        try {
            Dao<GoodHabit, String> dao = Tables.dao(GoodHabit.class);
            DeleteBuilder<GoodHabit, String> delete = dao.deleteBuilder();
            delete.where().eq(GoodHabit.UID, new SelectArg(uid));
            delete.delete();
            for (GoodHabit habit : habits) {
                dao.createOrUpdate(habit);
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "good habits not saved", e);
        }
        goodHabits = habits;
        getHistory(uid, rid);
    }

    public void loadHabits(String uid, String rid) {
        load(uid, rid);
    }

    /**
     * Forgets the good habits kept in memory; the next read works them out again.
     */
    public synchronized void clear() {
        goodHabits = null;
    }

    public void clearCache() {
        clear();
    }

    /**
     * The good habits of the signed-in user with today's state.
     */
    public synchronized List<GoodHabit> getGoodHabits() {
        if (goodHabits == null) {
            String uid = Tables.currentUid();
            try {
                Dao<GoodHabit, String> dao = Tables.dao(GoodHabit.class);
                List<GoodHabit> stored = dao.queryBuilder().where().eq(GoodHabit.UID, new SelectArg(uid)).query();
                if (stored.isEmpty()) {
                    load(uid, "-1");
                } else {
                    goodHabits = stored;
                }
            } catch (SQLException e) {
                LogUtil.error(TAG, "good habits not read", e);
            }
        }
        return goodHabits == null ? new ArrayList<GoodHabit>() : new ArrayList<>(goodHabits);
    }

    // ---------------- energy age ----------------

    /**
     * The energy age of the person rid of user uid: the days all check-ins are worth (achieved),
     * of them those not uploaded yet (local) and those uploaded (server), with the times of the
     * latest of each (epoch seconds).
     */
    public EnergyAgeData getHistory(String uid, String rid) {
        EnergyAgeData data = new EnergyAgeData();
        data.generalId = uid + "-" + rid;
        data.uid = uid;
        data.rid = rid;
        double achieved = 0;
        double local = 0;
        for (HabitsHistory history : histories(uid, null, null, null)) {
            double worth = parseWorth(history.valuationDay);
            achieved += worth;
            if (history.hasLocalChange == 1) {
                local += worth;
                data.localTime = Math.max(data.localTime, history.doTime);
            } else {
                data.serverTime = Math.max(data.serverTime, history.doTime);
            }
        }
        data.achieveValuation = Math.round(achieved);
        data.localValuation = Math.round(local);
        data.serverValuation = Math.round(achieved - local);
        try {
            Dao<EnergyAgeData, String> dao = Tables.dao(EnergyAgeData.class);
            dao.createOrUpdate(data);
        } catch (SQLException e) {
            LogUtil.error(TAG, "energy age not saved", e);
        }
        return data;
    }

    private static double parseWorth(String valuationDay) {
        if (TextUtils.isEmpty(valuationDay)) {
            return 0;
        }
        try {
            return Double.parseDouble(valuationDay.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
