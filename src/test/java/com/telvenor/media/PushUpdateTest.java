/*
 * Feeds push messages straight into the app's receivers, shaped as the push SDKs deliver them,
 * then follows what each receiver starts. A registration starts the upload service, a clicked
 * notification starts SplashActivity carrying a PushBean, and a raw payload is appended to a
 * static buffer. The update test shows the update dialog, taps its confirm button, runs
 * UpdateService by hand and compares the saved package with the server's bytes. Started services
 * are queued on the shadow application, and nextService drains that queue past the music service.
 */
package com.telvenor.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.SplashActivity;
import com.telvenor.config.AppConfig;
import com.telvenor.dao.PushTokenDao;
import com.telvenor.entity.push.PushBean;
import com.telvenor.family.Family;
import com.telvenor.fragment.UpdateDialogFragment;
import com.telvenor.receiver.GeTuiPushReceiver;
import com.telvenor.receiver.XiaoMiPushReceiver;
import com.telvenor.service.MusicPlayService;
import com.telvenor.service.UpdateService;
import com.telvenor.service.UploadService;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Push messages as the MiPush and Getui SDKs hand them over, and the app update download. */
public class PushUpdateTest extends AppTestBase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next service started, past the music service the Application starts itself. */
    private static Intent nextService() {
        // getNextStartedService pops one Intent per call, so each music-service start is
        // discarded. The loop returns the first other service, or null once the queue is empty.
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedService();
        } while (intent != null && intent.getComponent().getClassName().equals(MusicPlayService.class.getName()));
        return intent;
    }

    @Test
    public void miPushRegistrationUploadsTheTokenForTheSignedInUser() throws Exception {
        Family.signInWith("13800000051");
        // A "register" command with result code 0 and one registration id.
        new XiaoMiPushReceiver().onReceiveRegisterResult(app(),
                new MiPushCommandMessage("register", Collections.singletonList("reg-123"), 0L));
        Intent upload = nextService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        // Builds the IntentService from the recorded Intent and handles it synchronously on this
        // thread.
        Robolectric.buildIntentService(UploadService.class, upload).create().handleIntent();
        // The token is stored only after the upload completes, which is asynchronous, so it is
        // polled.
        waitFor(() -> PushTokenDao.getInstance().getCurrentToken() != null);
        assertEquals("reg-123", PushTokenDao.getInstance().getCurrentToken().pushToken);
    }

    @Test
    public void aFailedRegistrationUploadsNothing() {
        new XiaoMiPushReceiver().onReceiveRegisterResult(app(),
                new MiPushCommandMessage("register", Collections.singletonList("reg-1"), 70000001L));
        assertEquals(null, nextService());
    }

    @Test
    public void aClickedNotificationStartsTheAppWithThePush() {
        MiPushMessage message = new MiPushMessage();
        // The content is the JSON the receiver parses into a PushBean.
        message.setContent("{\"type\":\"typeGoods\",\"contentId\":\"g4\"}");
        new XiaoMiPushReceiver().onNotificationMessageClicked(app(), message);
        Intent start = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        // The push travels to the splash screen as a Serializable extra under push_bean.
        PushBean push = (PushBean) start.getSerializableExtra("push_bean");
        assertEquals(PushBean.TYPE_GOODS, push.getType());
        assertEquals("g4", push.getContentId());
    }

    @Test
    public void getuiPayloadsAreKept() {
        // payloadBuffer is static and outlives each test, so it is emptied first; otherwise
        // earlier payloads would stay in the comparison.
        GeTuiPushReceiver.payloadBuffer.setLength(0);
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        // The payload arrives as raw bytes beside the action int, and the buffer must afterwards
        // hold exactly its text.
        extras.putByteArray("payload", "{\"type\":\"openApp\"}".getBytes());
        new GeTuiPushReceiver().onReceive(app(), new Intent().putExtras(extras));
        assertEquals("{\"type\":\"openApp\"}", GeTuiPushReceiver.payloadBuffer.toString());
    }

    @Test
    public void theUpdateDownloadsThePackageAndOpensItsInstall() throws Exception {
        String url = StubServer.baseUrl() + "/download/telvenor-7.2.0.apk";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpdateDialogFragment offer = new UpdateDialogFragment();
        // The version is set on the fragment's public field, while the download URL goes in its
        // arguments.
        offer.version = "过日子 7.2.0";
        Bundle args = new Bundle();
        args.putString("url", url);
        offer.setArguments(args);
        offer.show(host.getSupportFragmentManager(), UpdateDialogFragment.tag);
        // Running the main looper commits the dialog's transaction, so getView() is not null
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        offer.getView().findViewById(R.id.btn_ok).performClick();

        Intent download = nextService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildIntentService(UpdateService.class, download).create().handleIntent();
        // A one-element array lets the lambda store the Intent it finds, since locals captured by
        // lambdas must be effectively final.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is saved in AppConfig.storageDir under the URL's last path segment.
        File apk = new File(AppConfig.storageDir, "telvenor-7.2.0.apk");
        assertEquals(apk.getAbsolutePath(), install[0].getData().getPath());
        byte[] served;
        // Downloads the same URL again so the saved file can be compared byte for byte.
        try (java.io.InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }
}
