/*
 * Stores and reads the parts of a trouble's result page through ORMLite, fetching a DAO on each
 * call and creating the table if it is missing. On save, the questions and answers are handed to
 * SymptomSummaryManager, and on read they are attached again, keyed by harassment id. The public
 * methods are synchronized on the single instance, so a save, a delete and a read do not
 * interleave. SQL failures are logged, and reads then return an empty list.
 */
package com.telvenor.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.TableUtils;
import com.telvenor.TelvenorApplication;
import com.telvenor.model.symptomdata.SmallSymptomIntroduceModel;
import com.telvenor.model.symptomdata.SmallSymptomProblem;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The parts of a small trouble's result page (SmallSymptomIntroduceModel: a text, or questions
 * and answers kept by SymptomSummaryManager) in the local database, in their queue order.
 */
public class SmallSymptomIntroduceManager {

    private static final String TAG = LogUtil.tagOf(SmallSymptomIntroduceManager.class);
    /** type_id of the part made of questions and answers. */
    public static final int TYPE_QA = 2;
    private static SmallSymptomIntroduceManager instance;

    public static synchronized SmallSymptomIntroduceManager getInstance() {
        if (instance == null) {
            instance = new SmallSymptomIntroduceManager();
        }
        return instance;
    }

    /**
     * The table check runs on every call, before the DAO lookup. The ID type is chosen by the
     * caller and must match the model's id field.
     */
    static <T, ID> Dao<T, ID> dao(Class<T> clazz) throws SQLException {
        TelvenorApplication app = TelvenorApplication.getInstance();
        TableUtils.createTableIfNotExists(app.dbHelper.getConnectionSource(), clazz);
        return app.dbHelper.getDao(clazz);
    }

    /**
     * Stores the parts with their questions and answers.
     */
    public synchronized void saveIntroduces(List<SmallSymptomIntroduceModel> introduces) {
        try {
            Dao<SmallSymptomIntroduceModel, String> dao = dao(SmallSymptomIntroduceModel.class);
            for (SmallSymptomIntroduceModel introduce : introduces) {
                dao.createOrUpdate(introduce);
                // Only parts that carry problems pass them on. They are saved under the part's
                // harassment id, so they belong to the trouble rather than to one part.
                if (introduce.problems != null) {
                    SymptomSummaryManager.getInstance().saveSummaries(introduce.harassmentId, introduce.problems);
                }
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "introduces not stored", e);
        }
    }

    public synchronized void deleteIntroduces(String harassmentId) {
        try {
            // Removes the parts only; the questions and answers held by SymptomSummaryManager are
            // left as they are.
            DeleteBuilder<SmallSymptomIntroduceModel, String> delete = SmallSymptomIntroduceManager.<SmallSymptomIntroduceModel, String>dao(SmallSymptomIntroduceModel.class).deleteBuilder();
            delete.where().eq(SmallSymptomIntroduceModel.HARASSMENT_ID, new SelectArg(harassmentId));
            delete.delete();
        } catch (SQLException e) {
            LogUtil.error(TAG, "introduces not deleted", e);
        }
    }

    /**
     * The stored parts of the trouble in their queue order, the question parts with their
     * questions and answers.
     */
    public synchronized List<SmallSymptomIntroduceModel> getIntroduces(String harassmentId) {
        try {
            // Parts come back in ascending queue order.
            List<SmallSymptomIntroduceModel> introduces = dao(SmallSymptomIntroduceModel.class).queryBuilder()
                    .orderBy(SmallSymptomIntroduceModel.QUEUE, true)
                    .where().eq(SmallSymptomIntroduceModel.HARASSMENT_ID, new SelectArg(harassmentId)).query();
            List<SmallSymptomProblem> problems = SymptomSummaryManager.getInstance().getSummaries(harassmentId);
            for (SmallSymptomIntroduceModel introduce : introduces) {
                // Every part gets a fresh empty list, so problems is never null for callers, even
                // on text parts or when there are no questions.
                introduce.problems = new ArrayList<>();
            }
            if (!introduces.isEmpty() && !problems.isEmpty()) {
                // the questions and answers belong to the trouble's question part
                for (SmallSymptomIntroduceModel introduce : introduces) {
                    // All of the trouble's questions go into the first part of type 2 in queue
                    // order. Example: parts at queue 1 (text), 2 (QA) and 3 (QA) give them only to
                    // the part at queue 2.
                    if (introduce.typeId == TYPE_QA) {
                        introduce.problems.addAll(problems);
                        break;
                    }
                }
            }
            return introduces;
        } catch (SQLException e) {
            LogUtil.error(TAG, "introduces not read", e);
            // A failed read gives an empty list, the same result as a trouble with no stored
            // parts.
            return new ArrayList<>();
        }
    }
}
