/*
 * Stores a symptom paper parsed from a server reply as rows in four tables (paper, groups,
 * questions, choices), with each child tagged with its parent and the paper's symptomId. It reads
 * them back into the paper's nested lists with the groups sorted, deletes them by symptomId from
 * the children up, and turns ticked question ids into display tags. Every method that reaches the
 * database is synchronized on the single shared instance, so a read never interleaves with a write
 * made through this manager. Database errors are logged rather than thrown.
 */
package com.telvenor.manager;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.telvenor.model.SymptomTestPaperRoot;
import com.telvenor.model.symptomdata.SymptomTestChoices;
import com.telvenor.model.symptomdata.SymptomTestGroups;
import com.telvenor.model.symptomdata.SymptomTestPaper;
import com.telvenor.model.symptomdata.SymptomTestQuestions;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The symptom test papers (SymptomTestPaper: its question groups, their questions and the
 * questions' choices) in the local database, so a test can be taken offline with the paper last
 * loaded, and the short tags of the questions a user ticked, which the waiting pages show.
 */
public class SymptomDataManager {

    private static final String TAG = LogUtil.tagOf(SymptomDataManager.class);
    private static SymptomDataManager instance;

    public static synchronized SymptomDataManager getInstance() {
        if (instance == null) {
            instance = new SymptomDataManager();
        }
        return instance;
    }

    /**
     * Stores the paper of the server's reply (SymptomTestPaperRoot JSON) with its groups,
     * questions and choices.
     */
    public synchronized void savePaper(String json) {
        SymptomTestPaperRoot root = TextUtils.isEmpty(json) ? null
                : JacksonUtil.getInstance().readValue(json, SymptomTestPaperRoot.class);
        // Without a symptomId the paper could never be read or deleted again, since both getPaper
        // and deletePaper key on it.
        if (root == null || root.paper == null || TextUtils.isEmpty(root.paper.symptomId)) {
            return;
        }
        SymptomTestPaper paper = root.paper;
        try {
            // Groups and choices go in with create rather than createOrUpdate, and saveSymptomId
            // clears the symptom's earlier rows before a paper is stored again.
            Tables.dao(SymptomTestPaper.class).createOrUpdate(paper);
            Dao<SymptomTestGroups, Integer> groupDao = Tables.dao(SymptomTestGroups.class);
            Dao<SymptomTestQuestions, String> questionDao = Tables.dao(SymptomTestQuestions.class);
            Dao<SymptomTestChoices, Integer> choiceDao = Tables.dao(SymptomTestChoices.class);
            // A paper without groups is still stored, but only as its own row.
            if (paper.groups == null) {
                return;
            }
            for (SymptomTestGroups group : paper.groups) {
                // The parent link is what getPaper later reads back through groupsDatas, and
                // symptomId is the column deletePaper removes by. Questions and choices get the
                // same two values below.
                group.symptomTestPaper = paper;
                group.symptomId = paper.symptomId;
                groupDao.create(group);
                if (group.questions == null) {
                    continue;
                }
                for (SymptomTestQuestions question : group.questions) {
                    question.symptomTestGroups = group;
                    question.symptomId = paper.symptomId;
                    questionDao.createOrUpdate(question);
                    if (question.choices == null) {
                        continue;
                    }
                    for (SymptomTestChoices choice : question.choices) {
                        choice.symptomTestQuestions = question;
                        choice.symptomId = paper.symptomId;
                        choiceDao.create(choice);
                    }
                }
            }
        } catch (SQLException e) {
            // Nothing here runs in a transaction, so rows written before a failure stay stored.
            LogUtil.error(TAG, "paper not stored", e);
        }
    }

    public void savePaperJson(String json) {
        savePaper(json);
    }

    /**
     * Drops the stored paper of the symptom with its groups, questions and choices.
     */
    public synchronized void deletePaper(String symptomId) {
        if (symptomId == null) {
            return;
        }
        try {
            // Children are removed before their parents, so at no step is a stored row left
            // pointing at a deleted one. The first failure skips the remaining deletes.
            deleteBySymptom(Tables.dao(SymptomTestChoices.class), SymptomTestChoices.SYMPTOM_ID, symptomId);
            deleteBySymptom(Tables.dao(SymptomTestQuestions.class), SymptomTestQuestions.SYMPTOM_ID, symptomId);
            deleteBySymptom(Tables.dao(SymptomTestGroups.class), SymptomTestGroups.SYMPTOM_ID, symptomId);
            Tables.dao(SymptomTestPaper.class).deleteById(symptomId);
        } catch (SQLException e) {
            LogUtil.error(TAG, "paper not deleted", e);
        }
    }

    public void removePaper(String symptomId) {
        deletePaper(symptomId);
    }

    /**
     * The paper of the symptom is about to be stored again: the one stored before goes.
     */
    public void saveSymptomId(String symptomId) {
        deletePaper(symptomId);
    }

    private static <T, ID> void deleteBySymptom(Dao<T, ID> dao, String column, String symptomId) throws SQLException {
        DeleteBuilder<T, ID> delete = dao.deleteBuilder();
        // Removes every row of the table whose symptom column matches, across all parents.
        delete.where().eq(column, new SelectArg(symptomId));
        delete.delete();
    }

    /**
     * The stored paper of the symptom with its groups (in their order), questions and choices
     * read into its lists, or null.
     */
    public synchronized SymptomTestPaper getPaper(String symptomId) {
        if (symptomId == null) {
            return null;
        }
        try {
            SymptomTestPaper paper = Tables.dao(SymptomTestPaper.class).queryForId(symptomId);
            if (paper == null) {
                return null;
            }
            // The stored collections are copied into plain lists, and a missing collection becomes
            // an empty list, so callers can iterate without null checks.
            paper.groups = list(paper.groupsDatas);
            Collections.sort(paper.groups, new Comparator<SymptomTestGroups>() {
                @Override
                public int compare(SymptomTestGroups a, SymptomTestGroups b) {
                    // orderBy values are compared through Tables.parseInt, and equal values fall
                    // back to the id. For example, orderBy values of 2 and 10 give -8, so the
                    // group with 2 comes first.
                    int order = Tables.parseInt(a.orderBy) - Tables.parseInt(b.orderBy);
                    return order != 0 ? order : a.id - b.id;
                }
            });
            for (SymptomTestGroups group : paper.groups) {
                // Questions and choices keep the order their stored collections give and are not
                // sorted.
                group.questions = list(group.questionsDatas);
                for (SymptomTestQuestions question : group.questions) {
                    question.choices = list(question.choicesDatas);
                }
            }
            return paper;
        } catch (SQLException e) {
            LogUtil.error(TAG, "paper not read", e);
            return null;
        }
    }

    public SymptomTestPaper getTestPaper(String symptomId) {
        return getPaper(symptomId);
    }

    private static <T> List<T> list(Collection<T> rows) {
        return rows == null ? new ArrayList<T>() : new ArrayList<>(rows);
    }

    /**
     * The short tags (else the titles) of the stored questions answered with a choice other than
     * "0", in the order of the questions.
     */
    public synchronized List<String> getKeyResult(Map<String, String> answers) {
        List<String> ids = new ArrayList<>();
        if (answers != null) {
            for (Map.Entry<String, String> answer : answers.entrySet()) {
                // For example, answers {q1="2", q2="0", q3=""} keep only q1.
                if (!TextUtils.isEmpty(answer.getValue()) && !"0".equals(answer.getValue())) {
                    ids.add(answer.getKey());
                }
            }
        }
        // The tags come back in the query's question id order rather than the map's order, and ids
        // with no stored question add nothing.
        return getResultsByIds(ids);
    }

    public List<String> buildResult(Map<String, String> answers) {
        return getKeyResult(answers);
    }

    public List<String> getResults(Map<String, String> answers) {
        return getKeyResult(answers);
    }

    /**
     * The short tags (else the titles) of the stored questions of these ids.
     */
    public synchronized List<String> getResultsByIds(List<String> questionIds) {
        List<String> tags = new ArrayList<>();
        // An empty id list returns at once and never builds an IN clause without values.
        if (questionIds == null || questionIds.isEmpty()) {
            return tags;
        }
        // Each id is bound as its own argument rather than written into the SQL text.
        List<SelectArg> args = new ArrayList<>();
        for (String id : questionIds) {
            args.add(new SelectArg(id));
        }
        try {
            List<SymptomTestQuestions> questions = Tables.dao(SymptomTestQuestions.class).queryBuilder()
                    .orderBy(SymptomTestQuestions.QUESTION_ID, true).where()
                    .in(SymptomTestQuestions.QUESTION_ID, args).query();
            for (SymptomTestQuestions question : questions) {
                // A question without a short tag shows its title instead.
                tags.add(TextUtils.isEmpty(question.shortTag) ? question.title : question.shortTag);
            }
        } catch (SQLException e) {
            // A failed query leaves the list empty.
            LogUtil.error(TAG, "questions not read", e);
        }
        return tags;
    }
}
