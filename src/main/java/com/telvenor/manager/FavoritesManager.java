package com.telvenor.manager;

import com.telvenor.TelvenorApplication;
import com.telvenor.model.Favorites;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;

/**
 * The old stack's favorites (foods and others) in the local database (Favorites table).
 */
public class FavoritesManager {

    private static final String TAG = LogUtil.tagOf(FavoritesManager.class);
    private static FavoritesManager instance;

    public static synchronized FavoritesManager getInstance() {
        if (instance == null) {
            instance = new FavoritesManager();
        }
        return instance;
    }

    /**
     * Stores the favorite, replacing the one with the same id.
     */
    public void saveFavorites(Favorites favorites) {
        try {
            TelvenorApplication.getInstance().favoritesDao.createOrUpdate(favorites);
        } catch (SQLException e) {
            LogUtil.error(TAG, "favorite not saved", e);
        }
    }
}
