/*
 * Parses the server's plan reply and stores it across one row per part table: savePlanJson first
 * clears the plan's old parts through deletePlanParts, then writes the plan row and each list with
 * the signed-in user and plan id stamped on. The read side goes the other way: findPlan picks the
 * plan row, and assemble reloads every part by the same plan or symptom id. currentPhase and
 * planDay turn the begin time into a plan day and a phase position, which getPhaseGroups uses to
 * mark each time-of-day group as past, current or future. The static update helper does
 * single-column edits here and for MethodRecordManager. Many public methods are aliases that only
 * delegate.
 */
package com.telvenor.manager;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.telvenor.model.plan.CurrentPlanPhase;
import com.telvenor.model.plan.GroupTitleModel;
import com.telvenor.model.plan.ImprovementPlan;
import com.telvenor.model.plan.PhasePeriodStatus;
import com.telvenor.model.plan.SymptomCarlet;
import com.telvenor.model.plan.SymptomEvaluation;
import com.telvenor.model.plan.SymptomFood;
import com.telvenor.model.plan.SymptomHabit;
import com.telvenor.model.plan.SymptomMethod;
import com.telvenor.model.plan.SymptomNeed;
import com.telvenor.model.plan.SymptomPhase;
import com.telvenor.model.plan.SymptomPhaseNotice;
import com.telvenor.model.plan.SymptomPlan;
import com.telvenor.model.plan.SymptomPlanGroupModel;
import com.telvenor.model.plan.SymptomTag;
import com.telvenor.util.DateUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The signed-in user's symptom improvement plans of the old plan screens (ImprovementPlan: the plan
 * with its phases, methods, foods, habits, needs, notices and carlets) in the local database: the
 * plan the server sent is stored in its tables and read back whole; its phase of today is worked
 * out from its begin time (epoch seconds) and the days of its phases. A plan is running while its
 * status is 0; ending it stores 1 (done), 2 (ended early), 3 (expired) or 4 (deleted). A change
 * waiting for upload is flagged has_local_change 1.
 */
public class PlanManager {

    private static final String TAG = LogUtil.tagOf(PlanManager.class);
    private static PlanManager instance;

    /**
     * Lazily creates the one shared instance; synchronized so two threads making the first call at
     * the same moment cannot each build one.
     */
    public static synchronized PlanManager getInstance() {
        if (instance == null) {
            instance = new PlanManager();
        }
        return instance;
    }

    // ---------------- storing a plan ----------------

    /**
     * Stores the plan of the server's reply (ImprovementPlan JSON) for the signed-in user,
     * replacing what was stored for the same plan.
     */
    public synchronized void savePlanJson(String json) {
        // An empty reply returns before anything is deleted, so the plan stored before stays as it
        // was.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ImprovementPlan plan = JacksonUtil.getInstance().readValue(json, ImprovementPlan.class);
        // A null parse result, or a plan without an id, is only logged; no stored rows are touched
        // in that case either.
        if (plan == null || plan.plan == null || TextUtils.isEmpty(plan.plan.planId)) {
            LogUtil.warn(TAG, "no plan in the reply");
            return;
        }
        // Read once, so every row written by this save carries the same owner, whatever uid the
        // reply held.
        String uid = Tables.currentUid();
        String planId = plan.plan.planId;
        try {
            // Parts go before the plan row. Carlets are keyed by symptom, not plan, so only those
            // of the incoming plan's symptom are cleared.
            deletePlanParts(planId, plan.plan.symptomId);
            Dao<SymptomPlan, String> planDao = Tables.dao(SymptomPlan.class);
            // Deleted and added again, so the plan stored last comes first.
            planDao.deleteById(planId);
            // The reply's own uid is overwritten with the signed-in user's, which findPlan and
            // hasRecords filter on.
            plan.plan.uid = uid;
            planDao.create(plan.plan);
            if (plan.methods != null) {
                Dao<SymptomMethod, String> methodDao = Tables.dao(SymptomMethod.class);
                Dao<SymptomTag, Integer> tagDao = Tables.dao(SymptomTag.class);
                for (SymptomMethod method : plan.methods) {
                    // A method without turnningMethodId is dropped: it is the key its tags are
                    // found by and that MethodRecordManager updates check-ins through.
                    if (TextUtils.isEmpty(method.turnningMethodId)) {
                        continue;
                    }
                    method.uid = uid;
                    method.planId = planId;
                    // An absent dotime is stored as "0", the not-done value that
                    // MethodRecordManager.getMethodsByPlanId filters out with parseLong > 0.
                    if (TextUtils.isEmpty(method.dotime)) {
                        method.dotime = "0";
                    }
                    // createOrUpdate rather than create, so a method whose id is already stored is
                    // replaced instead of raising an SQLException that would end the save here.
                    methodDao.createOrUpdate(method);
                    if (method.tags != null) {
                        for (SymptomTag tag : method.tags) {
                            // The tag's parent method is set before create, so the tag is stored
                            // under the "method_id" column that assemble and deletePlanParts look
                            // tags up by.
                            tag.method = method;
                            tagDao.create(tag);
                        }
                    }
                }
            }
            if (plan.phases != null) {
                // Phases, habits, needs and notices use plain create; they rely on deletePlanParts
                // having removed the rows of this plan id just before.
                Dao<SymptomPhase, Integer> dao = Tables.dao(SymptomPhase.class);
                for (SymptomPhase phase : plan.phases) {
                    phase.uid = uid;
                    phase.planId = planId;
                    dao.create(phase);
                }
            }
            if (plan.foods != null) {
                Dao<SymptomFood, Integer> dao = Tables.dao(SymptomFood.class);
                for (SymptomFood food : plan.foods) {
                    // Food rows hold the plan and user ids as numbers. deletePlanParts and
                    // assemble parse the plan id the same way, so all three use the same key.
                    food.planId = Tables.parseInt(planId);
                    food.uid = Tables.parseInt(uid);
                    dao.create(food);
                }
            }
            if (plan.habits != null) {
                Dao<SymptomHabit, Integer> dao = Tables.dao(SymptomHabit.class);
                for (SymptomHabit habit : plan.habits) {
                    habit.uid = uid;
                    habit.planId = planId;
                    dao.create(habit);
                }
            }
            if (plan.needs != null) {
                Dao<SymptomNeed, Integer> dao = Tables.dao(SymptomNeed.class);
                for (SymptomNeed need : plan.needs) {
                    need.uid = uid;
                    need.planId = planId;
                    dao.create(need);
                }
            }
            if (plan.phaseNotices != null) {
                Dao<SymptomPhaseNotice, Integer> dao = Tables.dao(SymptomPhaseNotice.class);
                for (SymptomPhaseNotice notice : plan.phaseNotices) {
                    notice.uid = uid;
                    notice.planId = planId;
                    dao.create(notice);
                }
            }
            if (plan.carlets != null) {
                Dao<SymptomCarlet, Integer> dao = Tables.dao(SymptomCarlet.class);
                for (SymptomCarlet carlet : plan.carlets) {
                    // A carlet without a symptom id takes the plan's, so assemble, which reads
                    // carlets by the plan's symptom id, returns it with the plan.
                    if (TextUtils.isEmpty(carlet.symptomId)) {
                        carlet.symptomId = plan.plan.symptomId;
                    }
                    dao.create(carlet);
                }
            }
        } catch (SQLException e) {
            // Any SQLException stops the save where it happened and is only logged. Rows already
            // deleted or written stay that way, and the caller is not told.
            LogUtil.error(TAG, "plan not saved", e);
        }
    }

    public void savePlan(String json) {
        savePlanJson(json);
    }

    /**
     * Used only by savePlanJson before it writes the new plan; it throws so a failed delete also
     * stops that save.
     */
    private void deletePlanParts(String planId, String symptomId) throws SQLException {
        Dao<SymptomMethod, String> methodDao = Tables.dao(SymptomMethod.class);
        Dao<SymptomTag, Integer> tagDao = Tables.dao(SymptomTag.class);
        // Tags are removed first because they can only be found through the plan's method rows.
        // Once those rows are gone, their tags can no longer be reached by plan id.
        for (SymptomMethod old : methodDao.queryBuilder().where()
                .eq(SymptomMethod.PLAN_ID, new SelectArg(planId)).query()) {
            DeleteBuilder<SymptomTag, Integer> tags = tagDao.deleteBuilder();
            tags.where().eq("method_id", new SelectArg(old.turnningMethodId));
            tags.delete();
        }
        deleteWhere(SymptomMethod.class, SymptomMethod.PLAN_ID, planId);
        deleteWhere(SymptomPhase.class, SymptomPhase.PLAN_ID, planId);
        // Same numeric plan id that savePlanJson stores on food rows.
        deleteWhere(SymptomFood.class, SymptomFood.PLAN_ID, Tables.parseInt(planId));
        deleteWhere(SymptomHabit.class, SymptomHabit.PLAN_ID, planId);
        deleteWhere(SymptomNeed.class, SymptomNeed.PLAN_ID, planId);
        deleteWhere(SymptomPhaseNotice.class, SymptomPhaseNotice.PLAN_ID, planId);
        // Carlets are cleared only when the incoming plan names a symptom; otherwise no carlet row
        // is deleted.
        if (!TextUtils.isEmpty(symptomId)) {
            deleteWhere(SymptomCarlet.class, SymptomCarlet.SYMPTOM_ID, symptomId);
        }
    }

    /**
     * Deletes every row of the class whose column equals the value, with the value bound as a
     * query argument.
     */
    private static <T> void deleteWhere(Class<T> clazz, String column, Object value) throws SQLException {
        Dao<T, Object> dao = Tables.dao(clazz);
        DeleteBuilder<T, Object> delete = dao.deleteBuilder();
        delete.where().eq(column, new SelectArg(value));
        delete.delete();
    }

    // ---------------- reading a plan ----------------

    /**
     * The signed-in user's running plan for the symptom, whole; null when there is none.
     */
    public ImprovementPlan getPlanBySymptom(String symptomId) {
        // assemble turns a missing row into null, so there is no plan only when no plan of status
        // 0 is stored for this user and symptom.
        return assemble(findPlan(symptomId, true));
    }

    public ImprovementPlan getPlanBySymptomId(String symptomId) {
        return getPlanBySymptom(symptomId);
    }

    public ImprovementPlan getImprovementPlan(String symptomId) {
        return getPlanBySymptom(symptomId);
    }

    /**
     * As getPlanBySymptom, but never null: with no plan, an ImprovementPlan without one.
     */
    public ImprovementPlan getPlanData(String symptomId) {
        ImprovementPlan plan = getPlanBySymptom(symptomId);
        // The empty ImprovementPlan has no plan row and empty defaults, so callers must still
        // check plan.plan.
        return plan == null ? new ImprovementPlan() : plan;
    }

    /**
     * The signed-in user's running plan for the symptom (the plan row alone), or null.
     */
    public SymptomPlan findBySymptomId(String symptomId) {
        return findPlan(symptomId, true);
    }

    /**
     * The stored plan of that id, or null.
     */
    public SymptomPlan getPlan(String planId) {
        // An empty id returns null without a query; queryForId also gives null when no row has the
        // id.
        if (TextUtils.isEmpty(planId)) {
            return null;
        }
        try {
            Dao<SymptomPlan, String> dao = Tables.dao(SymptomPlan.class);
            return dao.queryForId(planId);
        } catch (SQLException e) {
            LogUtil.error(TAG, "plan not read", e);
            return null;
        }
    }

    /**
     * Whether the signed-in user has any plan stored, running or ended.
     */
    public boolean hasRecords() {
        // Counts the user's plans of any status, so a plan stored as deleted (status 4) still
        // makes this true.
        try {
            Dao<SymptomPlan, String> dao = Tables.dao(SymptomPlan.class);
            return dao.queryBuilder().where().eq(SymptomPlan.UID, new SelectArg(Tables.currentUid()))
                    .countOf() > 0;
        } catch (SQLException e) {
            LogUtil.error(TAG, "plans not read", e);
            return false;
        }
    }

    /**
     * The signed-in user's plan for the symptom stored last; with runningOnly only one of status 0.
     */
    private SymptomPlan findPlan(String symptomId, boolean runningOnly) {
        // An empty symptom id finds nothing and runs no query.
        if (TextUtils.isEmpty(symptomId)) {
            return null;
        }
        try {
            Dao<SymptomPlan, String> dao = Tables.dao(SymptomPlan.class);
            // Ordered by SQLite's rowid, newest insert first. savePlanJson deletes and re-creates
            // the plan row on each save, so the plan saved last sorts first: with plans A then B
            // stored for a symptom, B is checked before A.
            List<SymptomPlan> plans = dao.queryBuilder().orderByRaw("rowid DESC").where()
                    .eq(SymptomPlan.SYMPTOM_ID, new SelectArg(symptomId))
                    .and().eq(SymptomPlan.UID, new SelectArg(Tables.currentUid())).query();
            for (SymptomPlan plan : plans) {
                // With runningOnly the first row of status 0 wins even when a newer plan has
                // ended. If B has status 2 and A has status 0, A is returned. Without runningOnly,
                // B is returned.
                if (!runningOnly || plan.status == 0) {
                    return plan;
                }
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "plan not read", e);
        }
        return null;
    }

    private ImprovementPlan assemble(SymptomPlan row) {
        if (row == null) {
            return null;
        }
        // success is set to true for any plan found in the database, independent of the query
        // results below.
        ImprovementPlan plan = new ImprovementPlan();
        plan.success = true;
        plan.plan = row;
        try {
            // Ordering by rowid gives the methods back in the order savePlanJson inserted them,
            // which is the reply's order.
            plan.methods = Tables.<SymptomMethod, String>dao(SymptomMethod.class).queryBuilder()
                    .orderByRaw("rowid").where().eq(SymptomMethod.PLAN_ID, new SelectArg(row.planId)).query();
            Dao<SymptomTag, Integer> tagDao = Tables.dao(SymptomTag.class);
            for (SymptomMethod method : plan.methods) {
                // One query per method fills its tags, so the number of tag queries grows with the
                // plan's method count.
                method.tags = tagDao.queryBuilder().where()
                        .eq("method_id", new SelectArg(method.turnningMethodId)).query();
            }
            // The generated ids grow with each insert, so ordering by id keeps the reply's order
            // for phases, foods, habits and notices.
            plan.phases = Tables.<SymptomPhase, Integer>dao(SymptomPhase.class).queryBuilder()
                    .orderBy("id", true).where().eq(SymptomPhase.PLAN_ID, new SelectArg(row.planId)).query();
            plan.foods = Tables.<SymptomFood, Integer>dao(SymptomFood.class).queryBuilder()
                    .orderBy("id", true).where()
                    .eq(SymptomFood.PLAN_ID, new SelectArg(Tables.parseInt(row.planId))).query();
            plan.habits = Tables.<SymptomHabit, Integer>dao(SymptomHabit.class).queryBuilder()
                    .orderBy("id", true).where().eq(SymptomHabit.PLAN_ID, new SelectArg(row.planId)).query();
            plan.needs = queryNeeds(row.planId, null);
            plan.phaseNotices = Tables.<SymptomPhaseNotice, Integer>dao(SymptomPhaseNotice.class).queryBuilder()
                    .orderBy("id", true).where().eq(SymptomPhaseNotice.PLAN_ID, new SelectArg(row.planId)).query();
            // Without a symptom id the carlets are an empty list rather than null, matching the
            // other lists.
            plan.carlets = TextUtils.isEmpty(row.symptomId) ? new ArrayList<SymptomCarlet>()
                    : Tables.<SymptomCarlet, Integer>dao(SymptomCarlet.class).queryBuilder().orderBy("id", true)
                    .where().eq(SymptomCarlet.SYMPTOM_ID, new SelectArg(row.symptomId)).query();
        } catch (SQLException e) {
            // On failure the plan is still returned: the lists read before the error are set, and
            // later ones keep ImprovementPlan's defaults.
            LogUtil.error(TAG, "plan not read", e);
        }
        return plan;
    }

    // ---------------- phases ----------------

    /**
     * Where the user is today in their plan for the symptom: the day of the plan (from 1; 0 before
     * it begins), the phase it falls in (its position and day in it). All 0 without a plan.
     */
    public CurrentPlanPhase getCurrentPlanPhase(String symptomId) {
        SymptomPlan row = findPlan(symptomId, true);
        if (row == null) {
            // Falls back to the newest plan of any status, so a finished or ended plan still
            // reports its phases and day.
            row = findPlan(symptomId, false);
        }
        ImprovementPlan plan = assemble(row);
        // Without any plan, an empty CurrentPlanPhase: position, days and phase all default.
        return plan == null ? new CurrentPlanPhase() : currentPhase(plan);
    }

    public CurrentPlanPhase getCurrentPhase(String symptomId) {
        return getCurrentPlanPhase(symptomId);
    }

    private static CurrentPlanPhase currentPhase(ImprovementPlan plan) {
        CurrentPlanPhase current = new CurrentPlanPhase();
        List<SymptomPhase> phases = plan.phases == null ? Collections.<SymptomPhase>emptyList() : plan.phases;
        if (!phases.isEmpty()) {
            // Set before the day check, so before the plan begins the first phase is reported with
            // position 0 and day 0.
            current.symptomPhase = phases.get(0);
        }
        int day = planDay(plan.plan);
        if (day <= 0) {
            return current;
        }
        current.currentAllPhaseDay = day;
        // Walks the phases, subtracting whole phases from the plan day. With phases of 7, 14 and 7
        // days and day 10: 10 is above 7, so remaining becomes 3. Then 3 is within 14, so the
        // position is 1 and the phase day is 3.
        int remaining = day;
        for (int i = 0; i < phases.size(); i++) {
            SymptomPhase phase = phases.get(i);
            current.symptomPhase = phase;
            current.currentPhasePosition = i;
            // The last phase takes any leftover days. With the same phases and an uncapped day 30,
            // remaining reaches 9 in the third phase, and the phase day is min(9, 7) = 7.
            if (remaining <= phase.days || i == phases.size() - 1) {
                // remaining is at least 1 here. A phase stored with 0 days still gives day 1
                // rather than 0.
                current.currentPhaseDay = Math.min(remaining, Math.max(phase.days, 1));
                break;
            }
            remaining -= phase.days;
        }
        return current;
    }

    /**
     * The day of the plan today, from 1 (at most its days); 0 before it begins or without a
     * begin time.
     */
    private static int planDay(SymptomPlan plan) {
        // Begin time is in epoch seconds and is turned into milliseconds. A begin of 0 or less, or
        // one in the future, gives day 0, which callers treat as not begun.
        long begin = Tables.parseLong(plan.beginTime) * 1000L;
        if (begin <= 0 || begin > System.currentTimeMillis()) {
            return 0;
        }
        // One more than DateUtil.daysBetween, so if that gives 0 on the begin day itself, that day
        // is day 1.
        int day = (int) DateUtil.daysBetween(new Date(begin), new Date()) + 1;
        // Capped at the plan's length: a 21-day plan on its 30th calendar day reports 21. With
        // days 0 or less there is no cap.
        return plan.days > 0 ? Math.min(day, plan.days) : day;
    }

    /**
     * The plan's day of each phase in groups by the time of day (daytime tip) its methods and
     * notices are for, in the order of the tip ids: the group's time, whether that time is past,
     * now or to come, its notices, the habits those notices are about and its methods.
     */
    public HashMap<SymptomPhase, List<SymptomPlanGroupModel>> getPhaseGroups(ImprovementPlan plan) {
        HashMap<SymptomPhase, List<SymptomPlanGroupModel>> groups = new HashMap<>();
        if (plan == null || plan.plan == null || plan.phases == null) {
            return groups;
        }
        // Worked out once for the whole plan; each phase is compared with its position below.
        CurrentPlanPhase current = currentPhase(plan);
        boolean begun = current.currentAllPhaseDay > 0;
        // Minutes since midnight now, e.g. 13:30 gives 810. It is compared with each group's
        // "HH:mm" window in the current phase.
        int nowMinutes = minutesOfDay(Calendar.getInstance());
        for (int i = 0; i < plan.phases.size(); i++) {
            SymptomPhase phase = plan.phases.get(i);
            List<SymptomMethod> phaseMethods = new ArrayList<>();
            if (plan.methods != null) {
                for (SymptomMethod method : plan.methods) {
                    if (TextUtils.equals(method.phaseId, phase.phaseId)) {
                        phaseMethods.add(method);
                    }
                }
            }
            // Sorted with SymptomMethod's own comparison, and tips are collected in that order
            // before being sorted again as text below.
            Collections.sort(phaseMethods, new SymptomMethod());
            Set<String> tipIds = new LinkedHashSet<>();
            for (SymptomMethod method : phaseMethods) {
                // A null tip becomes "", so methods and notices without a tip share one group, and
                // the set keeps each tip id once.
                tipIds.add(method.daytimeTipId == null ? "" : method.daytimeTipId);
            }
            // Notices are not matched to a phase here: the tip of every notice in the plan is
            // added, and below every matching notice goes into that tip's group in each phase.
            if (plan.phaseNotices != null) {
                for (SymptomPhaseNotice notice : plan.phaseNotices) {
                    tipIds.add(notice.daytimeTipId == null ? "" : notice.daytimeTipId);
                }
            }
            List<String> sortedIds = new ArrayList<>(tipIds);
            // String order, not numeric: tip ids "10" and "2" come out as "10" then "2".
            Collections.sort(sortedIds);
            List<SymptomPlanGroupModel> phaseGroups = new ArrayList<>();
            for (int g = 0; g < sortedIds.size(); g++) {
                String tipId = sortedIds.get(g);
                SymptomPlanGroupModel group = new SymptomPlanGroupModel();
                group.methodList = new ArrayList<>();
                group.noticeList = new ArrayList<>();
                group.habitList = new ArrayList<>();
                GroupTitleModel title = new GroupTitleModel();
                title.dayTimeTypeId = tipId;
                for (SymptomMethod method : phaseMethods) {
                    if (TextUtils.equals(tipId, method.daytimeTipId == null ? "" : method.daytimeTipId)) {
                        group.methodList.add(method);
                        // fillTitle keeps the first non-empty value of each field, so a method's
                        // time window wins over a notice's with the same tip.
                        fillTitle(title, method.daytimeTip, method.daytimeBegin, method.daytimeEnd);
                    }
                }
                if (plan.phaseNotices != null) {
                    for (SymptomPhaseNotice notice : plan.phaseNotices) {
                        if (TextUtils.equals(tipId, notice.daytimeTipId == null ? "" : notice.daytimeTipId)) {
                            group.noticeList.add(notice);
                            fillTitle(title, notice.daytimeTip, notice.daytimeBegin, notice.daytimeEnd);
                            addHabitsOf(plan, notice, group.habitList);
                        }
                    }
                }
                // titleDesc is "begin-end", with a missing side left blank, e.g. "07:00-". With
                // neither time set it stays unset.
                if (!TextUtils.isEmpty(title.phaseBeginTime) || !TextUtils.isEmpty(title.phaseEndTime)) {
                    title.titleDesc = (title.phaseBeginTime == null ? "" : title.phaseBeginTime) + "-"
                            + (title.phaseEndTime == null ? "" : title.phaseEndTime);
                }
                // Before the plan begins, and for later phases, every group is future; groups of
                // earlier phases are passed. Only the current phase compares the clock with each
                // group's window.
                if (!begun || i > current.currentPhasePosition) {
                    title.phasePeriodStatus = PhasePeriodStatus.FUTURE_PERIOD;
                } else if (i < current.currentPhasePosition) {
                    title.phasePeriodStatus = PhasePeriodStatus.PASSED_PERIOD;
                } else {
                    int begin = minutesOf(title.phaseBeginTime);
                    int end = minutesOf(title.phaseEndTime);
                    // Example at 13:30 (810): a 07:00-09:00 group ends at 540, so it is
                    // CURRENT_TIME (over for today). 18:00-20:00 starts at 1080 and is
                    // FUTURE_PERIOD. 12:00-14:00 is CURRENT_PERIOD. An unreadable time (-1) skips
                    // its check.
                    if (end >= 0 && nowMinutes > end) {
                        title.phasePeriodStatus = PhasePeriodStatus.CURRENT_TIME;
                        // The see-you-tomorrow flag goes only on the last group, and only once its
                        // window has ended today.
                        title.isShowSeeYouTomorrowIMG = g == sortedIds.size() - 1;
                    } else if (begin >= 0 && nowMinutes < begin) {
                        title.phasePeriodStatus = PhasePeriodStatus.FUTURE_PERIOD;
                    } else {
                        title.phasePeriodStatus = PhasePeriodStatus.CURRENT_PERIOD;
                    }
                }
                group.groupTitleModel = title;
                phaseGroups.add(group);
            }
            groups.put(phase, phaseGroups);
        }
        return groups;
    }

    public HashMap<SymptomPhase, List<SymptomPlanGroupModel>> getGroupModels(ImprovementPlan plan) {
        return getPhaseGroups(plan);
    }

    /**
     * Fills only empty fields, so the first method or notice of a group sets its tip text and its
     * times.
     */
    private static void fillTitle(GroupTitleModel title, String tip, String begin, String end) {
        if (TextUtils.isEmpty(title.titleTimeContent)) {
            title.titleTimeContent = tip;
        }
        if (TextUtils.isEmpty(title.phaseBeginTime)) {
            title.phaseBeginTime = begin;
        }
        if (TextUtils.isEmpty(title.phaseEndTime)) {
            title.phaseEndTime = end;
        }
    }

    private static void addHabitsOf(ImprovementPlan plan, SymptomPhaseNotice notice, List<SymptomHabit> into) {
        if (plan.habits == null || TextUtils.isEmpty(notice.habitId)) {
            return;
        }
        for (SymptomHabit habit : plan.habits) {
            // A habit named by several notices of one group is added once; contains compares by
            // equals.
            if (TextUtils.equals(habit.habitId, notice.habitId) && !into.contains(habit)) {
                into.add(habit);
            }
        }
    }

    private static int minutesOfDay(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /** Minutes after midnight of "HH:mm", or -1. */
    private static int minutesOf(String time) {
        // Examples: "07:05" gives 425, "8" gives 480 (no minutes part), "08:30:00" gives 510,
        // "ab:cd" gives -1, and empty or null gives -1.
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        try {
            int hours = Integer.parseInt(parts[0].trim());
            int minutes = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
            return hours * 60 + minutes;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---------------- dates and status ----------------

    /**
     * Stores the plan's begin and end time (epoch seconds; end "0" while it runs), its status and
     * its user, flagged for upload.
     */
    public void updatePlanDates(String planId, String beginTime, String endTime, int status, String uid,
                                Context context) {
        // One update sets all five columns, keyed by plan id. An empty plan id makes update return
        // without writing.
        update(SymptomPlan.class, SymptomPlan.PLAN_ID, planId,
                SymptomPlan.BEGIN_TIME, beginTime, SymptomPlan.END_TIME, endTime, SymptomPlan.STATUS, status,
                SymptomPlan.UID, uid, SymptomPlan.HAS_LOCAL_CHANGE, 1);
    }

    public void savePlanDate(String planId, String beginTime, String endTime, int status, String uid,
                             Context context) {
        updatePlanDates(planId, beginTime, endTime, status, uid, context);
    }

    public void updatePlanTime(String planId, String beginTime, String endTime, int status, String uid,
                               Context context) {
        updatePlanDates(planId, beginTime, endTime, status, uid, context);
    }

    /**
     * Flags the plan as changed here and waiting for upload (1), or as uploaded (0).
     */
    public void updatePlanStatus(String planId, int hasLocalChange) {
        // Touches only the upload flag; begin and end times and status stay as stored.
        update(SymptomPlan.class, SymptomPlan.PLAN_ID, planId, SymptomPlan.HAS_LOCAL_CHANGE, hasLocalChange);
    }

    public void setPlanStatus(String planId, int hasLocalChange) {
        updatePlanStatus(planId, hasLocalChange);
    }

    public void updatePlanUploadStatus(String planId, int hasLocalChange) {
        updatePlanStatus(planId, hasLocalChange);
    }

    // ---------------- needs ----------------

    /**
     * The plan's needs that belong to one of its methods.
     */
    public List<SymptomNeed> getSymptomNeeds(String planId) {
        // Needs without a method id are left out; getPlanNeeds returns them too.
        List<SymptomNeed> needs = new ArrayList<>();
        for (SymptomNeed need : queryNeeds(planId, null)) {
            if (!TextUtils.isEmpty(need.methodId)) {
                needs.add(need);
            }
        }
        return needs;
    }

    /**
     * Every need of the plan.
     */
    public List<SymptomNeed> getPlanNeeds(String planId) {
        return queryNeeds(planId, null);
    }

    /**
     * The needs of one method of the plan.
     */
    public List<SymptomNeed> getNeeds(String planId, String methodId) {
        return TextUtils.isEmpty(methodId) ? new ArrayList<SymptomNeed>() : queryNeeds(planId, methodId);
    }

    public List<SymptomNeed> getMethodNeeds(String planId, String methodId) {
        return getNeeds(planId, methodId);
    }

    /**
     * A null methodId reads every need of the plan; otherwise only that method's. Both are ordered
     * by generated id, i.e. insertion order, and an empty list is returned on failure.
     */
    static List<SymptomNeed> queryNeeds(String planId, String methodId) {
        try {
            Dao<SymptomNeed, Integer> dao = Tables.dao(SymptomNeed.class);
            if (methodId == null) {
                return dao.queryBuilder().orderBy("id", true).where()
                        .eq(SymptomNeed.PLAN_ID, new SelectArg(planId)).query();
            }
            return dao.queryBuilder().orderBy("id", true).where().eq(SymptomNeed.PLAN_ID, new SelectArg(planId))
                    .and().eq(SymptomNeed.METHOD_ID, new SelectArg(methodId)).query();
        } catch (SQLException e) {
            LogUtil.error(TAG, "needs not read", e);
            return new ArrayList<>();
        }
    }

    /**
     * Marks the signed-in user's need ready ("1") or not ready ("0").
     */
    public void updateNeedReady(String needId, String isReady) {
        // "1" becomes 1 and "0" becomes 0 through Tables.parseInt before being stored.
        updateNeed(needId, SymptomNeed.IS_READY, Tables.parseInt(isReady));
    }

    /**
     * Flags the need as changed here and waiting for upload (1), or as uploaded (0).
     */
    public void updateNeedUploadStatus(String needId, int hasLocalChange) {
        updateNeed(needId, SymptomNeed.HAS_LOCAL_CHANGE, hasLocalChange);
    }

    public void setNeedLocalChange(String needId, int hasLocalChange) {
        updateNeedUploadStatus(needId, hasLocalChange);
    }

    private void updateNeed(String needId, String column, int value) {
        try {
            Dao<SymptomNeed, Integer> dao = Tables.dao(SymptomNeed.class);
            UpdateBuilder<SymptomNeed, Integer> update = dao.updateBuilder();
            update.updateColumnValue(column, new SelectArg(value));
            // The filter also matches the signed-in uid, so a need id stored for another user is
            // left unchanged.
            update.where().eq(SymptomNeed.NEED_ID, new SelectArg(needId))
                    .and().eq(SymptomNeed.UID, new SelectArg(Tables.currentUid()));
            update.update();
        } catch (SQLException e) {
            LogUtil.error(TAG, "need not updated", e);
        }
    }

    // ---------------- evaluation ----------------

    /**
     * Stores the user's evaluation of a plan (one per plan).
     */
    public void saveEvaluation(SymptomEvaluation evaluation) {
        // An evaluation without a plan id is not stored.
        if (evaluation == null || TextUtils.isEmpty(evaluation.planId)) {
            return;
        }
        try {
            Dao<SymptomEvaluation, String> dao = Tables.dao(SymptomEvaluation.class);
            dao.createOrUpdate(evaluation);
        } catch (SQLException e) {
            LogUtil.error(TAG, "evaluation not saved", e);
        }
    }

    /**
     * Sets columns (name, value pairs) of the rows whose key column has the value.
     */
    static <T> void update(Class<T> clazz, String keyColumn, String key, Object... columns) {
        // An empty key returns before any query, so no row is changed without a key.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            Dao<T, Object> dao = Tables.dao(clazz);
            UpdateBuilder<T, Object> update = dao.updateBuilder();
            // Reads columns as name, value pairs. A trailing name without a value is skipped:
            // ("status", 1, "uid") sets only status. Each name is cast to String, and only
            // SQLException is caught.
            for (int i = 0; i + 1 < columns.length; i += 2) {
                // Values are bound as query arguments rather than written into the SQL text.
                update.updateColumnValue((String) columns[i], new SelectArg(columns[i + 1]));
            }
            update.where().eq(keyColumn, new SelectArg(key));
            update.update();
        } catch (SQLException e) {
            LogUtil.error(TAG, clazz.getSimpleName() + " not updated", e);
        }
    }
}
