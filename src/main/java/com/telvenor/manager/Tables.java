package com.telvenor.manager;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.telvenor.TelvenorApplication;
import com.telvenor.storage.DatabaseHelper;

import java.sql.SQLException;

/**
 * The old stack's tables the managers keep their records in (in the app's one database), each
 * created on first use, and the signed-in user they belong to.
 */
final class Tables {

    private Tables() {
    }

    @SuppressWarnings("unchecked")
    static <T, ID> Dao<T, ID> dao(Class<T> clazz) throws SQLException {
        DatabaseHelper helper = TelvenorApplication.getInstance().dbHelper;
        TableUtils.createTableIfNotExists(helper.getConnectionSource(), clazz);
        return helper.getDao(clazz);
    }

    /**
     * The uid of the signed-in user ("" when nobody is signed in).
     */
    static String currentUid() {
        TelvenorApplication app = TelvenorApplication.getInstance();
        return app == null || app.currentUser == null || app.currentUser.uid == null ? "" : app.currentUser.uid;
    }

    static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
