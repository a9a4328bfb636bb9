/*
 * Robolectric tests of the password reset flow against the stub server. Each test registers an
 * account and fills in the reset screen: phone, the SMS code the stub server recorded, and a new
 * password. It then logs out and logs in again through a fresh LoginActivity. The first test
 * reaches the reset screen from the login screen's link and checks that the new password signs the
 * user in. The second opens the screen directly and checks that the old password is now refused
 * with a toast.
 */
package com.telvenor.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.LoginActivity;
import com.telvenor.activity.ResetPasswordActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.widget.HFEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** ResetPasswordActivity as LoginActivity's 忘记密码 opens it, then a login with the new password. */
public class ResetPasswordActivityTest extends AppTestBase {
    /**
     * Both tests register and reset this number.
     */
    private static final String PHONE = "13800000003";

    /**
     * setup() takes the activity through create, start and resume, so its views can be clicked;
     * each call builds a new instance.
     */
    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    private static HFEditText field(Activity activity, int id) {
        return (HFEditText) activity.findViewById(id);
    }

    /**
     * The one-element array lets the lambda store the intent it polls for, since a lambda may only
     * capture effectively final locals.
     */
    private static Intent waitForNext(Activity activity) {
        Intent[] next = new Intent[1];
        try {
            // getNextStartedActivity removes the intent it returns from the shadow's queue, so the
            // assignment keeps the only copy of it.
            waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            // If the wait gives up, the failure carries the latest toast, which usually holds the
            // app's error message for the failed request.
            throw new AssertionError("no next screen; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return next[0];
    }

    @Test
    public void resetsThePasswordAfterAnEmptyAccountThenLogsInWithTheNewOne() throws Exception {
        Accounts.register(PHONE, "secret1");
        LoginActivity login = login();
        login.findViewById(R.id.text_forget_password).performClick();
        // The intent from the forgot-password click is reused as it is, so the reset screen gets
        // whatever extras the login screen put on it.
        Intent intent = shadowOf(login).getNextStartedActivity();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();

        // Tapping the tips view of the code field asks for an SMS. With the phone field still
        // empty, only the toast appears.
        field(reset, R.id.hf_edit_code).getTipsTextView().performClick();
        assertEquals("请输入正确的手机号或邮箱", ShadowToast.getTextOfLatestToast());

        field(reset, R.id.hf_edit_phone).setText(PHONE);
        field(reset, R.id.hf_edit_code).getTipsTextView().performClick();
        // The code is never delivered to the app, so the test reads it from the stub server once
        // the request has arrived there.
        waitFor(() -> StubServer.lastSmsCode(PHONE) != null);
        field(reset, R.id.hf_edit_code).setText(StubServer.lastSmsCode(PHONE));
        field(reset, R.id.hf_edit_password).setText("newpass2");
        reset.findViewById(R.id.btn_reset).performClick();
        // A successful reset leads straight to the main tabs, without another login.
        assertEquals(TabHostActivity.class.getName(), waitForNext(reset).getComponent().getClassName());

        // Logging out first makes the next login a new sign-in and not the session the reset left
        // behind.
        TelvenorApplication.getInstance().logout();
        LoginActivity again = login();
        field(again, R.id.hf_edit_login_phone).setText(PHONE);
        field(again, R.id.hf_edit_login_password).setText("newpass2");
        again.findViewById(R.id.button_login).performClick();
        assertEquals(TabHostActivity.class.getName(), waitForNext(again).getComponent().getClassName());
        assertEquals(PHONE, TelvenorApplication.getInstance().getCurrentUser().getTel());
    }

    @Test
    public void theOldPasswordNoLongerLogsIn() throws Exception {
        Accounts.register(PHONE, "secret1");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                        .putExtra(ResetPasswordActivity.EXTRA_IS_VISITOR, false)).setup().get();
        field(reset, R.id.hf_edit_phone).setText(PHONE);
        field(reset, R.id.hf_edit_code).getTipsTextView().performClick();
        waitFor(() -> StubServer.lastSmsCode(PHONE) != null);
        field(reset, R.id.hf_edit_code).setText(StubServer.lastSmsCode(PHONE));
        field(reset, R.id.hf_edit_password).setText("newpass2");
        reset.findViewById(R.id.btn_reset).performClick();
        // The reset must finish on the server before the old password is tried; otherwise the
        // login could still succeed.
        waitForNext(reset);

        TelvenorApplication.getInstance().logout();
        LoginActivity again = login();
        field(again, R.id.hf_edit_login_phone).setText(PHONE);
        field(again, R.id.hf_edit_login_password).setText("secret1");
        again.findViewById(R.id.button_login).performClick();
        // No next screen is expected here; the test only waits for the error toast.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
