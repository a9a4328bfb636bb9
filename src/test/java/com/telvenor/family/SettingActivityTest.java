/*
 * Each test signs in through Family.signInWith, or logs in a blank User as a guest, then builds
 * SettingActivity from a plain intent and clicks one option row. Results are read from Robolectric
 * shadows: started intents, the latest toast, the latest dialog, and the share sheet looked up by
 * ShareDialogFragment.tag. The main looper is idled after clicks that show dialogs or commit
 * fragments, because those appear only once the queued work runs. label and desc read an option
 * row's title and its description text.
 */
package com.telvenor.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.SettingActivity;
import com.telvenor.activity.WebViewActivity;
import com.telvenor.activity.YouZanActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.config.AppConfig;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.widget.HFOptionView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SettingActivity as the Me tab opens it: cache, about and agreement pages, sharing, logout. */
public class SettingActivityTest extends AppTestBase {

    /**
     * The activity is fully set up (created, started and resumed), so each test sees the screen as
     * it first appears.
     */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    private static String label(SettingActivity settings, int id) {
        // text_title is looked up inside the row with the given id, so a title from another row
        // cannot be returned.
        return ((android.widget.TextView) settings.findViewById(id).findViewById(R.id.text_title)).getText().toString();
    }

    private static String desc(SettingActivity settings, int id) {
        return ((HFOptionView) settings.findViewById(id)).getDescTextView().getText().toString();
    }

    @Test
    public void logsTheRegisteredUserOutAfterConfirming() throws Exception {
        Family.signInWith("13800000032");
        SettingActivity settings = open();
        View exit = settings.findViewById(R.id.btn_exit_account);
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertEquals("退出登录", ((android.widget.Button) exit).getText().toString());
        exit.performClick();
        // The confirm dialog appears only after queued work runs, so the looper is idled before
        // the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm button lives in the dialog's own window, not in the activity's view tree.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.btn_h_confirm).performClick();
        // Confirming clears the current user, then the activity finishes with RESULT_OK.
        assertNull(TelvenorApplication.getInstance().getCurrentUser());
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void clearsTheDownloadedFilesOnceThenHasNoCache() throws Exception {
        Family.signInWith("13800000033");
        File dir = new File(AppConfig.storageDir);
        // mkdirs creates the storage directory on a fresh run and does nothing if it already
        // exists.
        dir.mkdirs();
        File apk = new File(dir, "old.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // 4096 bytes make the row read "4K" before clearing; after clearing, the same row
            // reads "0.00KB", a different format.
            out.write(new byte[4096]);
        }
        SettingActivity settings = open();
        assertEquals("清除缓存", label(settings, R.id.option_clear_cache));
        assertEquals("4K", desc(settings, R.id.option_clear_cache));

        settings.findViewById(R.id.option_clear_cache).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00KB", desc(settings, R.id.option_clear_cache));
        // The toast and the description change at once, but the file is polled for because its
        // deletion may finish later.
        waitFor(() -> !apk.exists());

        // With nothing left to clear, the second click gives the no-cache toast instead of the
        // success toast.
        settings.findViewById(R.id.option_clear_cache).performClick();
        assertEquals("目前还没有缓存哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensAboutAndAgreementPagesOfTheStandIn() throws Exception {
        Family.signInWith("13800000034");
        SettingActivity settings = open();
        assertEquals("设置", ((com.telvenor.widget.HFTitleBar) settings.findViewById(R.id.title_bar)).getTitleTextView().getText().toString());
        assertEquals("关于过日子", label(settings, R.id.option_about_dailylife));
        assertEquals("用户协议", label(settings, R.id.option_agreement));
        settings.findViewById(R.id.option_about_dailylife).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(YouZanActivity.class.getName(), about.getComponent().getClassName());
        // The about page URL is built on the stub server's base URL, so it follows the configured
        // server.
        assertTrue(about.getStringExtra(YouZanActivity.EXTRA_URL).startsWith(stubserver.StubServer.baseUrl()));

        settings.findViewById(R.id.option_agreement).performClick();
        Intent agreement = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement opens in WebViewActivity at a fixed path under the configured server.
        assertTrue(agreement.getStringExtra(WebViewActivity.EXTRA_URL).endsWith("/html/xieyi/"));
    }

    @Test
    public void recommendingTheAppToWeChatIsAnsweredNotInstalled() throws Exception {
        Family.signInWith("13800000035");
        SettingActivity settings = open();
        // The share sheet is a fragment transaction, so the looper is idled before it is looked up
        // by tag.
        settings.findViewById(R.id.option_recommend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = settings.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.tag);
        sheet.getView().findViewById(R.id.linear_share_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // WeChat cannot be reached here, so the share ends in a toast starting with the failure
        // text, and the sheet removes itself.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
        assertFalse(sheet.isAdded());
    }

    /** The share sheet the framework re-creates with the screen (no share content left) closes. */
    @Test
    public void theShareSheetIsGoneOnceTheScreenIsRecreated() throws Exception {
        Family.signInWith("13800000035");
        // The controller is kept rather than just the activity so that recreate can run on it; it
        // is also added to the base class's opened list.
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup();
        opened.add(screen);
        screen.get().findViewById(R.id.option_recommend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.tag));
        // recreate destroys the activity and rebuilds it from saved state; the sheet the fragment
        // manager restores has no share content, so after idling no fragment with the tag remains
        // and the new activity keeps running.
        SettingActivity recreated = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recreated.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.tag));
        assertFalse(recreated.isFinishing());
    }

    @Test
    public void aGuestHasNoLogoutButton() throws Exception {
        // A User with no fields set stands for a guest; the logout button is INVISIBLE, keeping
        // its space in the layout, rather than GONE.
        TelvenorApplication.getInstance().login(new com.telvenor.entity.user.User());
        assertEquals(View.INVISIBLE, open().findViewById(R.id.btn_exit_account).getVisibility());
    }
}
