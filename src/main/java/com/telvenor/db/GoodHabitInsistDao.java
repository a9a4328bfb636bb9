/*
 * Reads and writes the signed-in user's habit records through an ORMLite DAO that is created
 * lazily along with its table, and groups recommended habits by type. Queries filter by the
 * current uid, which is the empty string when nobody is signed in, so they then match only records
 * stored with an empty uid. saveInsist looks up a stored record of the same habit and user before
 * writing, so an unstored record replaces that row instead of adding a second one. SQL failures
 * are logged and turned into empty lists or null.
 */
package com.telvenor.db;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.TableUtils;
import com.telvenor.TelvenorApplication;
import com.telvenor.model.goodhabit.GoodHabitGroup;
import com.telvenor.model.goodhabit.GoodHabitInsist;
import com.telvenor.model.goodhabit.NewHabit;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The habits the signed-in user keeps up ("insists", GoodHabitInsist) in the local database, and
 * the recommended habits grouped by kind for the habit list.
 */
public class GoodHabitInsistDao {

    private static final String TAG = LogUtil.tagOf(GoodHabitInsistDao.class);
    private static GoodHabitInsistDao instance;

    private Dao<GoodHabitInsist, Integer> dao;

    public static synchronized GoodHabitInsistDao getInstance() {
        if (instance == null) {
            instance = new GoodHabitInsistDao();
        }
        return instance;
    }

    /**
     * The table and DAO are made on first use and cached; synchronized keeps two threads from
     * creating them at once.
     */
    @SuppressWarnings("unchecked")
    private synchronized Dao<GoodHabitInsist, Integer> dao() throws SQLException {
        if (dao == null) {
            TelvenorApplication app = TelvenorApplication.getInstance();
            TableUtils.createTableIfNotExists(app.dbHelper.getConnectionSource(), GoodHabitInsist.class);
            dao = app.dbHelper.getDao(GoodHabitInsist.class);
        }
        return dao;
    }

    /**
     * The habits the user has subscribed to (is_subscribe "1").
     */
    public List<GoodHabitInsist> getInsistList() {
        try {
            // SelectArg binds the uid as a query parameter instead of writing it into the SQL
            // text.
            return dao().queryBuilder().where().eq(GoodHabitInsist.UID, new SelectArg(currentUid()))
                    .and().eq(GoodHabitInsist.IS_SUBSCRIBE, "1").query();
        } catch (SQLException e) {
            LogUtil.error(TAG, "insists not read", e);
            // A failed read gives an empty list, which callers cannot tell apart from a user with
            // no subscribed habits.
            return new ArrayList<>();
        }
    }

    public List<GoodHabitInsist> getInsists() {
        return getInsistList();
    }

    /**
     * Every habit record of the user, subscribed or not.
     */
    public List<GoodHabitInsist> getAllInsists() {
        try {
            return dao().queryBuilder().where().eq(GoodHabitInsist.UID, new SelectArg(currentUid())).query();
        } catch (SQLException e) {
            LogUtil.error(TAG, "insists not read", e);
            return new ArrayList<>();
        }
    }

    /**
     * The user's record of this recommended habit, or null.
     */
    public GoodHabitInsist getInsist(NewHabit habit) {
        // Matches against the current user, not against any uid carried by the habit.
        return habit == null ? null : find(habit.habitId, currentUid());
    }

    /**
     * The stored record of the same habit and user as insist, or null.
     */
    public GoodHabitInsist findInsist(GoodHabitInsist insist) {
        if (insist == null) {
            return null;
        }
        // An insist without a uid is looked up for the current user, the same rule saveInsist
        // applies before storing.
        return find(insist.habitId, TextUtils.isEmpty(insist.uid) ? currentUid() : insist.uid);
    }

    /**
     * Stores the record (a new one is added, a stored one replaced).
     */
    public void saveInsist(GoodHabitInsist insist) {
        if (insist == null) {
            return;
        }
        try {
            // The uid is filled in on the caller's object before the lookup, so the lookup and the
            // stored row use the same user.
            if (TextUtils.isEmpty(insist.uid)) {
                insist.uid = currentUid();
            }
            // Only a record with localId 0 is matched by habit and user. Example: habit "h3" is
            // stored with localId 12 and a new object arrives with localId 0; it takes localId 12,
            // so createOrUpdate replaces row 12.
            GoodHabitInsist stored = insist.localId == 0 ? find(insist.habitId, insist.uid) : null;
            if (stored != null) {
                insist.localId = stored.localId;
            }
            dao().createOrUpdate(insist);
        } catch (SQLException e) {
            LogUtil.error(TAG, "insist not saved", e);
        }
    }

    /**
     * The recommended habits in groups of the same type, in the order the types first appear.
     */
    public List<GoodHabitGroup> getHabitGroups(List<NewHabit> habits) {
        Map<String, GoodHabitGroup> groups = new LinkedHashMap<>();
        if (habits != null) {
            for (NewHabit habit : habits) {
                // A null type is grouped under "", together with habits whose type is ""; such a
                // group keeps the first habit's type, which may be null.
                String key = habit.type == null ? "" : habit.type;
                GoodHabitGroup group = groups.get(key);
                if (group == null) {
                    group = new GoodHabitGroup();
                    // Type and typeName come from the first habit of each type; later habits of
                    // that type do not change them.
                    group.type = habit.type;
                    group.typeName = habit.typeName;
                    groups.put(key, group);
                }
                group.habits.add(habit);
            }
        }
        // The LinkedHashMap keeps first-appearance order. Example: types A, B, A give group A with
        // two habits, then group B with one.
        return new ArrayList<>(groups.values());
    }

    private GoodHabitInsist find(String habitId, String uid) {
        // An empty habit id returns null without a query.
        if (TextUtils.isEmpty(habitId)) {
            return null;
        }
        try {
            List<GoodHabitInsist> found = dao().queryBuilder().where()
                    .eq(GoodHabitInsist.HABIT_ID, new SelectArg(habitId))
                    .and().eq(GoodHabitInsist.UID, new SelectArg(uid)).query();
            // If several rows match, the first one returned is used.
            return found.isEmpty() ? null : found.get(0);
        } catch (SQLException e) {
            LogUtil.error(TAG, "insist not read", e);
            return null;
        }
    }

    private static String currentUid() {
        TelvenorApplication app = TelvenorApplication.getInstance();
        return app.currentUser == null ? "" : app.currentUser.uid;
    }
}
