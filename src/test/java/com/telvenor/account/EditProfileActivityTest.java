/*
 * Edits the signed-in user's profile on EditProfileActivity and saves with frame_right, then reads
 * the account back from StubServer's store. Name and sex are changed through child screens,
 * birthday and city through dialogs, and the avatar through a picked photo followed by a crop
 * result. Each child screen is built from the intent the parent recorded as started, and
 * returnResult passes its result code and intent back through the parent's shadow, as the system
 * would. A final test checks that leaving with unsaved changes asks first and saves when
 * confirmed.
 */
package com.telvenor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.EditNameActivity;
import com.telvenor.activity.EditProfileActivity;
import com.telvenor.activity.EditSexActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.user.User;
import com.telvenor.util.ImageUtils;
import com.telvenor.widget.HFEditText;
import com.telvenor.widget.HFOptionView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** EditProfileActivity as the Me tab opens it for the signed-in user (extra "user"). */
public class EditProfileActivityTest extends AppTestBase {
    private static final String PHONE = "13800000006";

    /**
     * Each call builds a fresh screen from the app's current user. After a save, a reopened screen
     * therefore shows what the app then holds, and the reopening checks rely on this.
     */
    private static EditProfileActivity open() {
        User user = TelvenorApplication.getInstance().getCurrentUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)
                .putExtra(EditProfileActivity.EXTRA_USER, user);
        return Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
    }

    private static String desc(Activity activity, int id) {
        return ((HFOptionView) activity.findViewById(id)).getDescTextView().getText().toString();
    }

    /** Runs the screen the click started and hands its result back, as the system does. */
    private static <T extends Activity> T child(Activity parent, Class<T> type) {
        // Takes the recorded start and fails if it was a different screen. The child runs with
        // that same intent, so its getIntent is the intent the parent started.
        Intent intent = shadowOf(parent).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void returnResult(Activity parent, Activity child) {
        Intent started = child.getIntent();
        // Because the child's getIntent is the very intent the parent started, the parent's shadow
        // can match the result to the request that launched it.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * The date and city dialogs both accept their preselected value through R.id.ok. This helper
     * fails if no dialog is showing.
     */
    private static Dialog clickOk() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok).performClick();
        return dialog;
    }

    /**
     * The save goes through a request, so the test waits for the success toast. After that, the
     * screen has finished with RESULT_OK.
     */
    private static void saveAndWait(EditProfileActivity activity) {
        activity.findViewById(R.id.frame_right).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void editsNameSexBirthdayAndRegionThenShowsThemOnReopening() throws Exception {
        Accounts.signIn(PHONE, "secret1");
        EditProfileActivity activity = open();
        // The fresh account's default name ends with the last four digits of its phone, 0006.
        assertEquals("用户0006", desc(activity, R.id.option_name));
        assertEquals(PHONE, desc(activity, R.id.option_phone));
        // Saving with nothing changed is refused with a toast.
        activity.findViewById(R.id.frame_right).performClick();
        assertEquals("您没有修改任何信息！", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.option_name).performClick();
        EditNameActivity name = child(activity, EditNameActivity.class);
        HFEditText nameField = (HFEditText) name.findViewById(R.id.edit_name);
        assertEquals("用户0006", nameField.getText());
        // Seventeen characters is one over the isLengthUnderSeventeen limit, so the name screen
        // stays open and shows the wrong-name toast.
        nameField.setText("一二三四五六七八九十一二三四五六七");
        name.findViewById(R.id.frame_right).performClick();
        assertEquals("请输入正确的名字", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        nameField.setText("小明");
        name.findViewById(R.id.frame_right).performClick();
        // The name row updates from the returned result alone, before anything is saved.
        returnResult(activity, name);
        assertEquals("小明", desc(activity, R.id.option_name));

        activity.findViewById(R.id.option_sex).performClick();
        EditSexActivity sex = child(activity, EditSexActivity.class);
        // Woman is shown as 女 and later stored as gender 2.
        sex.findViewById(R.id.radio_woman).performClick();
        sex.findViewById(R.id.frame_right).performClick();
        returnResult(activity, sex);
        assertEquals("女", desc(activity, R.id.option_sex));

        activity.findViewById(R.id.option_birthday).performClick();
        // The date dialog is opened by posted work, so the looper idles before the test looks it
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's preset date is read before it is accepted. The row, the stored value and
        // the reopened screen are all compared against this text.
        String picked = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_date)).getText().toString();
        clickOk();
        assertEquals(picked, desc(activity, R.id.option_birthday));

        activity.findViewById(R.id.option_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickOk();
        // The city dialog's preselected value is 北京.
        assertEquals("北京", desc(activity, R.id.option_city));

        saveAndWait(activity);
        Map<String, Object> stored = StubServer.store().accountByPhone(PHONE);
        assertEquals("小明", stored.get("name"));
        assertEquals(2, stored.get("gender"));
        assertEquals("北京", stored.get("city"));
        String birth = (String) stored.get("birth");
        // birth is stored as yyyyMMdd. Rebuilt with 年, 月 and 日 it must equal the dialog's text, so
        // 19900101 would read 1990年01月01日.
        assertEquals(picked, birth.substring(0, 4) + "年" + birth.substring(4, 6) + "月" + birth.substring(6) + "日");

        EditProfileActivity reopened = open();
        assertEquals("小明", desc(reopened, R.id.option_name));
        assertEquals("女", desc(reopened, R.id.option_sex));
        assertEquals(picked, desc(reopened, R.id.option_birthday));
        assertEquals("北京", desc(reopened, R.id.option_city));
    }

    @Test
    public void savesAPhotoPickedAsAvatar() throws Exception {
        // Storage permissions are granted before the avatar click, which is then expected to start
        // ACTION_PICK at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Accounts.signIn(PHONE, "secret1");
        EditProfileActivity activity = open();
        activity.findViewById(R.id.linear_edit_avatar).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A real 40x40 JPEG is written where ImageUtils keeps images, so the picked Uri points at
        // a file that can be decoded.
        File photo = new File(ImageUtils.getImagePath("avatar-test.jpg"));
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Handling the pick starts the crop screen through posted work, and 200 ms of looper time
        // lets that work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertNotNull(zoom);
        // the square cut of the photo comes back under its file name
        shadowOf(activity).receiveResult(zoom, Activity.RESULT_OK, new Intent().putExtra("picname", "avatar-test.jpg"));

        saveAndWait(activity);
        String headimg = (String) StubServer.store().accountByPhone(PHONE).get("headimg");
        // The saved avatar is stored as a URL under StubServer's upload path, and the app's
        // current user carries the same URL.
        assertTrue(headimg, headimg.startsWith(StubServer.baseUrl() + "/upload/"));
        assertEquals(headimg, TelvenorApplication.getInstance().getCurrentUser().getHeadimg());
    }

    @Test
    public void backWithUnsavedChangesAsksAndSaves() throws Exception {
        Accounts.signIn(PHONE, "secret1");
        EditProfileActivity activity = open();
        // Only the city changes, through its dialog, so tapping frame_left counts as leaving with
        // unsaved changes.
        activity.findViewById(R.id.option_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickOk();
        activity.findViewById(R.id.frame_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming in the ask dialog saves the changes, with the same success toast that
        // frame_right gives.
        dialog.findViewById(R.id.btn_h_confirm).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The city dialog sets the province as well, and for this pick it is 北京 too.
        assertEquals("北京", StubServer.store().accountByPhone(PHONE).get("province"));
    }
}
