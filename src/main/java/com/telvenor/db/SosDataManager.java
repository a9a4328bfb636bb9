/*
 * Keeps one symptom's tips page in five local tables: the page, its treatments with their methods,
 * and its habits with their items. saveSos parses the server JSON, upserts the page and inserts
 * each child stamped with the page's sosName, its symptomId and a link to its parent. deleteSos
 * removes rows by name, children before their parents. getSos finds the page by name and symptom
 * id and copies its stored child collections into the lists the JSON model uses. The methods are
 * synchronized on the one shared instance, so they never interleave.
 */
package com.telvenor.db;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.TableUtils;
import com.telvenor.TelvenorApplication;
import com.telvenor.model.symptomsos.HabitItem;
import com.telvenor.model.symptomsos.SosHabit;
import com.telvenor.model.symptomsos.SosMethod;
import com.telvenor.model.symptomsos.SosModel;
import com.telvenor.model.symptomsos.SosTreatment;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The tips page of a symptom ("锦囊", SosModel: its treatments with their methods and its habits
 * with their items) in the local database, so the page also opens offline.
 */
public class SosDataManager {

    private static final String TAG = LogUtil.tagOf(SosDataManager.class);
    private static SosDataManager instance;

    /**
     * The class lock makes the null check and the assignment atomic, so concurrent first callers
     * share one instance.
     */
    public static synchronized SosDataManager getInstance() {
        if (instance == null) {
            instance = new SosDataManager();
        }
        return instance;
    }

    /**
     * Makes sure the entity's table exists before handing out the application's DAO, so a fresh
     * database needs no separate setup; any SQLException reaches the caller.
     */
    private static <T, ID> Dao<T, ID> dao(Class<T> clazz) throws SQLException {
        TelvenorApplication app = TelvenorApplication.getInstance();
        TableUtils.createTableIfNotExists(app.dbHelper.getConnectionSource(), clazz);
        return app.dbHelper.getDao(clazz);
    }

    /**
     * Stores the tips page of the server's reply (SosModel JSON) with its parts.
     */
    public synchronized void saveSos(String json) {
        SosModel sos = TextUtils.isEmpty(json) ? null : JacksonUtil.getInstance().readValue(json, SosModel.class);
        // A page without a name is dropped, since the name is what deleteSos matches rows on.
        if (sos == null || TextUtils.isEmpty(sos.sosName)) {
            return;
        }
        try {
            dao(SosModel.class).createOrUpdate(sos);
            Dao<SosTreatment, Integer> treatmentDao = dao(SosTreatment.class);
            Dao<SosMethod, Integer> methodDao = dao(SosMethod.class);
            if (sos.treatment != null) {
                for (SosTreatment treatment : sos.treatment) {
                    treatment.sosModel = sos;
                    treatment.sosName = sos.sosName;
                    treatment.symptomId = sos.symptomId;
                    // Each treatment is stored before its methods, so the parent row they link to
                    // already exists; children use create, and only the page is upserted.
                    treatmentDao.create(treatment);
                    if (treatment.list != null) {
                        for (SosMethod method : treatment.list) {
                            method.sosTreatment = treatment;
                            method.sosName = sos.sosName;
                            method.symptomId = sos.symptomId;
                            methodDao.create(method);
                        }
                    }
                }
            }
            Dao<SosHabit, Integer> habitDao = dao(SosHabit.class);
            Dao<HabitItem, Integer> itemDao = dao(HabitItem.class);
            if (sos.habit != null) {
                for (SosHabit habit : sos.habit) {
                    habit.sosModel = sos;
                    habit.sosName = sos.sosName;
                    habit.symptomId = sos.symptomId;
                    habitDao.create(habit);
                    if (habit.list != null) {
                        for (HabitItem item : habit.list) {
                            item.sosHabit = habit;
                            item.sosName = sos.sosName;
                            item.symptomId = sos.symptomId;
                            itemDao.create(item);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            // No transaction wraps the inserts: a failure stops the loops, keeps the rows written
            // so far and is only logged.
            LogUtil.error(TAG, "tips not stored", e);
        }
    }

    /**
     * Drops the stored tips page of the symptom with its parts.
     */
    public synchronized void deleteSos(String symptomId, String sosName) {
        try {
            // Children go before their parents and the page goes last; an SQLException stops at
            // the failing table and leaves the later tables, the page included, untouched.
            delete(dao(HabitItem.class), HabitItem.SOS_NAME, sosName);
            delete(dao(SosHabit.class), SosHabit.SOS_NAME, sosName);
            delete(dao(SosMethod.class), SosMethod.SOS_NAME, sosName);
            delete(dao(SosTreatment.class), SosTreatment.SOS_NAME, sosName);
            delete(dao(SosModel.class), SosModel.SOS_NAME, sosName);
        } catch (SQLException e) {
            LogUtil.error(TAG, "tips not deleted", e);
        }
    }

    private static <T, ID> void delete(Dao<T, ID> dao, String column, String sosName) throws SQLException {
        DeleteBuilder<T, ID> delete = dao.deleteBuilder();
        // SelectArg binds the name as a query parameter, so quotes or other SQL characters in it
        // are matched literally.
        delete.where().eq(column, new SelectArg(sosName));
        delete.delete();
    }

    /**
     * The stored tips page of the symptom with its treatments, methods, habits and items read into
     * its lists, or null.
     */
    public synchronized SosModel getSos(String symptomId, String sosName) {
        try {
            // queryForFirst returns one row that matches both the name and the symptom id, or null
            // when no row does.
            SosModel sos = dao(SosModel.class).queryBuilder().where()
                    .eq(SosModel.SOS_NAME, new SelectArg(sosName))
                    .and().eq(SosModel.SYMPTOM_ID, new SelectArg(symptomId)).queryForFirst();
            if (sos == null) {
                return null;
            }
            sos.treatment = new ArrayList<>();
            if (sos.sosTreatments != null) {
                for (SosTreatment treatment : sos.sosTreatments) {
                    // The stored child collections are copied into the lists the JSON model reads;
                    // a missing collection becomes an empty list, so a returned page never holds
                    // null lists.
                    treatment.list = treatment.sosMethods == null ? new ArrayList<SosMethod>()
                            : new ArrayList<>(treatment.sosMethods);
                    sos.treatment.add(treatment);
                }
            }
            sos.habit = new ArrayList<>();
            if (sos.sosHabits != null) {
                for (SosHabit habit : sos.sosHabits) {
                    habit.list = habit.sosHabitList == null ? new ArrayList<HabitItem>()
                            : new ArrayList<>(habit.sosHabitList);
                    sos.habit.add(habit);
                }
            }
            return sos;
        } catch (SQLException e) {
            LogUtil.error(TAG, "tips not read", e);
            // A read failure looks the same to the caller as no stored page.
            return null;
        }
    }
}
