package com.telvenor.manager;

import android.text.TextUtils;

import com.telvenor.TelvenorApplication;
import com.telvenor.data.ApiClient;
import com.telvenor.model.User_User;
import com.telvenor.model.User_User_Root;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;

/**
 * The signed-in user's profile of the old screens (the application's current user): saving it
 * to the local database, marked for upload, and sending it to the server.
 */
public class UserProfileManager {

    private static final String TAG = LogUtil.tagOf(UserProfileManager.class);
    private static UserProfileManager instance;

    public static synchronized UserProfileManager getInstance() {
        if (instance == null) {
            instance = new UserProfileManager();
        }
        return instance;
    }

    /**
     * Stores the current user, marked as changed here (has_local_change "1").
     */
    public void save() {
        TelvenorApplication app = TelvenorApplication.getInstance();
        User_User user = app.currentUser;
        if (user == null) {
            return;
        }
        user.has_local_change = "1";
        try {
            app.userDao.createOrUpdate(user);
        } catch (SQLException e) {
            LogUtil.error(TAG, "profile not saved", e);
        }
    }

    /**
     * Saves the current user and sends it to the server on a background thread; the change mark
     * is cleared once the server confirms it ("0").
     */
    public void sync() {
        save();
        final TelvenorApplication app = TelvenorApplication.getInstance();
        final User_User user = app.currentUser;
        if (user == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = ApiClient.getInstance(app).syncUser(user);
                User_User_Root root = JacksonUtil.getInstance().readValue(reply, User_User_Root.class);
                if (root != null && root.user != null && TextUtils.equals(root.user.has_local_change, "0")) {
                    user.has_local_change = "0";
                    try {
                        app.userDao.update(user);
                    } catch (SQLException e) {
                        LogUtil.error(TAG, "profile not saved", e);
                    }
                }
            }
        }).start();
    }
}
