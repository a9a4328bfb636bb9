package com.telvenor.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.telvenor.TelvenorApplication;
import com.telvenor.model.ShoppingCart;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's cart of the old local shop, in the local database (ZSHOPPINGCART, one row
 * per item): a line with status "1" is in the cart, "0" was removed or ordered. The count shown on
 * the cart button is the sum of the quantities of the lines in the cart.
 */
public class ShoppingCartManager {
    private static final String TAG = LogUtil.tagOf(ShoppingCartManager.class);
    private static ShoppingCartManager instance;

    public static synchronized ShoppingCartManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShoppingCartManager();
        }
        return instance;
    }

    private static Dao<ShoppingCart, String> dao() throws SQLException {
        return TelvenorApplication.getInstance().dbHelper.getCartDao();
    }

    private static String uid() {
        TelvenorApplication app = TelvenorApplication.getInstance();
        return app.currentUser == null ? "" : app.currentUser.uid;
    }

    /** The line of the item, or null. */
    public synchronized ShoppingCart getCartByItemId(String itemId) {
        try {
            return itemId == null ? null : dao().queryForId(itemId);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
            return null;
        }
    }

    /** The lines in the signed-in user's cart, in the order they were added. */
    public synchronized List<ShoppingCart> getCarts() {
        try {
            Map<String, Object> where = new HashMap<String, Object>();
            where.put(ShoppingCart.UID, uid());
            where.put(ShoppingCart.STATUS, "1");
            return dao().queryForFieldValuesArgs(where);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
            return new ArrayList<ShoppingCart>();
        }
    }

    /** Stores the line; returns its id (the item id). */
    public synchronized String saveCart(ShoppingCart cart) {
        try {
            dao().createOrUpdate(cart);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
        return cart.itemId;
    }

    /** Stores the changed line; returns the new count. */
    public String updateCart(ShoppingCart cart) {
        saveCart(cart);
        return getCartCount();
    }

    /** Sets the status of each line, e.g. "0" once they are ordered. */
    public synchronized void updateStatus(List<ShoppingCart> carts, String status) {
        for (ShoppingCart cart : carts) {
            cart.status = status;
            saveCart(cart);
        }
    }

    /** The number of pieces in the cart, as text ("0" for an empty cart). */
    public String getCartCount() {
        int count = 0;
        for (ShoppingCart cart : getCarts()) {
            try {
                count += Integer.parseInt(cart.quantity);
            } catch (NumberFormatException e) {
                LogUtil.e(TAG, e.getLocalizedMessage());
            }
        }
        return String.valueOf(count);
    }
}
