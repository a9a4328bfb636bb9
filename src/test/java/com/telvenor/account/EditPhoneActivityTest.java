/*
 * Changes the signed-in account's phone through EditPhoneActivity. In the first test the screen is
 * reached from EditProfileActivity's phone row: entering the current phone is refused, then the
 * code StubServer sent to a new phone is entered, and the OK result is handed back so the profile
 * row shows the new phone. In the second test the screen is started directly with EXTRA_PHONE and
 * given a code known to differ from the one sent, so the server's error toast shows and the stored
 * phone stays as it was.
 */
package com.telvenor.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.EditPhoneActivity;
import com.telvenor.activity.EditProfileActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.widget.HFOptionView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** EditPhoneActivity as EditProfileActivity's phone row opens it. */
public class EditPhoneActivityTest extends AppTestBase {
    private static final String PHONE = "13800000007";
    /**
     * This number differs from PHONE, so the same-phone check lets it through.
     */
    private static final String NEW_PHONE = "13900000007";

    @Test
    public void changesTheBoundPhoneAfterTryingTheSameOne() throws Exception {
        Accounts.signIn(PHONE, "secret1");
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)
                        .putExtra(EditProfileActivity.EXTRA_USER, TelvenorApplication.getInstance().getCurrentUser()))
                .setup().get();
        profile.findViewById(R.id.option_phone).performClick();
        // The screen is built from the intent the phone row started, so it gets exactly what
        // EditProfileActivity passed; here that is the current phone, shown at the top.
        Intent intent = shadowOf(profile).getNextStartedActivity();
        EditPhoneActivity activity = Robolectric.buildActivity(EditPhoneActivity.class, intent).setup().get();
        assertEquals(PHONE, ((TextView) activity.findViewById(R.id.text_phone)).getText().toString());
        EditText phone = (EditText) activity.findViewById(R.id.edit_phone);
        TextView getCode = (TextView) activity.findViewById(R.id.text_get_code);

        phone.setText(PHONE);
        getCode.performClick();
        assertEquals("请输入不同于当前正在使用的手机号", ShadowToast.getTextOfLatestToast());

        // Runs the work queued by the refused attempt before the phone is changed and the code
        // asked for again.
        shadowOf(Looper.getMainLooper()).idle();
        phone.setText(NEW_PHONE);
        getCode.performClick();
        // The wait needs both the code stored on the server and the label counting down from
        // sixty, which shows the request has been answered.
        waitFor(() -> StubServer.lastSmsCode(NEW_PHONE) != null && "60s后重发".equals(getCode.getText().toString()));
        ((EditText) activity.findViewById(R.id.edit_code)).setText(StubServer.lastSmsCode(NEW_PHONE));
        // frame_right submits the phone and the code. Success shows the updated toast and sets
        // RESULT_OK.
        activity.findViewById(R.id.frame_right).performClick();
        waitFor(() -> "已更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        int uid = TelvenorApplication.getInstance().getCurrentUser().getUid();
        // The new phone belongs to the same uid as before, so the phone moved and no new account
        // was made.
        assertEquals(uid, StubServer.store().accountByPhone(NEW_PHONE).get("uid"));
        // The result carries no data intent, so the profile row takes the new phone from state the
        // profile screen reads for itself.
        shadowOf(profile).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(NEW_PHONE, ((HFOptionView) profile.findViewById(R.id.option_phone)).getDescTextView().getText().toString());
    }

    @Test
    public void aWrongCodeShowsTheStandInsMessage() throws Exception {
        Accounts.signIn(PHONE, "secret1");
        EditPhoneActivity activity = Robolectric.buildActivity(EditPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditPhoneActivity.class)
                        .putExtra(EditPhoneActivity.EXTRA_PHONE, PHONE)).setup().get();
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(NEW_PHONE);
        activity.findViewById(R.id.text_get_code).performClick();
        waitFor(() -> StubServer.lastSmsCode(NEW_PHONE) != null);
        String code = StubServer.lastSmsCode(NEW_PHONE);
        ((EditText) activity.findViewById(R.id.edit_code)).setText(code.equals("1111") ? "2222" : "1111");
        activity.findViewById(R.id.frame_right).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused code, the stored account still has the old phone.
        assertEquals(PHONE, StubServer.store().accountByPhone(PHONE).get("tel"));
    }
}
