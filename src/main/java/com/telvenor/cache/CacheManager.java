/*
 * Stores and reads cached strings in one database table through an ORMLite DAO for CacheBean,
 * finding each row by a key string plus a uid string. One lazily created instance holds the DAO.
 * save writes a row stamped with the current time, load returns the stored data or an empty
 * string, and clearAll removes every row. SQL errors are logged or printed, never thrown.
 */
package com.telvenor.cache;

import android.text.TextUtils;

import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.CacheBean;
import com.telvenor.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class CacheManager {

    private static final String TAG = LogUtil.tagOf(CacheManager.class);
    TelvenorApplication application;

    Dao<CacheBean, String> dao;

    static CacheManager instance;

    private CacheManager() {
        application = TelvenorApplication.getInstance();
        try {
            dao = application.getDatabaseHelper().getDao(CacheBean.class);
        } catch (SQLException e) {
            LogUtil.debug(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Synchronizing on the class means concurrent first calls create only one instance.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void clearAll() {
        try {
            // A delete builder with no where clause deletes every row in the table, for all keys
            // and uids.
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            LogUtil.debug(TAG, e.getLocalizedMessage());
        }
    }

    public void save(String key, String data, String uid) {
        CacheBean cacheBean = new CacheBean();
        cacheBean.setKey(key);
        cacheBean.setData(data);
        cacheBean.setUid(uid);
        // The time is stored as the decimal string of the epoch milliseconds at save time.
        cacheBean.setTime(String.valueOf(System.currentTimeMillis()));
        try {
            // createOrUpdate updates the row with the bean's id if one exists and inserts it
            // otherwise.
            dao.createOrUpdate(cacheBean);
        } catch (SQLException e) {
            LogUtil.debug(TAG, e.getLocalizedMessage());
        }
    }

    public String load(String key, String uid) {
        QueryBuilder<CacheBean, String> queryBuilder = dao.queryBuilder();
        try {
            CacheBean bean = queryBuilder.where().eq("key", key).and().eq("uid", uid)
                    .queryForFirst();
            if (bean != null && !TextUtils.isEmpty(bean.getData())) {
                return bean.getData();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Reached when no row matches, when the row's data is null or empty, or when the query
        // throws, so callers get "" rather than null.
        return "";
    }
}
