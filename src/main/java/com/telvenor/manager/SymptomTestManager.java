/*
 * Caches the items of the symptom test from the server's JSON in a local table and reads them back
 * per symptom. saveTests writes or updates each item, then deletes the stored items of the same
 * symptoms that the reply no longer lists; getTests returns one symptom's items sorted by ORDER.
 * Both methods lock the single instance, so a save and a read never interleave.
 */
package com.telvenor.manager;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.telvenor.model.SymptomTestRoot;
import com.telvenor.model.symptomdata.UserSymptomTest;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The items of the old symptom test (UserSymptomTest: one statement to tick per item) in the
 * local database, per symptom, so the test also opens offline.
 */
public class SymptomTestManager {

    private static final String TAG = LogUtil.tagOf(SymptomTestManager.class);
    private static SymptomTestManager instance;

    public static synchronized SymptomTestManager getInstance() {
        if (instance == null) {
            instance = new SymptomTestManager();
        }
        return instance;
    }

    /**
     * Stores the items of the server's reply (SymptomTestRoot JSON), replacing the stored ones.
     */
    public synchronized void saveTests(String json) {
        SymptomTestRoot root = TextUtils.isEmpty(json) ? null : JacksonUtil.getInstance().readValue(json, SymptomTestRoot.class);
        // An empty string, unreadable JSON or a reply without testList leaves the table as it is.
        if (root == null || root.testList == null) {
            return;
        }
        try {
            Dao<UserSymptomTest, Integer> dao = Tables.dao(UserSymptomTest.class);
            Set<Integer> ids = new HashSet<>();
            Set<String> symptomIds = new HashSet<>();
            for (UserSymptomTest test : root.testList) {
                dao.createOrUpdate(test);
                ids.add(dao.extractId(test));
                // The symptom id is read back from the stored row, so only symptoms present in
                // this reply are pruned.
                String[] row = dao.queryBuilder().selectColumns(UserSymptomTest.SYMPTOM_ID)
                        .where().idEq(dao.extractId(test)).queryRawFirst();
                if (row != null) {
                    symptomIds.add(row[0]);
                }
            }
            // Example: symptom S has stored ids 1, 2 and 3, and the reply lists 1 and 3, so item 2
            // is deleted.
            for (String symptomId : symptomIds) {
                for (UserSymptomTest stored : getTests(symptomId)) {
                    if (!ids.contains(dao.extractId(stored))) {
                        dao.delete(stored);
                    }
                }
            }
        } catch (SQLException e) {
            // An error partway through keeps the items written before it and skips the pruning.
            LogUtil.error(TAG, "tests not stored", e);
        }
    }

    /**
     * The stored items of the symptom in their order.
     */
    public synchronized List<UserSymptomTest> getTests(String symptomId) {
        try {
            return Tables.dao(UserSymptomTest.class).queryBuilder().orderBy(UserSymptomTest.ORDER, true)
                    .where().eq(UserSymptomTest.SYMPTOM_ID, new SelectArg(symptomId)).query();
        } catch (SQLException e) {
            LogUtil.error(TAG, "tests not read", e);
            // An empty list on failure lets callers and the pruning loop iterate without a null
            // check.
            return new ArrayList<>();
        }
    }
}
