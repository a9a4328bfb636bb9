package com.telvenor.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.telvenor.AppTestBase;
import com.telvenor.activity.RLoginActivity;
import com.telvenor.data.ApiClient;
import com.telvenor.model.ShoppingCart;
import com.telvenor.model.UserAddress;

import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * What the shop and order tests start from: an account of the old stack signed in on
 * RLoginActivity (the old screens read application.currentUser), orders made with the request
 * the cart's checkout sends, and the screens launched by the Intent their callers build.
 */
abstract class ShopTestBase extends AppTestBase {
    static final String PHONE = "13800000161";

    static int signIn() throws Exception {
        return Integer.parseInt(signInOldStack(PHONE).currentUser.uid);
    }

    static ShoppingCart line(int itemId, int quantity) {
        ShoppingCart cart = new ShoppingCart();
        cart.itemId = String.valueOf(itemId);
        cart.quantity = String.valueOf(quantity);
        cart.status = "1";
        return cart;
    }

    static UserAddress address() {
        UserAddress address = new UserAddress();
        address.name = "李明";
        address.phoneNumber = "13800000161";
        address.province = "浙江";
        address.city = "杭州";
        address.county = "西湖区";
        address.addressDetail = "文三路 1 号";
        return address;
    }

    /** Makes an order as the checkout does; returns its id. */
    static String order(ShoppingCart... lines) {
        String reply = ApiClient.getInstance(RuntimeEnvironment.getApplication()).createOrder(Arrays.asList(lines), address());
        return new com.google.gson.Gson().fromJson(reply, JsonObject.class).getAsJsonObject("data").get("orderId").getAsString();
    }

    /** The user leaves the screen and comes back to it. */
    static void leaveAndReturn(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().start().resume();
            }
        }
        idleFor(500);
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first view showing the text, once the screen has done what is due. */
    static View text(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The dialog fragment shown under tag, once the screen's delayed posts have run. */
    static DialogFragment dialog(FragmentActivity activity, String tag) {
        idleFor(300);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment instanceof DialogFragment ? (DialogFragment) fragment : null;
    }

    /** Pays an order on the stand-in (the payment stand-in itself never pays). */
    static void pay(String orderId) {
        stubserver.ShopRoutes.markPaid(StubServer.store(), orderId);
    }

    /** The stand-in's copy of an order. */
    static JsonObject stored(String orderId) {
        return new com.google.gson.Gson().fromJson(stubserver.ShopRoutes.order(StubServer.store(), orderId), JsonObject.class);
    }
}
