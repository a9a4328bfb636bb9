package com.telvenor.cache;

import com.telvenor.TelvenorApplication;

/**
 * The last order list reply of the old order screen (ModelOrderRoot JSON as the server sent it),
 * kept per signed-in user in the app's cache table.
 */
public class OrderCache {
    private static final String KEY = "orders";
    private static OrderCache instance;

    public static synchronized OrderCache getInstance() {
        if (instance == null) {
            instance = new OrderCache();
        }
        return instance;
    }

    public void saveOrders(String json) {
        TelvenorApplication app = TelvenorApplication.getInstance();
        String uid = app.currentUser == null ? "" : app.currentUser.uid;
        CacheManager.getInstance().save(KEY, json, uid);
    }
}
