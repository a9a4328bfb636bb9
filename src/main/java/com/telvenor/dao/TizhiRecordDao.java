package com.telvenor.dao;

import com.telvenor.manager.RelationSyncManager;
import com.telvenor.model.User_Tizhi;

/**
 * The stored constitution test records of the signed-in user (rid "-1") in the local database.
 */
public class TizhiRecordDao {

    private static TizhiRecordDao instance;

    public static synchronized TizhiRecordDao getInstance() {
        if (instance == null) {
            instance = new TizhiRecordDao();
        }
        return instance;
    }

    /**
     * The time ("yyyy-MM-dd HH:mm:ss") of the user's latest full test, or null when there is none.
     */
    public String getTestTime(String uid) {
        User_Tizhi tizhi = RelationSyncManager.getInstance().getUserTizhi(uid, "-1");
        return tizhi == null ? null : tizhi.add_time;
    }
}
