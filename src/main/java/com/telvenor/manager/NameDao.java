package com.telvenor.manager;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.telvenor.Constant;
import com.telvenor.TelvenorApplication;
import com.telvenor.model.User_Relation;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * Names and records of the signed-in user's family members (relations, status "1") in the local
 * database.
 */
public class NameDao {

    private static final String TAG = LogUtil.tagOf(NameDao.class);
    private static NameDao instance;

    public static synchronized NameDao getInstance() {
        if (instance == null) {
            instance = new NameDao();
        }
        return instance;
    }

    /**
     * How many family members have this name; -1 when none has.
     */
    public long countByName(String name) {
        List<User_Relation> found = findByName(name);
        return found.isEmpty() ? -1 : found.size();
    }

    /**
     * The id of a family member with this name (0 when it is not a number); -1 when none has.
     */
    public int findIdByName(String name) {
        List<User_Relation> found = findByName(name);
        if (found.isEmpty()) {
            return -1;
        }
        try {
            return Integer.parseInt(found.get(0).rid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Stores a family member marked for upload: a new one (rid empty) gets the next free id, the
     * signed-in user as owner, status "1", no constitution ("N") and the time added; an existing
     * one (rid given) is updated.
     */
    public void saveRelation(User_Relation relation, String rid) {
        TelvenorApplication app = TelvenorApplication.getInstance();
        Dao<User_Relation, String> dao = app.relationDao;
        relation.has_local_change = "1";
        try {
            if (TextUtils.isEmpty(rid)) {
                relation.rid = String.valueOf(nextRid(dao));
                if (app.currentUser != null) {
                    relation.uid = app.currentUser.uid;
                }
                relation.tizhi = "N";
                relation.status = "1";
                relation.addtime = Constant.dateFormat01.format(new Date());
                dao.create(relation);
            } else {
                relation.rid = rid;
                dao.createOrUpdate(relation);
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "relation not saved", e);
        }
    }

    private List<User_Relation> findByName(String name) {
        TelvenorApplication app = TelvenorApplication.getInstance();
        try {
            // Values go in as query arguments.
            if (app.currentUser == null) {
                return app.relationDao.queryBuilder().where()
                        .eq("name", new SelectArg(name)).and().eq("status", "1").query();
            }
            return app.relationDao.queryBuilder().where()
                    .eq("name", new SelectArg(name)).and().eq("status", "1")
                    .and().eq("uid", new SelectArg(app.currentUser.uid)).query();
        } catch (SQLException e) {
            LogUtil.error(TAG, "relations not read", e);
            return java.util.Collections.emptyList();
        }
    }

    /**
     * One more than the largest numeric relation id stored (1 for the first).
     */
    private static int nextRid(Dao<User_Relation, String> dao) throws SQLException {
        int max = 0;
        for (User_Relation relation : dao.queryForAll()) {
            try {
                max = Math.max(max, Integer.parseInt(relation.rid));
            } catch (NumberFormatException e) {
                // ids given by the server need not be numbers
            }
        }
        return max + 1;
    }
}
