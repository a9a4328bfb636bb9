package com.telvenor.manager;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.telvenor.model.goodhabit.GoodHabitInsist;
import com.telvenor.model.plan.SymptomNeed;
import com.telvenor.model.planv3.EnvironmentModel;
import com.telvenor.model.planv3.FoodModelV3;
import com.telvenor.model.planv3.MethodGroup2;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.model.planv3.MyTroubleModelV3;
import com.telvenor.model.planv3.PlanModelV3;
import com.telvenor.model.planv3.SymptomPlanModelV3;
import com.telvenor.model.symptomdata.MethodGroup;
import com.telvenor.util.InsistSyncUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's plans of the new plan screens (SymptomPlanModelV3: the plan with its
 * methods, needs, environment, foods and troubles) and the methods they follow, in the local
 * database. A method is followed ("subscribed", is_subscribe 1) by adding it to the plan; followed
 * methods get their daily reminder at their push time. The methods of a symptom's result
 * (harassment_id) and of a lucky bag (whose id they carry in category) are kept in the same
 * table. A plan runs while its status is 0; a change waiting for upload is flagged
 * has_local_change 1.
 */
public class PlanManager2 {

    private static final String TAG = LogUtil.tagOf(PlanManager2.class);
    /** The type that stands for all methods in the method type tabs. */
    private static final String ALL_TYPES = "0";
    private static PlanManager2 instance;

    public static synchronized PlanManager2 getInstance() {
        if (instance == null) {
            instance = new PlanManager2();
        }
        return instance;
    }

    // ---------------- plans ----------------

    /**
     * Stores the plan of the server's reply (SymptomPlanModelV3 JSON) for the signed-in user,
     * replacing what was stored for the same plan, and sets the reminders of its followed methods.
     */
    public synchronized void savePlan(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        SymptomPlanModelV3 model = JacksonUtil.getInstance().readValue(json, SymptomPlanModelV3.class);
        if (model == null || model.plan == null || TextUtils.isEmpty(model.plan.planId)) {
            LogUtil.warn(TAG, "no plan in the reply");
            return;
        }
        String uid = Tables.currentUid();
        String planId = model.plan.planId;
        try {
            Dao<PlanModelV3, String> planDao = Tables.dao(PlanModelV3.class);
            // Deleted and added again, so the plan stored last comes first.
            planDao.deleteById(planId);
            model.plan.uid = uid;
            planDao.create(model.plan);

            Dao<MethodModelV3, String> methodDao = Tables.dao(MethodModelV3.class);
            for (MethodModelV3 old : methodsOf(planId)) {
                InsistSyncUtil.cancelRemind(context, old);
            }
            deleteWhere(MethodModelV3.class, MethodModelV3.PLAN_ID, planId);
            if (model.methods != null) {
                for (MethodModelV3 method : model.methods) {
                    method.uid = uid;
                    method.planId = planId;
                    if (keyOf(method) == null) {
                        continue;
                    }
                    methodDao.createOrUpdate(method);
                    if (method.isSubscribe == MethodModelV3.STATUS_DO_SUBSCIBED) {
                        InsistSyncUtil.setRemind(context, method);
                    }
                }
            }
            deleteWhere(SymptomNeed.class, SymptomNeed.PLAN_ID, planId);
            if (model.needs != null) {
                Dao<SymptomNeed, Integer> dao = Tables.dao(SymptomNeed.class);
                for (SymptomNeed need : model.needs) {
                    need.uid = uid;
                    need.planId = planId;
                    dao.create(need);
                }
            }
            deleteWhere(EnvironmentModel.class, EnvironmentModel.PLAN_ID, planId);
            if (model.environment != null) {
                Dao<EnvironmentModel, Integer> dao = Tables.dao(EnvironmentModel.class);
                for (EnvironmentModel environment : model.environment) {
                    environment.uid = uid;
                    environment.planId = planId;
                    dao.create(environment);
                }
            }
            deleteWhere(FoodModelV3.class, FoodModelV3.PLAN_ID, Tables.parseInt(planId));
            if (model.foods != null) {
                Dao<FoodModelV3, String> dao = Tables.dao(FoodModelV3.class);
                for (FoodModelV3 food : model.foods) {
                    if (TextUtils.isEmpty(food.foodId)) {
                        continue;
                    }
                    food.uid = Tables.parseInt(uid);
                    food.planId = Tables.parseInt(planId);
                    dao.createOrUpdate(food);
                }
            }
            deleteWhere(MyTroubleModelV3.class, MyTroubleModelV3.PLAN_ID, planId);
            if (model.my_trouble != null) {
                Dao<MyTroubleModelV3, Integer> dao = Tables.dao(MyTroubleModelV3.class);
                for (MyTroubleModelV3 trouble : model.my_trouble) {
                    trouble.uid = uid;
                    trouble.planId = planId;
                    dao.create(trouble);
                }
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "plan not saved", e);
        }
    }

    /**
     * The signed-in user's running plan stored last, with its methods, needs, environment, foods
     * and troubles; null when there is none.
     */
    public SymptomPlanModelV3 getCurrentPlan() {
        try {
            Dao<PlanModelV3, String> dao = Tables.dao(PlanModelV3.class);
            List<PlanModelV3> plans = dao.queryBuilder().orderByRaw("rowid DESC").where()
                    .eq(PlanModelV3.UID, new SelectArg(Tables.currentUid()))
                    .and().eq(PlanModelV3.STATUS, new SelectArg(0)).query();
            if (plans.isEmpty()) {
                return null;
            }
            PlanModelV3 plan = plans.get(0);
            SymptomPlanModelV3 model = new SymptomPlanModelV3();
            model.success = true;
            model.plan = plan;
            model.methods = methodsOf(plan.planId);
            model.needs = PlanManager.queryNeeds(plan.planId, null);
            model.environment = getEnvironments(plan.planId);
            model.foods = Tables.<FoodModelV3, String>dao(FoodModelV3.class).queryBuilder().where()
                    .eq(FoodModelV3.PLAN_ID, new SelectArg(Tables.parseInt(plan.planId))).query();
            model.my_trouble = getPlanTroubles(plan.planId);
            return model;
        } catch (SQLException e) {
            LogUtil.error(TAG, "plan not read", e);
            return null;
        }
    }

    /**
     * Whether the signed-in user has any plan stored, running or ended.
     */
    public boolean hasRecords() {
        try {
            Dao<PlanModelV3, String> dao = Tables.dao(PlanModelV3.class);
            return dao.queryBuilder().where().eq(PlanModelV3.UID, new SelectArg(Tables.currentUid()))
                    .countOf() > 0;
        } catch (SQLException e) {
            LogUtil.error(TAG, "plans not read", e);
            return false;
        }
    }

    /**
     * Stores the plan's begin and end time (epoch seconds), its status and user, flagged for
     * upload. A plan that ends (status other than 0) stops the reminders of its methods.
     */
    public void updatePlanStatus(String planId, String beginTime, String endTime, int status, String uid,
                                 Context context) {
        PlanManager.update(PlanModelV3.class, PlanModelV3.PLAN_ID, planId, PlanModelV3.BEGIN_TIME, beginTime,
                PlanModelV3.END_TIME, endTime, PlanModelV3.STATUS, status, PlanModelV3.UID, uid,
                PlanModelV3.HAS_LOCAL_CHANGE, 1);
        if (status != 0) {
            for (MethodModelV3 method : methodsOf(planId)) {
                InsistSyncUtil.cancelRemind(context, method);
            }
        }
    }

    /**
     * Flags the plan as changed here and waiting for upload (1), or as uploaded (0).
     */
    public void setLocalChange(String planId, int hasLocalChange) {
        PlanManager.update(PlanModelV3.class, PlanModelV3.PLAN_ID, planId, PlanModelV3.HAS_LOCAL_CHANGE,
                hasLocalChange);
    }

    public List<EnvironmentModel> getEnvironments(String planId) {
        return query(EnvironmentModel.class, EnvironmentModel.PLAN_ID, planId);
    }

    /**
     * The plan's needs that belong to none of its methods.
     */
    public List<SymptomNeed> getOtherNeeds(String planId) {
        List<SymptomNeed> needs = new ArrayList<>();
        for (SymptomNeed need : PlanManager.queryNeeds(planId, null)) {
            if (TextUtils.isEmpty(need.methodId)) {
                needs.add(need);
            }
        }
        return needs;
    }

    public List<MyTroubleModelV3> getPlanTroubles(String planId) {
        return query(MyTroubleModelV3.class, MyTroubleModelV3.PLAN_ID, planId);
    }

    // ---------------- environment ----------------

    /**
     * Whether the plan's environment item is marked solved.
     */
    public boolean isMethodSolved(String planId, String environId) {
        EnvironmentModel environment = findEnvironment(planId, environId);
        return environment != null && environment.isAchieve == 1;
    }

    /**
     * Whether the item is one of the plan's environment items.
     */
    public boolean isMethodInPlan(String planId, String environId) {
        return findEnvironment(planId, environId) != null;
    }

    /**
     * Marks the plan's environment item solved (1) or not (0).
     */
    public void updateMethodStatus(String planId, String environId, int isAchieve) {
        try {
            Dao<EnvironmentModel, Integer> dao = Tables.dao(EnvironmentModel.class);
            UpdateBuilder<EnvironmentModel, Integer> update = dao.updateBuilder();
            update.updateColumnValue(EnvironmentModel.IS_ACHIEVE, new SelectArg(isAchieve));
            update.where().eq(EnvironmentModel.PLAN_ID, new SelectArg(planId))
                    .and().eq(EnvironmentModel.ENVIRON_ID, new SelectArg(environId));
            update.update();
        } catch (SQLException e) {
            LogUtil.error(TAG, "environment not updated", e);
        }
    }

    private EnvironmentModel findEnvironment(String planId, String environId) {
        if (TextUtils.isEmpty(planId) || TextUtils.isEmpty(environId)) {
            return null;
        }
        try {
            Dao<EnvironmentModel, Integer> dao = Tables.dao(EnvironmentModel.class);
            return dao.queryBuilder().where().eq(EnvironmentModel.PLAN_ID, new SelectArg(planId))
                    .and().eq(EnvironmentModel.ENVIRON_ID, new SelectArg(environId)).queryForFirst();
        } catch (SQLException e) {
            LogUtil.error(TAG, "environment not read", e);
            return null;
        }
    }

    // ---------------- methods of a plan ----------------

    /**
     * Every method of the plan, followed or not.
     */
    public List<MethodModelV3> getMethods(String planId) {
        return methodsOf(planId);
    }

    /**
     * The methods of the plan the user follows.
     */
    public List<MethodModelV3> getPlanMethods(String planId) {
        List<MethodModelV3> methods = new ArrayList<>();
        for (MethodModelV3 method : methodsOf(planId)) {
            if (method.isSubscribe == MethodModelV3.STATUS_DO_SUBSCIBED) {
                methods.add(method);
            }
        }
        return methods;
    }

    /**
     * The plan's methods of one type; type "0" gives all of them.
     */
    public List<MethodModelV3> getMethodsByType(String planId, String methodType) {
        List<MethodModelV3> methods = new ArrayList<>();
        for (MethodModelV3 method : methodsOf(planId)) {
            if (TextUtils.equals(methodType, ALL_TYPES) || TextUtils.equals(methodType, method.methodType)) {
                methods.add(method);
            }
        }
        return methods;
    }

    /**
     * The method types of the plan for its tabs (type to name), after "0" for all of them.
     */
    public Map<String, String> getMethodTypes(String planId) {
        Map<String, String> types = new LinkedHashMap<>();
        List<MethodModelV3> methods = methodsOf(planId);
        if (methods.isEmpty()) {
            return types;
        }
        types.put(ALL_TYPES, "全部");
        for (MethodModelV3 method : methods) {
            if (!TextUtils.isEmpty(method.methodType) && !types.containsKey(method.methodType)) {
                types.put(method.methodType, TextUtils.isEmpty(method.methodTypeName) ? "其他" : method.methodTypeName);
            }
        }
        return types;
    }

    /**
     * How many of the plan's methods the user follows.
     */
    public int getActiveMethodCount(String planId) {
        return getPlanMethods(planId).size();
    }

    /**
     * Follows (1) or stops following (0) a method of the plan.
     */
    public void addOrRemoveMethod(Context context, MethodModelV3 method, int isSubscribe) {
        updateSubscribeState(context, method, isSubscribe);
    }

    /**
     * The number of times the method has been done that the server reports (do_num), kept in its
     * do_count.
     */
    public void updateDoNum(String tunningMethodId, String doNum) {
        PlanManager.update(MethodModelV3.class, MethodModelV3.TURNNING_METHOD_ID, tunningMethodId,
                MethodModelV3.DO_COUNT, doNum);
    }

    /**
     * The plan page's groups: the plan's methods by type in the order the types first appear (in
     * preview all of them, else those the user follows), then the habits given, if any.
     */
    public List<MethodGroup2> buildMethodGroups(SymptomPlanModelV3 planModel, List<GoodHabitInsist> habits,
                                                boolean isPreview) {
        List<MethodGroup2> groups = new ArrayList<>();
        Map<String, MethodGroup2> byType = new HashMap<>();
        if (planModel != null && planModel.methods != null) {
            for (MethodModelV3 method : planModel.methods) {
                if (!isPreview && method.isSubscribe != MethodModelV3.STATUS_DO_SUBSCIBED) {
                    continue;
                }
                String type = method.methodType == null ? "" : method.methodType;
                MethodGroup2 group = byType.get(type);
                if (group == null) {
                    group = new MethodGroup2();
                    group.methodType = method.methodType;
                    group.groupName = TextUtils.isEmpty(method.methodTypeName) ? "其他" : method.methodTypeName;
                    byType.put(type, group);
                    groups.add(group);
                }
                group.methodList.add(method);
            }
        }
        if (habits != null && !habits.isEmpty()) {
            MethodGroup2 group = new MethodGroup2();
            group.groupName = "好习惯";
            group.habitList.addAll(habits);
            groups.add(group);
        }
        return groups;
    }

    // ---------------- followed methods ----------------

    /**
     * The user's followed method of the plan with that id and type, or null when they don't
     * follow it.
     */
    public MethodModelV3 getMethod(String planId, String methodId, String methodType) {
        for (MethodModelV3 method : find(planId, methodId, methodType)) {
            if (method.isSubscribe == MethodModelV3.STATUS_DO_SUBSCIBED) {
                return method;
            }
        }
        return null;
    }

    /**
     * Follows (1) or stops following (0) the method: it is stored with that state, flagged for
     * upload, and its reminder is set or removed.
     */
    public void updateSubscribeState(Context context, MethodModelV3 method, int isSubscribe) {
        if (method == null || keyOf(method) == null) {
            return;
        }
        method.isSubscribe = isSubscribe;
        method.hasLocalChange = 1;
        if (TextUtils.isEmpty(method.uid)) {
            method.uid = Tables.currentUid();
        }
        try {
            Dao<MethodModelV3, String> dao = Tables.dao(MethodModelV3.class);
            dao.createOrUpdate(method);
        } catch (SQLException e) {
            LogUtil.error(TAG, "method not saved", e);
            return;
        }
        if (isSubscribe == MethodModelV3.STATUS_DO_SUBSCIBED) {
            InsistSyncUtil.setRemind(context, method);
        } else {
            InsistSyncUtil.cancelRemind(context, method);
        }
    }

    public void updateMethodState(Context context, MethodModelV3 method, int isSubscribe) {
        updateSubscribeState(context, method, isSubscribe);
    }

    /**
     * A method whose goods are used up is stopped (0).
     */
    public void finishMethod(Context context, MethodModelV3 method, int isSubscribe) {
        updateSubscribeState(context, method, isSubscribe);
    }

    /**
     * Stores the method's reminder time ("HH:mm", empty for none), flagged for upload.
     */
    public void updatePushTime(String planId, String methodId, String methodType, String pushTime) {
        for (MethodModelV3 method : find(planId, methodId, methodType)) {
            PlanManager.update(MethodModelV3.class, MethodModelV3.TURNNING_METHOD_ID, method.tunningMethodId,
                    MethodModelV3.PUSH_TIME, pushTime == null ? "" : pushTime, MethodModelV3.HAS_LOCAL_CHANGE, 1);
        }
    }

    /**
     * The methods the user follows in plans of that status (methods of no stored plan count as
     * running, 0).
     */
    public List<MethodModelV3> getDoingMethods(int planStatus) {
        List<MethodModelV3> doing = new ArrayList<>();
        try {
            Dao<MethodModelV3, String> dao = Tables.dao(MethodModelV3.class);
            Dao<PlanModelV3, String> planDao = Tables.dao(PlanModelV3.class);
            List<MethodModelV3> followed = dao.queryBuilder().orderByRaw("rowid").where()
                    .eq(MethodModelV3.UID, new SelectArg(Tables.currentUid()))
                    .and().eq(MethodModelV3.IS_SUBSCRIBE, new SelectArg(MethodModelV3.STATUS_DO_SUBSCIBED)).query();
            for (MethodModelV3 method : followed) {
                PlanModelV3 plan = TextUtils.isEmpty(method.planId) ? null : planDao.queryForId(method.planId);
                if ((plan == null ? 0 : plan.status) == planStatus) {
                    doing.add(method);
                }
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "methods not read", e);
        }
        return doing;
    }

    public Integer getDoingCount(int planStatus) {
        return getDoingMethods(planStatus).size();
    }

    // ---------------- methods of a symptom result and of a lucky bag ----------------

    /**
     * Stores the methods of a symptom's result (each carries its harassment_id).
     */
    public void saveMethodGroups(List<MethodModelV3> methods) {
        saveListed(methods);
    }

    /**
     * The stored methods of the symptom's result in groups by dimension (weidu), in the order the
     * dimensions first appear.
     */
    public ArrayList<MethodGroup> getMethodGroups(String harassmentId) {
        ArrayList<MethodGroup> groups = new ArrayList<>();
        Map<String, MethodGroup> byName = new HashMap<>();
        for (MethodModelV3 method : query(MethodModelV3.class, MethodModelV3.HARASSMENT_ID, harassmentId)) {
            String name = !TextUtils.isEmpty(method.weiduName) ? method.weiduName
                    : (TextUtils.isEmpty(method.methodTypeName) ? "其他" : method.methodTypeName);
            MethodGroup group = byName.get(name);
            if (group == null) {
                group = new MethodGroup();
                group.groupName = name;
                group.methodList = new ArrayList<>();
                byName.put(name, group);
                groups.add(group);
            }
            group.methodList.add(method);
        }
        return groups;
    }

    /**
     * Stores the methods of a lucky bag (each carries the bag's id in category); those the user
     * follows get their reminder.
     */
    public void saveLuckyBagMethods(Context context, List<MethodModelV3> methods) {
        saveListed(methods);
        if (methods != null) {
            for (MethodModelV3 method : methods) {
                if (method.isSubscribe == MethodModelV3.STATUS_DO_SUBSCIBED) {
                    InsistSyncUtil.setRemind(context, method);
                }
            }
        }
    }

    /**
     * The stored methods of the lucky bag.
     */
    public List<MethodModelV3> getFudaiMethods(String fudaiId) {
        return new ArrayList<>(query(MethodModelV3.class, MethodModelV3.METHOD_CATEGORY, fudaiId));
    }

    public List<MethodModelV3> loadFudaiMethods(String fudaiId) {
        return getFudaiMethods(fudaiId);
    }

    /**
     * Stores methods listed by the server; a method stored before keeps the user's own state of it
     * (followed, reminder time, done time, plan).
     */
    private void saveListed(List<MethodModelV3> methods) {
        if (methods == null) {
            return;
        }
        try {
            Dao<MethodModelV3, String> dao = Tables.dao(MethodModelV3.class);
            for (MethodModelV3 method : methods) {
                String key = keyOf(method);
                if (key == null) {
                    continue;
                }
                MethodModelV3 stored = dao.queryForId(key);
                if (stored != null) {
                    method.isSubscribe = stored.isSubscribe;
                    method.pushTime = stored.pushTime;
                    method.dotime = stored.dotime;
                    method.hasLocalChange = stored.hasLocalChange;
                    if (!TextUtils.isEmpty(stored.planId)) {
                        method.planId = stored.planId;
                    }
                }
                if (TextUtils.isEmpty(method.uid)) {
                    method.uid = Tables.currentUid();
                }
                dao.createOrUpdate(method);
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "methods not saved", e);
        }
    }

    // ---------------- helpers ----------------

    /**
     * The row key of the method: its turnning_method_id, or one made of its plan, id and type when
     * the server sent none; null without a method id.
     */
    private static String keyOf(MethodModelV3 method) {
        if (TextUtils.isEmpty(method.tunningMethodId)) {
            if (TextUtils.isEmpty(method.methodId)) {
                return null;
            }
            method.tunningMethodId = String.format("%s-%s-%s", method.planId == null ? "" : method.planId,
                    method.methodId, method.methodType == null ? "" : method.methodType);
        }
        return method.tunningMethodId;
    }

    private List<MethodModelV3> methodsOf(String planId) {
        return query(MethodModelV3.class, MethodModelV3.PLAN_ID, planId);
    }

    private List<MethodModelV3> find(String planId, String methodId, String methodType) {
        try {
            Dao<MethodModelV3, String> dao = Tables.dao(MethodModelV3.class);
            return dao.queryBuilder().where().eq(MethodModelV3.PLAN_ID, new SelectArg(planId == null ? "" : planId))
                    .and().eq(MethodModelV3.METHOD_ID, new SelectArg(methodId))
                    .and().eq(MethodModelV3.METHOD_TYPE, new SelectArg(methodType)).query();
        } catch (SQLException e) {
            LogUtil.error(TAG, "method not read", e);
            return new ArrayList<>();
        }
    }

    /**
     * The rows whose column has the value, in the order they were stored.
     */
    private static <T> List<T> query(Class<T> clazz, String column, Object value) {
        if (value == null) {
            return new ArrayList<>();
        }
        try {
            Dao<T, Object> dao = Tables.dao(clazz);
            return dao.queryBuilder().orderByRaw("rowid").where().eq(column, new SelectArg(value)).query();
        } catch (SQLException e) {
            LogUtil.error(TAG, clazz.getSimpleName() + " not read", e);
            return new ArrayList<>();
        }
    }

    private static <T> void deleteWhere(Class<T> clazz, String column, Object value) throws SQLException {
        Dao<T, Object> dao = Tables.dao(clazz);
        DeleteBuilder<T, Object> delete = dao.deleteBuilder();
        delete.where().eq(column, new SelectArg(value));
        delete.delete();
    }
}
