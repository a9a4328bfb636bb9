package com.telvenor.manager;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.telvenor.Constant;
import com.telvenor.TelvenorApplication;
import com.telvenor.data.ApiClient;
import com.telvenor.model.User_Relation;
import com.telvenor.model.User_Relation_Root;
import com.telvenor.model.User_Tizhi;
import com.telvenor.model.User_User;
import com.telvenor.model.User_User_Root;
import com.telvenor.model.user.UserSimpleTizhi;
import com.telvenor.model.user.UserTizhiManually;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The constitution (tizhi) results of the signed-in user and of their family members (relations;
 * rid "-1" is the user) in the local database: the full test's results (User_Tizhi), the simple
 * test's answers (UserSimpleTizhi) and the constitution chosen by hand (UserTizhiManually), each
 * read as the latest one; their move to the id the server gives a new family member; and the
 * upload of a new simple test result with the person it changed.
 */
public class RelationSyncManager {

    private static final String TAG = LogUtil.tagOf(RelationSyncManager.class);
    private static final String SELF = "-1";
    private static RelationSyncManager instance;

    public static synchronized RelationSyncManager getInstance() {
        if (instance == null) {
            instance = new RelationSyncManager();
        }
        return instance;
    }

    // ---------------- results ----------------

    /**
     * The latest full test result of the person rid of user uid, or null.
     */
    public User_Tizhi getUserTizhi(String uid, String rid) {
        return latest(User_Tizhi.class, User_Tizhi.UID, User_Tizhi.RID, User_Tizhi.ADDTIME, uid, rid);
    }

    public User_Tizhi getBundleKey(String uid, String rid) {
        return getUserTizhi(uid, rid);
    }

    /**
     * The latest simple test result of the person rid of user uid, or null.
     */
    public UserSimpleTizhi getUserSimpleTizhi(String uid, String rid) {
        return latest(UserSimpleTizhi.class, UserSimpleTizhi.UID, UserSimpleTizhi.RID, UserSimpleTizhi.ADDTIME,
                uid, rid);
    }

    public UserSimpleTizhi getSimpleTizhi(String uid, String rid) {
        return getUserSimpleTizhi(uid, rid);
    }

    /**
     * The constitution last chosen by hand for the person rid of user uid, or null.
     */
    public UserTizhiManually getUserTizhiManually(String uid, String rid) {
        return latest(UserTizhiManually.class, UserTizhiManually.UID, UserTizhiManually.RID,
                UserTizhiManually.ADDTIME, uid, rid);
    }

    private <T> T latest(Class<T> clazz, String uidColumn, String ridColumn, String timeColumn, String uid,
                         String rid) {
        if (uid == null || rid == null) {
            return null;
        }
        try {
            Dao<T, Object> dao = Tables.dao(clazz);
            return dao.queryBuilder().orderBy(timeColumn, false).where().eq(uidColumn, new SelectArg(uid))
                    .and().eq(ridColumn, new SelectArg(rid)).queryForFirst();
        } catch (SQLException e) {
            LogUtil.error(TAG, clazz.getSimpleName() + " not read", e);
            return null;
        }
    }

    /**
     * The full test's answers of the result ("question:level" pairs in detail) by question, as
     * the test's analysis reads them; pairs that aren't numbers are left out.
     */
    public HashMap<String, Integer> getTizhiScores(User_Tizhi tizhi) {
        HashMap<String, Integer> scores = new HashMap<>();
        if (tizhi == null || TextUtils.isEmpty(tizhi.detail)) {
            return scores;
        }
        for (String pair : tizhi.detail.split(",")) {
            String[] parts = pair.split(":");
            if (parts.length == 2) {
                try {
                    scores.put(parts[0].trim(), Integer.valueOf(parts[1].trim()));
                } catch (NumberFormatException e) {
                    // not an answer
                }
            }
        }
        return scores;
    }

    /**
     * The sentence naming the constitutions the result has as well (jianyou) and leans to
     * (qingxiang), e.g. "兼有气虚质、阳虚质，倾向痰湿质。"; "" when it has neither.
     */
    public String getJianyouDescription(User_Tizhi tizhi) {
        if (tizhi == null) {
            return "";
        }
        String jianyou = names(tizhi.jianyou);
        String qingxiang = names(tizhi.qingxiang);
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(jianyou)) {
            text.append("兼有").append(jianyou);
        }
        if (!TextUtils.isEmpty(qingxiang)) {
            text.append(text.length() > 0 ? "，" : "").append("倾向").append(qingxiang);
        }
        if (text.length() > 0) {
            text.append("。");
        }
        return text.toString();
    }

    /** The names of comma separated constitution codes, joined by "、". */
    private static String names(String codes) {
        if (TextUtils.isEmpty(codes)) {
            return "";
        }
        List<String> names = new ArrayList<>();
        for (String code : codes.split(",")) {
            String trimmed = code.trim();
            if (!trimmed.isEmpty()) {
                String name = Constant.categoryNames.get(trimmed);
                names.add(name == null ? trimmed : name);
            }
        }
        return TextUtils.join("、", names);
    }

    // ---------------- syncing ----------------

    /**
     * The server gave the family member stored as oldRid the id newRid: their results move to it.
     */
    public void syncRelation(String uid, String oldRid, String newRid) {
        if (TextUtils.isEmpty(oldRid) || TextUtils.isEmpty(newRid) || oldRid.equals(newRid)) {
            return;
        }
        moveRid(User_Tizhi.class, User_Tizhi.UID, User_Tizhi.RID, uid, oldRid, newRid);
        moveRid(UserSimpleTizhi.class, UserSimpleTizhi.UID, UserSimpleTizhi.RID, uid, oldRid, newRid);
        moveRid(UserTizhiManually.class, UserTizhiManually.UID, UserTizhiManually.RID, uid, oldRid, newRid);
    }

    private <T> void moveRid(Class<T> clazz, String uidColumn, String ridColumn, String uid, String oldRid,
                             String newRid) {
        try {
            Dao<T, Object> dao = Tables.dao(clazz);
            UpdateBuilder<T, Object> update = dao.updateBuilder();
            update.updateColumnValue(ridColumn, new SelectArg(newRid));
            update.where().eq(uidColumn, new SelectArg(uid)).and().eq(ridColumn, new SelectArg(oldRid));
            update.update();
        } catch (SQLException e) {
            LogUtil.error(TAG, clazz.getSimpleName() + " not moved", e);
        }
    }

    /**
     * Keeps the simple test's answers (options, JSON) as the latest simple result of the person
     * rid ("-1" the signed-in user), and sends that person, whose constitution is now tizhi, to the
     * server in the background; once the server has them they are no longer flagged changed.
     */
    public void uploadTizhi(final String tizhi, final String rid, String options) {
        final TelvenorApplication app = TelvenorApplication.getInstance();
        final String uid = Tables.currentUid();
        final String person = TextUtils.isEmpty(rid) ? SELF : rid;
        UserSimpleTizhi result = new UserSimpleTizhi();
        result.id = uid + "-" + person + "-" + System.currentTimeMillis();
        result.uid = uid;
        result.rid = person;
        result.detail = options;
        result.addTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        try {
            Dao<UserSimpleTizhi, Object> dao = Tables.dao(UserSimpleTizhi.class);
            dao.createOrUpdate(result);
        } catch (SQLException e) {
            LogUtil.error(TAG, "simple result not saved", e);
        }
        app.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (SELF.equals(person)) {
                        uploadUser(app, tizhi);
                    } else {
                        uploadRelation(app, uid, person, tizhi);
                    }
                } catch (SQLException e) {
                    LogUtil.error(TAG, "constitution not sent", e);
                }
            }
        });
    }

    private void uploadUser(TelvenorApplication app, String tizhi) throws SQLException {
        User_User user = app.currentUser;
        if (user == null) {
            return;
        }
        user.tizhi = tizhi;
        user.has_local_change = "1";
        String reply = ApiClient.getInstance(app).syncUser(user);
        User_User_Root root = TextUtils.isEmpty(reply) ? null
                : JacksonUtil.getInstance().readValue(reply, User_User_Root.class);
        if (root != null && root.user != null && TextUtils.equals(root.user.has_local_change, "0")) {
            user.has_local_change = "0";
        }
        app.userDao.update(user);
    }

    private void uploadRelation(TelvenorApplication app, String uid, String rid, String tizhi) throws SQLException {
        User_Relation relation = app.relationDao.queryForId(rid);
        if (relation == null) {
            return;
        }
        relation.tizhi = tizhi;
        relation.has_local_change = "1";
        String reply = ApiClient.getInstance(app).syncRelation(relation);
        User_Relation_Root root = TextUtils.isEmpty(reply) ? null
                : JacksonUtil.getInstance().readValue(reply, User_Relation_Root.class);
        if (root != null && root.relation != null && TextUtils.equals(root.relation.has_local_change, "0")) {
            relation.has_local_change = "0";
            String newRid = root.relation.rid;
            if (!TextUtils.isEmpty(newRid) && !newRid.equals(rid)) {
                syncRelation(uid, rid, newRid);
                app.relationDao.updateId(relation, newRid);
                relation.rid = newRid;
            }
        }
        app.relationDao.update(relation);
    }
}
