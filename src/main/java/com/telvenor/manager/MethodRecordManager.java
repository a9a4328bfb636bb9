package com.telvenor.manager;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.telvenor.model.plan.SymptomMethod;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Check-ins of the methods of the old improvement plans: a method of a plan (SymptomMethod) is done
 * once its dotime holds the time it was done (epoch seconds); "0" means not done yet. A check-in
 * waiting for upload is flagged has_local_change 1.
 */
public class MethodRecordManager {

    private static final String TAG = LogUtil.tagOf(MethodRecordManager.class);
    private static MethodRecordManager instance;

    public static synchronized MethodRecordManager getInstance() {
        if (instance == null) {
            instance = new MethodRecordManager();
        }
        return instance;
    }

    /**
     * Records that the method was done at doTime (epoch seconds), flagged for upload.
     */
    public void recordMethod(Context context, SymptomMethod method, String doTime) {
        if (method == null || TextUtils.isEmpty(method.turnningMethodId)) {
            return;
        }
        PlanManager.update(SymptomMethod.class, SymptomMethod.TURNNING_METHOD_ID, method.turnningMethodId,
                SymptomMethod.DOTIME, doTime, SymptomMethod.HAS_LOCAL_CHANGE, 1);
    }

    public void saveDoTime(Context context, SymptomMethod method, String doTime) {
        recordMethod(context, method, doTime);
    }

    /**
     * Flags the method's check-in as waiting for upload (1) or uploaded (0).
     */
    public void updateMethodStatus(SymptomMethod method, int hasLocalChange) {
        if (method == null) {
            return;
        }
        method.hasLocalChange = hasLocalChange;
        PlanManager.update(SymptomMethod.class, SymptomMethod.TURNNING_METHOD_ID, method.turnningMethodId,
                SymptomMethod.HAS_LOCAL_CHANGE, hasLocalChange);
    }

    public void updateStatus(SymptomMethod method, int hasLocalChange) {
        updateMethodStatus(method, hasLocalChange);
    }

    /**
     * The methods of the plan that have been done, in the order they were done.
     */
    public List<SymptomMethod> getMethodsByPlanId(String planId) {
        List<SymptomMethod> done = new ArrayList<>();
        if (TextUtils.isEmpty(planId)) {
            return done;
        }
        try {
            Dao<SymptomMethod, String> dao = Tables.dao(SymptomMethod.class);
            for (SymptomMethod method : dao.queryBuilder().where()
                    .eq(SymptomMethod.PLAN_ID, new SelectArg(planId)).query()) {
                if (Tables.parseLong(method.dotime) > 0) {
                    done.add(method);
                }
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "methods not read", e);
        }
        Collections.sort(done, new Comparator<SymptomMethod>() {
            @Override
            public int compare(SymptomMethod lhs, SymptomMethod rhs) {
                long left = Tables.parseLong(lhs.dotime);
                long right = Tables.parseLong(rhs.dotime);
                return left < right ? -1 : (left == right ? 0 : 1);
            }
        });
        return done;
    }

    /**
     * How many methods of the plan have been done.
     */
    public int countCompleted(String planId) {
        return getMethodsByPlanId(planId).size();
    }

    public int getFinishedCount(String planId) {
        return countCompleted(planId);
    }
}
