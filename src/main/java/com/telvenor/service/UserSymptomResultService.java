package com.telvenor.service;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.TableUtils;
import com.telvenor.TelvenorApplication;
import com.telvenor.model.SymptomResultModelRoot;
import com.telvenor.model.symptomdata.UserHabit;
import com.telvenor.model.symptomdata.UserMethod;
import com.telvenor.model.symptomdata.UserSymptomResult;
import com.telvenor.model.symptomdata.UserSymptomResultModel;
import com.telvenor.util.FoodUrlBuilder;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;

/**
 * The results of the user's old symptom tests in the local database: the symptom type the server
 * worked out with its methods and habits (UserSymptomResultModel), and the test the user took
 * with its improvement cycle (UserSymptomResult: begun when taken, as many days as the type's plan
 * is long, with the user's rating of it at the end).
 */
public class UserSymptomResultService {

    private static final String TAG = LogUtil.tagOf(UserSymptomResultService.class);
    private static UserSymptomResultService instance;

    public static synchronized UserSymptomResultService getInstance() {
        if (instance == null) {
            instance = new UserSymptomResultService();
        }
        return instance;
    }

    private static <T, ID> Dao<T, ID> dao(Class<T> clazz) throws SQLException {
        TelvenorApplication app = TelvenorApplication.getInstance();
        TableUtils.createTableIfNotExists(app.dbHelper.getConnectionSource(), clazz);
        return app.dbHelper.getDao(clazz);
    }

    private static String currentUid() {
        TelvenorApplication app = TelvenorApplication.getInstance();
        return app.currentUser == null || app.currentUser.uid == null ? "" : app.currentUser.uid;
    }

    /**
     * The user's latest test of the symptom, or null.
     */
    public synchronized UserSymptomResult getResult(String uid, String symptomId) {
        try {
            return dao(UserSymptomResult.class).queryBuilder().orderBy("id", false).where()
                    .eq(UserSymptomResult.UID, new SelectArg(uid))
                    .and().eq(UserSymptomResult.SYMPTOM_ID, new SelectArg(symptomId)).queryForFirst();
        } catch (SQLException e) {
            LogUtil.error(TAG, "result not read", e);
            return null;
        }
    }

    /**
     * Why the symptom can't be tested again now, or null: its improvement cycle began before today
     * and still runs (a test taken today can still be taken again).
     */
    public String getBlockMessage(String symptomId) {
        String uid = currentUid();
        UserSymptomResult result = getResult(uid, symptomId);
        if (result != null && !TextUtils.isEmpty(result.symptomTypeTestDetail)
                && FoodUrlBuilder.getPlanMethodGroupIndex(symptomId, uid) > 0
                && !FoodUrlBuilder.isCycleOver(symptomId, uid)) {
            return "改善周期还没有结束，结束后再来重新测试吧";
        }
        return null;
    }

    /**
     * Stores the symptom type of the server's reply to a sent test (SymptomResultModelRoot JSON)
     * with its methods and habits for the signed-in user, replacing the one stored before; returns
     * the type's id, or null when the reply holds none.
     */
    public synchronized String parseTestResult(String json) {
        SymptomResultModelRoot root = TextUtils.isEmpty(json) ? null
                : JacksonUtil.getInstance().readValue(json, SymptomResultModelRoot.class);
        UserSymptomResultModel model = root == null ? null : root.symptomResultModels;
        if (model == null || model.symptomType == null || TextUtils.isEmpty(model.symptomId)) {
            return null;
        }
        String uid = currentUid();
        try {
            Dao<UserSymptomResultModel, Integer> modelDao = dao(UserSymptomResultModel.class);
            Dao<UserMethod, String> methodDao = dao(UserMethod.class);
            Dao<UserHabit, Integer> habitDao = dao(UserHabit.class);
            for (UserSymptomResultModel old : modelDao.queryBuilder().where()
                    .eq(UserSymptomResultModel.UID, new SelectArg(uid))
                    .and().eq(UserSymptomResultModel.SYMPTOM_ID, new SelectArg(model.symptomId)).query()) {
                deleteChildren(methodDao, old);
                deleteChildren(habitDao, old);
                modelDao.delete(old);
            }
            model.uid = uid;
            modelDao.create(model);
            if (model.methodList != null) {
                for (UserMethod method : model.methodList) {
                    method.uid = uid;
                    method.symptomId = model.symptomId;
                    method.id = uid + "_" + model.symptomId + "_" + method.methodId + "_" + method.day;
                    method.userSymptomResultModel = model;
                    methodDao.createOrUpdate(method);
                }
            }
            if (model.habitsList != null) {
                for (UserHabit habit : model.habitsList) {
                    habit.uid = uid;
                    habit.symptomId = model.symptomId;
                    habit.userSymptomResultModel = model;
                    habitDao.createOrUpdate(habit);
                }
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "result not stored", e);
            return null;
        }
        return model.symptomType.symptomTypeId;
    }

    private static <T, ID> void deleteChildren(Dao<T, ID> dao, UserSymptomResultModel model) throws SQLException {
        DeleteBuilder<T, ID> delete = dao.deleteBuilder();
        delete.where().eq("userSymptomResultModel_id", new SelectArg(model.id));
        delete.delete();
    }

    /**
     * Stores the test the user took now with its detail (the items ticked): its improvement cycle
     * begins today and lasts as many days as the type's plan.
     */
    public synchronized void saveTestResult(String uid, String symptomId, String symptomName, Context context,
                                            String typeId, String testDetail) {
        UserSymptomResult result = new UserSymptomResult();
        result.uid = uid;
        result.symptomId = symptomId;
        result.symptomName = symptomName;
        result.symptomTypeId = typeId;
        result.symptomTypeTestDetail = testDetail;
        result.beginTime = String.valueOf(System.currentTimeMillis() / 1000);
        result.endTime = "0";
        UserSymptomResultModel model = FoodUrlBuilder.buildSymptomResultModel(symptomId, uid);
        if (model != null && model.symptomType != null && model.symptomType.symptomTypePlanLength != null
                && model.symptomType.symptomTypePlanLength.trim().matches("\\d+")) {
            result.durationDays = Integer.parseInt(model.symptomType.symptomTypePlanLength.trim());
        }
        result.haslocalchange = 1;
        try {
            dao(UserSymptomResult.class).create(result);
        } catch (SQLException e) {
            LogUtil.error(TAG, "test not stored", e);
        }
    }

    /**
     * Keeps the user's rating (stars, "" for none) and review of the cycle of the symptom.
     */
    public synchronized void saveEvaluation(String uid, String symptomId, String typeId, String rating, String review) {
        UserSymptomResult result = getResult(uid, symptomId);
        if (result == null) {
            return;
        }
        result.symptomTypeId = typeId;
        result.rating = rating;
        result.review = review;
        result.haslocalchange = 1;
        try {
            dao(UserSymptomResult.class).update(result);
        } catch (SQLException e) {
            LogUtil.error(TAG, "rating not stored", e);
        }
    }
}
