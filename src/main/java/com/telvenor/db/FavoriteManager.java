/*
 * Reads and writes the signed-in user's favorite-food rows through an ORMLite DAO fetched from the
 * application's database helper on every call. Rows are keyed by the user's uid, the literal
 * "foods" and the food id. Read failures are logged and reported as false, and save failures are
 * only logged.
 */
package com.telvenor.db;

import com.telvenor.TelvenorApplication;
import com.telvenor.model.Favorites;
import com.telvenor.util.LogUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * The current user's saved foods, kept in the FAVORITES table until uploaded.
 */
public class FavoriteManager {
    private static final String TAG = LogUtil.makeLogTag(FavoriteManager.class);
    private static FavoriteManager instance;

    public static synchronized FavoriteManager getInstance() {
        if (instance == null) {
            instance = new FavoriteManager();
        }
        return instance;
    }

    /**
     * Returns null when nobody is signed in, so both checks then answer false. Example key: uid
     * "u7" and food "42" give "u7foods42".
     */
    private Favorites find(String foodId) throws SQLException {
        TelvenorApplication app = TelvenorApplication.getInstance();
        if (app.currentUser == null) {
            return null;
        }
        return dao().queryForId(app.currentUser.uid + "foods" + foodId);
    }

    private Dao<Favorites, String> dao() throws SQLException {
        return TelvenorApplication.getInstance().dbHelper.getFavoritesDao();
    }

    public boolean isFavorite(String foodId) {
        try {
            Favorites f = find(foodId);
            // Only status 1 counts as a favorite; a row with any other status exists but is not
            // one.
            return f != null && f.status == 1;
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
            return false;
        }
    }

    public boolean hasLocalChange(String foodId) {
        try {
            Favorites f = find(foodId);
            return f != null && "1".equals(f.has_local_change);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
            return false;
        }
    }

    public void save(Favorites favorites) {
        try {
            // createOrUpdate inserts or replaces by the row's id, so the caller must already have
            // set the composite key.
            dao().createOrUpdate(favorites);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
    }
}
