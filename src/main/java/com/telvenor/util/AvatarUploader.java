package com.telvenor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telvenor.TelvenorApplication;
import com.telvenor.callback.HeadImageCallback;
import com.telvenor.data.ApiClient;
import com.telvenor.model.User_Relation;
import com.telvenor.model.user.HeadImageResponse;

import java.sql.SQLException;

/**
 * Uploads an avatar of the old screens: the user's own, or a family member's (relation) when it
 * has an id on the server (a member being added or edited without one gets nothing). The picture is a local file or a preset one ("assets://head_N.jpg").
 * On success the new head image url is kept on the user or relation in the local database, and
 * the callback gets the url (null on failure) on the main thread.
 */
public class AvatarUploader {

    private static final String TAG = LogUtil.tagOf(AvatarUploader.class);
    private static final String ASSET_PREFIX = "assets://";

    public static void upload(final Context context, final String path, final User_Relation relation,
                              final TelvenorApplication application, final boolean isAddRelation,
                              final boolean isUpdateRelation, final HeadImageCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = uploadNow(context, path, relation, application, isAddRelation || isUpdateRelation);
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(url);
                        }
                    });
                }
            }
        }).start();
    }

    private static String uploadNow(Context context, String path, User_Relation relation,
                                    TelvenorApplication application, boolean relationRole) {
        boolean forRelation = relation != null && !TextUtils.isEmpty(relation.rid);
        // A family member not yet on the server has no head to upload.
        if (TextUtils.isEmpty(path) || (relationRole && !forRelation)) {
            return null;
        }
        String rid = forRelation ? relation.rid : "";
        ApiClient api = ApiClient.getInstance(context);
        String reply = path.startsWith(ASSET_PREFIX)
                ? api.postAssetHead(path.substring(ASSET_PREFIX.length()), rid)
                : api.postHead(path, rid);
        HeadImageResponse response = JacksonUtil.getInstance().readValue(reply, HeadImageResponse.class);
        if (response == null || !response.getSuccess() || TextUtils.isEmpty(response.getHeadimg())) {
            return null;
        }
        String url = response.getHeadimg();
        try {
            if (forRelation) {
                relation.head_image = url;
                application.relationDao.update(relation);
            } else if (application.currentUser != null) {
                application.currentUser.head_image = url;
                application.userDao.update(application.currentUser);
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "head image not saved", e);
        }
        return url;
    }
}
