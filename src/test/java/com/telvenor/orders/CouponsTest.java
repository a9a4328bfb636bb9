/*
 * Covers the coupon offer on the home tabs and the coupon list screen. The offer test registers a
 * fresh user through Family, records its coupon setting in ConfigStore, launches TabHostActivity
 * and finds CouponDialogFragment by walking every fragment manager. It then follows btn_go into
 * YouZanActivity and fetches the loaded page over HTTP to read it. After a pause and resume cycle,
 * the dialog must not come back.
 */
package com.telvenor.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.activity.CouponListActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.activity.YouZanActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.user.User;
import com.telvenor.family.Family;
import com.telvenor.fragment.CouponDialogFragment;
import com.telvenor.storage.ConfigStore;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

/**
 * Coupons: the new user's coupon the home page offers once (CouponDialogFragment), 去使用 opening
 * the coupon page of the store, and the coupon list screen.
 */
public class CouponsTest extends ShopTestBase {

    /**
     * Idles first so that any posted show has run, then searches the whole fragment tree, because
     * the dialog may be attached under a nested fragment's child manager instead of the
     * activity's.
     */
    private static DialogFragment couponDialog(TabHostActivity tabs) {
        idleFor(300);
        for (Fragment f : allFragments(tabs.getSupportFragmentManager().getFragments())) {
            if (f instanceof CouponDialogFragment) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /**
     * Returns the given list plus, depth first, the fragments of each added fragment's child
     * manager; null entries are kept but never descended into, and the instanceof check in
     * couponDialog skips them.
     */
    private static List<Fragment> allFragments(List<Fragment> fragments) {
        List<Fragment> all = new java.util.ArrayList<>(fragments);
        for (Fragment f : fragments) {
            if (f != null && f.isAdded()) {
                all.addAll(allFragments(f.getChildFragmentManager().getFragments()));
            }
        }
        return all;
    }

    @Test
    public void theNewUsersCouponIsOfferedOnceAndOpensTheCouponPage() throws Exception {
        Object[] reg = Family.register("13800000163");
        TelvenorApplication.getInstance().setToken((String) reg[0]);
        TelvenorApplication.getInstance().login((User) reg[1]);
        // as the register screen leaves a user who registered from a login prompt
        ConfigStore.getInstance().setCouponShow(((User) reg[1]).getUid() + "", 2);

        TabHostActivity tabs = launch(TabHostActivity.class, new Intent());
        waitFor(() -> couponDialog(tabs) != null);
        View coupon = couponDialog(tabs).getView();
        // The amount "20" must match the "20 元优惠券" text that the coupon page returns below.
        assertEquals("20", ((TextView) coupon.findViewById(R.id.text_money)).getText().toString());
        assertEquals(View.VISIBLE, coupon.findViewById(R.id.linear_type1).getVisibility());
        coupon.findViewById(R.id.btn_go).performClick();

        YouZanActivity page = open(nextStarted(tabs));
        WebView webView = (WebView) page.findViewById(R.id.webview);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // Robolectric's WebView loads nothing, so the test replays the last URL with the same
        // extra headers through OkHttp and checks the response body itself.
        Request.Builder request = new Request.Builder().url(shadowOf(webView).getLastLoadedUrl());
        for (java.util.Map.Entry<String, String> h : shadowOf(webView).getLastAdditionalHttpHeaders().entrySet()) {
            request.header(h.getKey(), h.getValue());
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            assertTrue(response.body().string().contains("20 元优惠券"));
        }

        // back on the home page the coupon, already taken, is not offered again
        leaveAndReturn(tabs);
        // leaveAndReturn has already idled after the lifecycle cycle, so a dialog shown on resume
        // would be found here.
        assertNull(couponDialog(tabs));
    }

    @Test
    public void theCouponListShowsItsTitleAndBack() throws Exception {
        signIn();
        CouponListActivity list = launch(CouponListActivity.class, new Intent());
        assertEquals("我的优惠券", ((TextView) list.findViewById(R.id.title_bar).findViewById(R.id.text_title)).getText().toString());
        assertTrue(list.findViewById(R.id.recycler_coupon) instanceof RecyclerView);
    }
}
