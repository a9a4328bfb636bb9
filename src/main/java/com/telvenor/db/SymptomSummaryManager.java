/*
 * Stores, clears and reads the question-and-answer rows of a result page, all keyed by a
 * harassment_id column and reached through the DAO that SmallSymptomIntroduceManager.dao supplies.
 * Every method is synchronized on the single shared instance.
 */
package com.telvenor.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.telvenor.model.symptomdata.SmallSymptomProblem;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The questions and answers of a small trouble's result page (SmallSymptomProblem) in the local
 * database.
 */
public class SymptomSummaryManager {

    private static final String TAG = LogUtil.tagOf(SymptomSummaryManager.class);
    private static SymptomSummaryManager instance;

    public static synchronized SymptomSummaryManager getInstance() {
        if (instance == null) {
            instance = new SymptomSummaryManager();
        }
        return instance;
    }

    /**
     * Each problem is stamped with the id and upserted on its own key. A null list throws
     * NullPointerException, which is not caught, and an SQLException ends the loop with the
     * earlier rows kept.
     */
    public synchronized void saveSummaries(String harassmentId, List<SmallSymptomProblem> problems) {
        try {
            Dao<SmallSymptomProblem, String> dao = SmallSymptomIntroduceManager.dao(SmallSymptomProblem.class);
            for (SmallSymptomProblem problem : problems) {
                problem.harassmentId = harassmentId;
                dao.createOrUpdate(problem);
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "questions not stored", e);
        }
    }

    public synchronized void deleteSummaries(String harassmentId) {
        try {
            DeleteBuilder<SmallSymptomProblem, String> delete = SmallSymptomIntroduceManager.<SmallSymptomProblem, String>dao(SmallSymptomProblem.class).deleteBuilder();
            // Removes every row whose harassment_id equals the argument, which is bound through
            // SelectArg rather than pasted into the SQL.
            delete.where().eq("harassment_id", new SelectArg(harassmentId));
            delete.delete();
        } catch (SQLException e) {
            LogUtil.error(TAG, "questions not deleted", e);
        }
    }

    public synchronized List<SmallSymptomProblem> getSummaries(String harassmentId) {
        try {
            // Rows come back in ascending ID order; a failure is logged and returns an empty list,
            // the same result as no rows.
            return SmallSymptomIntroduceManager.dao(SmallSymptomProblem.class).queryBuilder().orderBy(SmallSymptomProblem.ID, true)
                    .where().eq("harassment_id", new SelectArg(harassmentId)).query();
        } catch (SQLException e) {
            LogUtil.error(TAG, "questions not read", e);
            return new ArrayList<>();
        }
    }
}
