/*
 * Opens the app's SQLite database through ORMLite as a single shared helper and hands out DAOs,
 * each created once and then reused from a cache. A fresh install gets four tables in onCreate.
 * onUpgrade brings older schema versions up to date by creating the tables added since and adding
 * columns to the USER table. Tables of the legacy model classes belong to neither step and are
 * created the first time their DAO is requested.
 */
package com.telvenor.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telvenor.entity.CacheBean;
import com.telvenor.entity.event.EventBean;
import com.telvenor.entity.push.PushToken;
import com.telvenor.entity.user.User;
import com.telvenor.util.LogUtil;
import com.telvenor.model.Disease;
import com.telvenor.model.Favorites;
import com.telvenor.model.ImageList;
import com.telvenor.model.ShoppingCart;
import com.telvenor.model.UserAddress;
import com.telvenor.model.UserOrder;
import com.telvenor.model.UserOrderItemInfo;
import com.telvenor.model.User_Relation;
import com.telvenor.model.User_Tizhi;
import com.telvenor.model.User_User;
import com.telvenor.model.symptomdata.UserSymptomResult;
import com.telvenor.model.symptomdata.UserTaskLog;
import com.telvenor.model.user.UserSimpleTizhi;
import com.telvenor.model.user.UserTizhiManually;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public static final String LEGACY_DB_NAME = "dailylife.db";
    public static final String DAILY_LIFE_DB_NAME = "daily_life.db";
    /**
     * Raising this number makes the framework call onUpgrade with the stored version as
     * oldVersion. Each new step in onUpgrade must be guarded by an oldVersion below the new value.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String TAG = LogUtil.tagOf(DatabaseHelper.class);
    
    /**
     * Cache of DAOs keyed by the class's simple name, filled by getDao.
     */
    private Map<String, Dao> daos = new HashMap<String, Dao>();
    private static DatabaseHelper instance = null;    

    /**
     * Incremented on every getInstance call, including the one that creates the helper.
     */
    private final static AtomicInteger openCount = new AtomicInteger(0);
    
    /**
     * The context is used only by the first call, which builds the helper; later calls return the
     * same instance whatever context they pass.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if(instance == null)
        {
        	synchronized (DatabaseHelper.class) {
        		if(instance == null)
        		{
        			instance = new DatabaseHelper(context);
        		}
			}
        }
        openCount.incrementAndGet();
        return instance;
    }
    
    private DatabaseHelper(Context context) {
        super(context, DAILY_LIFE_DB_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void close() {
        super.close();

        for (String key : daos.keySet()) {
            Dao dao = daos.get(key);
        }
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();

        if (daos.containsKey(className) == false) {
            dao = super.getDao(clazz);
            daos.put(className, dao);
        } else {
            dao = daos.get(className);
        }
        return dao;
    }

    // 首次创建DB时执行
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    	try {
			// Each table is created only if absent. A failure on one is logged, and the tables
			// after it in this block are skipped.
			TableUtils.createTableIfNotExists(connectionSource, User.class);
			TableUtils.createTableIfNotExists(connectionSource, CacheBean.class);
			TableUtils.createTableIfNotExists(connectionSource, PushToken.class);
			TableUtils.createTableIfNotExists(connectionSource, EventBean.class);
		} catch (SQLException e) {
			LogUtil.debug(TAG, e.getMessage());
		}
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The steps are cumulative and run in order. From version 3, for example, the blocks for
        // versions below 4, 5 and 6 all run, adding interest, then health_result and health_type,
        // then card.
        if (oldVersion < 2) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, CacheBean.class);
                TableUtils.createTableIfNotExists(connectionSource, PushToken.class);
            } catch (Exception e) {
                LogUtil.debug(TAG, e.getLocalizedMessage());
            }
        }

        if (oldVersion < 3) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, EventBean.class);
            } catch (Exception e) {
                LogUtil.debug(TAG, e.getLocalizedMessage());
            }
        }

        // The oldVersion >= 1 guard runs these ALTER statements only for a stored version of at
        // least 1. Each block has its own try, so a failing ALTER, such as one for a column that
        // already exists, is logged and the later blocks still run.
        if (oldVersion < 4 && oldVersion >= 1) {
            try {
                Dao dao = getDao(User.class);
                // NONE is SQLite's no-affinity column type; existing rows get NULL in the new
                // column.
                dao.executeRaw("ALTER TABLE USER ADD COLUMN interest NONE DEFAULT NULL");
            } catch (Exception e) {
                LogUtil.debug(TAG, e.getLocalizedMessage());
            }
        }

        if (oldVersion < 5 && oldVersion >= 1) {
            try {
                Dao dao = getDao(User.class);
                // Both columns share one try, so if the first ALTER fails, the second is not
                // attempted.
                dao.executeRaw("ALTER TABLE USER ADD COLUMN health_result NONE DEFAULT NULL");
                dao.executeRaw("ALTER TABLE USER ADD COLUMN health_type NONE DEFAULT NULL");
            } catch (Exception e) {
                LogUtil.debug(TAG, e.getLocalizedMessage());
            }
        }

        if (oldVersion < 6 && oldVersion >= 1) {
            try {
                Dao dao = getDao(User.class);
                dao.executeRaw("ALTER TABLE USER ADD COLUMN card NONE DEFAULT NULL");
            } catch (Exception e) {
                LogUtil.debug(TAG, e.getLocalizedMessage());
            }
        }

    }

    /**
     * The old stack's tables live in the same database; each is created on first use.
     */
    private <T, ID> Dao<T, ID> legacyDao(Class<T> clazz) throws SQLException {
        // Runs on every call; the table check is repeated, but the DAO itself comes from the
        // getDao cache.
        TableUtils.createTableIfNotExists(getConnectionSource(), clazz);
        return getDao(clazz);
    }

    public Dao<User_User, String> getUserDao() throws SQLException {
        return legacyDao(User_User.class);
    }

    public Dao<User_Relation, String> getRelationDao() throws SQLException {
        return legacyDao(User_Relation.class);
    }

    public Dao<User_Tizhi, String> getTizhiDao() throws SQLException {
        return legacyDao(User_Tizhi.class);
    }

    public Dao<Disease, String> getDiseaseDao() throws SQLException {
        return legacyDao(Disease.class);
    }

    public Dao<ImageList, String> getImageDao() throws SQLException {
        return legacyDao(ImageList.class);
    }

    public Dao<Favorites, String> getFavoritesDao() throws SQLException {
        return legacyDao(Favorites.class);
    }

    public Dao<ShoppingCart, String> getCartDao() throws SQLException {
        return legacyDao(ShoppingCart.class);
    }

    public Dao<UserAddress, Integer> getAddressDao() throws SQLException {
        return legacyDao(UserAddress.class);
    }

    public Dao<UserOrder, String> getOrderDao() throws SQLException {
        return legacyDao(UserOrder.class);
    }

    public Dao<UserOrderItemInfo, String> getOrderItemDao() throws SQLException {
        return legacyDao(UserOrderItemInfo.class);
    }

    public Dao<UserTaskLog, Integer> getTaskLogDao() throws SQLException {
        return legacyDao(UserTaskLog.class);
    }

    public Dao<UserSymptomResult, Integer> getSymptomResultDao() throws SQLException {
        return legacyDao(UserSymptomResult.class);
    }

    public Dao<UserSimpleTizhi, Object> getSimpleTizhiDao() throws SQLException {
        return legacyDao(UserSimpleTizhi.class);
    }

    public Dao<UserTizhiManually, Object> getManualTizhiDao() throws SQLException {
        return legacyDao(UserTizhiManually.class);
    }
}
