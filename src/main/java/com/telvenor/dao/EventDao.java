/*
 * Keeps EventBean rows in the database through one shared ORMLite DAO. Events are inserted one at
 * a time, read back together as a JSON array of their data strings, and cleared in bulk. Every
 * database error is logged and swallowed, so callers see null results or no effect rather than
 * exceptions.
 */
package com.telvenor.dao;

import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.event.EventBean;
import com.telvenor.util.LogUtil;
import com.telvenor.util.JsonUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class EventDao {
    private static final String TAG = LogUtil.tagOf(EventDao.class);
    TelvenorApplication application;
    /**
     * Set once in the constructor; if the helper throws, the error is only logged and this stays
     * null.
     */
    Dao<EventBean, Integer> dao;

    static EventDao instance;

    private EventDao() {
        application = TelvenorApplication.getInstance();
        try {
            dao = application.getDatabaseHelper().getDao(EventBean.class);
        } catch (SQLException e) {
            LogUtil.debug(TAG, e.getLocalizedMessage());
        }
    }

    public static synchronized EventDao getInstance() {
        if (instance == null) {
            instance = new EventDao();
        }
        return instance;
    }

    public void insert(EventBean eventBean) {
        if (eventBean != null) {
            try {
                dao.create(eventBean);
            } catch (SQLException e) {
                LogUtil.debug(TAG, e.getLocalizedMessage());
            }
        }
    }

    public void deleteAll() {
        try {
            // A delete builder with no where clause removes every EventBean row.
            DeleteBuilder<EventBean, Integer> builder = dao.deleteBuilder();
            builder.delete();
        } catch (SQLException e) {
            LogUtil.debug(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Builds a JSON array that holds each stored event's data string in query order. Returns null
     * when there are no rows or loadAll failed, so callers must check for null rather than expect
     * an empty array.
     */
    public String getDataJson() {
        List<EventBean> list = loadAll();
        if (list != null && list.size() > 0) {
            String[] dataArray = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                EventBean bean = list.get(i);
                dataArray[i] = bean.getData();
            }
            return JsonUtils.toJson(dataArray);
        } else {
            return null;
        }
    }

    /**
     * Returns null, not an empty list, when the query throws.
     */
    public List<EventBean> loadAll() {
        QueryBuilder<EventBean, Integer> builder = dao.queryBuilder();
        try {
            List<EventBean> list = builder.query();
            return list;
        } catch (SQLException e) {
            LogUtil.debug(TAG, e.getLocalizedMessage());
        }
        return null;
    }

}
