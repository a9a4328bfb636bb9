/*
 * Stores push tokens in the database through one shared ORMLite DAO keyed by a string id, and
 * reads back the token saved for the application's current user.
 */
package com.telvenor.dao;

import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.push.PushToken;
import com.telvenor.util.LogUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class PushTokenDao {
    private static final String TAG = LogUtil.tagOf(PushTokenDao.class);
    TelvenorApplication application;
    Dao<PushToken, String> dao;

    static PushTokenDao instance;

    public PushTokenDao() {
        application = TelvenorApplication.getInstance();
        try {
            dao = application.getDatabaseHelper().getDao(PushToken.class);
        } catch (SQLException e) {
            LogUtil.debug(TAG, e.getLocalizedMessage());
        }
    }

    public static synchronized PushTokenDao getInstance() {
        if (instance == null) {
            instance = new PushTokenDao();
        }
        return instance;
    }

    /**
     * createOrUpdate inserts a new row or replaces the one with the same id; a null token is
     * ignored.
     */
    public void saveOrUpdate(PushToken token) {
        if (token != null) {
            try {
                dao.createOrUpdate(token);
            } catch (SQLException e) {
                LogUtil.debug(TAG, e.getLocalizedMessage());
            }
        }
    }

    public PushToken getCurrentToken() {
        try {
            // Any exception, including one raised while fetching the current user's uid, is caught
            // below and gives a null result; only the first row whose uid matches is returned.
            return dao.queryBuilder().where().eq("uid", application.getCurrentUser().getUid()).queryForFirst();
        } catch (Exception e) {
            LogUtil.debug(TAG, e.getLocalizedMessage());
        }
        return null;
    }
}
