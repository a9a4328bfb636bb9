package com.telvenor.util;

import com.telvenor.Constant;
import com.telvenor.manager.RelationSyncManager;
import com.telvenor.model.User_Tizhi;
import com.telvenor.model.user.UserSimpleTizhi;
import com.telvenor.model.user.UserTizhiManually;

import java.text.ParseException;

/**
 * Texts about a person's stored constitution result.
 */
public class TizhiInfoUtil {

    private static final String TAG = LogUtil.tagOf(TizhiInfoUtil.class);

    /**
     * When the result of the person rid of user uid was got, by its source: 1 the full test, 2 the
     * simple test, 3 set by hand. Empty when there is no such record or its time can't be read.
     */
    public static String getTestTimeText(int tizhiSource, String uid, String rid) {
        String time;
        String prefix;
        if (tizhiSource == 1) {
            User_Tizhi record = RelationSyncManager.getInstance().getUserTizhi(uid, rid);
            time = record == null ? null : record.add_time;
            prefix = "测试于 ";
        } else if (tizhiSource == 2) {
            UserSimpleTizhi record = RelationSyncManager.getInstance().getUserSimpleTizhi(uid, rid);
            time = record == null ? null : record.addTime;
            prefix = "简版体质测试于 ";
        } else if (tizhiSource == 3) {
            UserTizhiManually record = RelationSyncManager.getInstance().getUserTizhiManually(uid, rid);
            time = record == null ? null : record.addTime;
            prefix = "手动设置于 ";
        } else {
            return "";
        }
        if (time == null) {
            return "";
        }
        try {
            return prefix + AnalyticsUtil.formatDate(Constant.dateFormat01.parse(time), true);
        } catch (ParseException e) {
            LogUtil.error(TAG, "test time not read: " + time, e);
            return "";
        }
    }
}
