package com.telvenor.util;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.TableUtils;
import com.j256.ormlite.support.ConnectionSource;
import com.telvenor.TelvenorApplication;
import com.telvenor.data.ApiClient;
import com.telvenor.manager.PlanManager;
import com.telvenor.model.plan.SymptomPlan;
import com.telvenor.model.symptomdata.UserHabit;
import com.telvenor.model.symptomdata.UserMethod;
import com.telvenor.model.symptomdata.UserSymptomResult;
import com.telvenor.model.symptomdata.UserSymptomResultModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.HttpUrl;

/**
 * What the symptom pages of the old stack read about the user's symptom: the page of the foods
 * that suit it, the result of its test as stored (type, methods, habits) and where the user is in
 * its improvement cycle (begun at the result's begin time, as long as its duration in days).
 */
public class FoodUrlBuilder {

    private static final String TAG = LogUtil.tagOf(FoodUrlBuilder.class);

    /**
     * The page of foods for the symptom: the eat page the user's running plan names, else the
     * server's page for the symptom and user.
     */
    public static String build(TelvenorApplication application, String symptomId) {
        SymptomPlan plan = PlanManager.getInstance().findBySymptomId(symptomId);
        if (plan != null && plan.planPageEat != null && plan.planPageEat.startsWith("http")) {
            return plan.planPageEat;
        }
        HttpUrl.Builder url = HttpUrl.parse(ApiClient.BASE_URL + "legacy/getSymptomFoodUrl").newBuilder();
        url.addQueryParameter("symptom_id", symptomId == null ? "" : symptomId);
        if (application != null && application.currentUser != null && application.currentUser.uid != null) {
            url.addQueryParameter("uid", application.currentUser.uid);
        }
        return url.build().toString();
    }

    /**
     * The stored result of the user's test of the symptom with its methods and habits, or null.
     */
    public static UserSymptomResultModel buildSymptomResultModel(String symptomId, String uid) {
        try {
            ConnectionSource source = TelvenorApplication.getInstance().dbHelper.getConnectionSource();
            TableUtils.createTableIfNotExists(source, UserMethod.class);
            TableUtils.createTableIfNotExists(source, UserHabit.class);
            Dao<UserSymptomResultModel, Integer> dao = dao(UserSymptomResultModel.class);
            UserSymptomResultModel model = dao.queryBuilder().orderBy("id", false).where()
                    .eq(UserSymptomResultModel.UID, new SelectArg(uid))
                    .and().eq(UserSymptomResultModel.SYMPTOM_ID, new SelectArg(symptomId)).queryForFirst();
            if (model != null) {
                model.methodList = model.userMethodDatas == null ? new ArrayList<UserMethod>()
                        : new ArrayList<>(model.userMethodDatas);
                model.habitsList = model.userHabitDatas == null ? new ArrayList<UserHabit>()
                        : new ArrayList<>(model.userHabitDatas);
            }
            return model;
        } catch (SQLException e) {
            LogUtil.error(TAG, "symptom result not read", e);
            return null;
        }
    }

    /**
     * Whether the improvement cycle of the user's symptom has run its days.
     */
    public static boolean isCycleOver(String symptomId, String uid) {
        int[] cycle = cycle(symptomId, uid);
        return cycle != null && cycle[0] >= cycle[1];
    }

    /**
     * The day of the improvement cycle today, from 0 (the first day, also before it begins) to
     * its last day; the result page opens the plan-method group of that day.
     */
    public static int getPlanMethodGroupIndex(String symptomId, String uid) {
        int[] cycle = cycle(symptomId, uid);
        return cycle == null ? 0 : Math.max(0, Math.min(cycle[0], cycle[1] - 1));
    }

    /**
     * Days passed since the cycle began and its days; null without a begun cycle of known length.
     */
    private static int[] cycle(String symptomId, String uid) {
        try {
            Dao<UserSymptomResult, Integer> dao = dao(UserSymptomResult.class);
            UserSymptomResult result = dao.queryBuilder().orderBy("id", false).where()
                    .eq(UserSymptomResult.UID, new SelectArg(uid))
                    .and().eq(UserSymptomResult.SYMPTOM_ID, new SelectArg(symptomId)).queryForFirst();
            if (result == null) {
                return null;
            }
            long begin = DateUtil.toMillis(result.beginTime);
            int days = result.durationDays;
            if (days <= 0) {
                UserSymptomResultModel model = buildSymptomResultModel(symptomId, uid);
                if (model != null && model.symptomType != null && model.symptomType.symptomTypePlanLength != null) {
                    try {
                        days = Integer.parseInt(model.symptomType.symptomTypePlanLength.trim());
                    } catch (NumberFormatException e) {
                        days = 0;
                    }
                }
            }
            if (begin <= 0 || days <= 0) {
                return null;
            }
            int passed = begin > System.currentTimeMillis() ? 0
                    : (int) DateUtil.daysBetween(new Date(begin), new Date());
            return new int[]{passed, days};
        } catch (SQLException e) {
            LogUtil.error(TAG, "symptom result not read", e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T, ID> Dao<T, ID> dao(Class<T> clazz) throws SQLException {
        ConnectionSource source = TelvenorApplication.getInstance().dbHelper.getConnectionSource();
        TableUtils.createTableIfNotExists(source, clazz);
        return TelvenorApplication.getInstance().dbHelper.getDao(clazz);
    }
}
