/*
 * Covers two share screens with the share SDK answering as it does in tests. A PNG written to the
 * cache directory is opened in ScreenShotActivity, and its wx option must end in a failure toast
 * before the close button finishes the screen. On BlindSharePlatformActivity, tapping the
 * unauthorized qzone account must leave its checkbox unchecked and its label unchanged.
 */
package com.telvenor.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.CheckBox;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.BlindSharePlatformActivity;
import com.telvenor.activity.ScreenShotActivity;
import com.telvenor.family.Family;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing a screenshot and binding share accounts, answered by the share SDK's stand-in. */
public class ShareTest extends AppTestBase {

    @Test
    public void aScreenshotSharedToWeChatIsAnsweredNotInstalled() throws Exception {
        Family.signInWith("13800000091");
        Application app = RuntimeEnvironment.getApplication();
        // A real 72 by 128 PNG is written, so the screen has an image file to decode and share.
        File shot = new File(app.getCacheDir(), "Screenshot_1.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScreenShotActivity.start(app, shot.getPath()); // as the screenshot listener of the screens does
        // ScreenShotActivity.start records an Intent on the application, which is popped here to
        // build the screen.
        ScreenShotActivity screen = Robolectric.buildActivity(ScreenShotActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.linear_share_wx).performClick();
        // Runs the callbacks posted by the share attempt, which show the toast.
        shadowOf(Looper.getMainLooper()).idle();
        // The failure toast may carry more text, so only its 分享失败 prefix is checked.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("分享失败"));

        screen.findViewById(R.id.btn_close).performClick();
        // Closing only calls finish, so isFinishing is the observable result.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bindingAnAccountThatIsNotAuthorizedLeavesItUnbound() {
        BlindSharePlatformActivity screen = Robolectric.buildActivity(BlindSharePlatformActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BlindSharePlatformActivity.class)).setup().get();
        CheckBox qzone = (CheckBox) screen.findViewById(R.id.qzone_is_check);
        assertEquals("立即绑定", qzone.getText().toString());
        qzone.performClick();
        // Lets the asynchronous authorization answer arrive before checking the box.
        shadowOf(Looper.getMainLooper()).idle();
        // The failed authorization must undo the click's check and keep the bind label.
        assertFalse(qzone.isChecked());
        assertEquals("立即绑定", qzone.getText().toString());
    }
}
