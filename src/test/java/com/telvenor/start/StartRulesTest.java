/*
 * Checks the rules the SplashActivity start and the tab host keep. Refusing privacy consent
 * finishes the splash with nothing started, and the consent dialog returns on the next launch.
 * After consent, the splash asks for three permissions and starts nothing until answered; it then
 * goes to login even when all three are denied. The tabs offer an update for a version 72 release
 * with a download URL, but not for 71 or for 72 without a URL, and not in tabs opened before the
 * release. The Me tab's badge counts only unread notices. updateOfferOf polls for the offer
 * fragment with a time limit.
 */
package com.telvenor.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import com.google.gson.Gson;
import com.telvenor.R;
import com.telvenor.activity.LoginActivity;
import com.telvenor.activity.SplashActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.entity.message.MessageBean;
import com.telvenor.fragment.UpdateDialogFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import stubserver.StubServer;

/** Rules the start rests on: consent and permissions, the update offer, the unread badge. */
public class StartRulesTest extends StartSupport {

    @Test
    public void refusingPrivacyConsentClosesTheAppAndAsksAgainNextTime() throws Exception {
        // Permissions are granted in advance, so only the consent answer decides this run.
        grantPermissions();
        SplashActivity splash = launch();
        clickDialogButton(R.id.btn_h_cancel);
        assertTrue(splash.isFinishing());
        // After the refusal, nothing is started even once the splash delay has passed.
        assertNull(afterSplashDelay(splash));

        launch();
        // The refusal is not remembered, so the next launch shows the consent dialog again.
        assertNotNull(privacyDialog());
    }

    @Test
    public void deniedPermissionsDoNotStopTheStart() throws Exception {
        // No permissions are granted here, so confirming consent leads to a request.
        SplashActivity splash = launch();
        clickDialogButton(R.id.btn_h_confirm);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The three permissions are asked for in one request, in this order.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        Intent asked = afterSplashDelay(splash);
        // The only thing started is the system's permission request, and the start then holds.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        assertNull("the start waits for the answer", shadowOf(splash).getNextStartedActivity());

        // One result per requested permission, all of them denied.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED};
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // With every permission denied, the start still moves on to login.
        assertEquals(LoginActivity.class.getName(), afterSplashDelay(splash).getComponent().getClassName());
    }

    @Test
    public void updateIsOfferedForAHigherVersionWithADownloadUrl() throws Exception {
        // These tabs open before any release is published and are checked again at the end.
        TabHostActivity first = tabsAsGuest();
        String url = StubServer.baseUrl() + "/download/telvenor-7.2.0.apk";

        // Each publish replaces the release the next tabs check against. Version 71 with a URL
        // gets no offer, and neither does 72 without one.
        StubServer.store().publishRelease(71, "7.1.4", "已是最新版本", url);
        assertNull(updateOfferOf(openTabs(), false));
        StubServer.store().publishRelease(72, "7.2.0", "新的节气卡片", "");
        assertNull(updateOfferOf(openTabs(), false));
        StubServer.store().publishRelease(72, "7.2.0", "新的节气卡片", url);
        UpdateDialogFragment offer = updateOfferOf(openTabs(), true);
        // The offer's version label puts the app name before the version name.
        assertEquals("过日子 7.2.0", offer.version);
        assertEquals("新的节气卡片", offer.content);
        assertEquals(url, offer.getArguments().getString("url"));
        assertNotNull(findText(offer.getView(), "过日子 7.2.0"));
        // The tabs opened before the release still show no offer.
        assertNull(updateOfferOf(first, false));
    }

    @Test
    public void meBadgeCountsUnreadNoticesNotCartOrReviews() throws Exception {
        TabHostActivity tabs = tabsAsGuest();
        // The Me tab sits at index 4, and its icon carries the badge.
        ImageView me = (ImageView) tabs.getTabHost().getTabWidget().getChildTabViewAt(4)
                .findViewById(R.id.imageview);

        // Cart goods and reviews waiting to be written leave the plain icon.
        tabs.updateMessageState(unread("{\"notice_count\":0,\"has_cart_goods\":1,\"has_wait_comment\":2}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.tab_profile, shadowOf(me.getDrawable()).getCreatedFromResId());

        // Unread notices switch to the notice icon, and a later count of zero switches back.
        tabs.updateMessageState(unread("{\"notice_count\":2,\"has_cart_goods\":0,\"has_wait_comment\":0}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.tab_profile_notice, shadowOf(me.getDrawable()).getCreatedFromResId());

        tabs.updateMessageState(unread("{\"notice_count\":0,\"has_cart_goods\":0,\"has_wait_comment\":0}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.tab_profile, shadowOf(me.getDrawable()).getCreatedFromResId());
    }

    /** An N1 answer as the stand-in sends it. */
    private static MessageBean unread(String message) {
        // Wraps the counts under "unread_message" to form a whole MessageBean answer.
        return new Gson().fromJson("{\"unread_message\":" + message + "}", MessageBean.class);
    }

    private static TabHostActivity openTabs() {
        return open(TabHostActivity.class, new Intent(app(), TabHostActivity.class));
    }

    /** The update offer the tabs show once the release check is answered (or its absence). */
    private static UpdateDialogFragment updateOfferOf(TabHostActivity tabs, boolean expected) {
        // A one-element holder for the fragment found.
        Fragment[] offer = new Fragment[1];
        // Up to 5 seconds when an offer is expected, but only 1 second when its absence is being
        // checked.
        long end = System.currentTimeMillis() + (expected ? 5000 : 1000);
        // The loop stops as soon as the tagged fragment exists. If time runs out, null is
        // returned.
        while (System.currentTimeMillis() < end && offer[0] == null) {
            shadowOf(Looper.getMainLooper()).idle();
            offer[0] = tabs.getSupportFragmentManager().findFragmentByTag(UpdateDialogFragment.tag);
            try {
                // Sleeping 20 milliseconds between looper passes gives the release check time to
                // be answered.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt during the wait fails the test.
                throw new AssertionError(e);
            }
        }
        return (UpdateDialogFragment) offer[0];
    }
}
