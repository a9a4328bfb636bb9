/*
 * Drives the older account screens (RLoginActivity, ForgetActivity, ChangeEmailActivity and
 * BindPhoneNumActivity) against StubServer under Robolectric. Each test seeds an account through
 * Accounts, fills fields by view id, clicks, and then checks the toasts, the finishing state, the
 * result codes and both the server store and the application's user. Bad input is always tried
 * first and its toast is read at once, because it is checked on the screen before any request.
 * Server answers are awaited with waitFor, since they arrive later. Tests that need a signed-in
 * user call logIn first.
 */
package com.telvenor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.activity.BindPhoneNumActivity;
import com.telvenor.activity.ChangeEmailActivity;
import com.telvenor.activity.ForgetActivity;
import com.telvenor.activity.RLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The old stack's account screens against the stand-in through data.ApiClient: RLoginActivity and
 * what follows a login there (ForgetActivity from its 忘记密码, ChangeEmailActivity,
 * BindPhoneNumActivity as the lucky-bag screens open it).
 */
public class LegacyAccountScreensTest extends AppTestBase {
    /**
     * Account that most tests register before they log in, reset or bind.
     */
    private static final String PHONE = "13800000008";

    /**
     * Starts the screen from an explicit Intent for the test application; setup() runs it through
     * create, start and resume so its views and click listeners exist.
     */
    private static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Sets text by resource id; the screens read the fields when a button is clicked, so this must
     * come before performClick.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Logs in through the real screen and returns once it finishes, leaving the application signed
     * in for screens that need a user, or proving that a new password works.
     */
    private static RLoginActivity logIn(String account, String password) {
        RLoginActivity activity = launch(RLoginActivity.class);
        type(activity, R.id.text_username, account);
        type(activity, R.id.text_password, password);
        activity.findViewById(R.id.btn_login).performClick();
        // The login answer comes back asynchronously, so finishing is awaited rather than
        // asserted.
        waitFor(activity::isFinishing);
        return activity;
    }

    @Test
    public void rLoginLogsInAfterAnAccountThatIsNeitherPhoneNorEmail() throws Exception {
        Accounts.register(PHONE, "secret1");
        RLoginActivity activity = launch(RLoginActivity.class);
        assertEquals("账号登录", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        type(activity, R.id.text_username, "abc");
        type(activity, R.id.text_password, "secret1");
        activity.findViewById(R.id.btn_login).performClick();
        // Read right after the click with no wait: "abc" is neither a phone nor an email, so it is
        // rejected before any request.
        assertEquals("手机号或邮箱格式不正确", ShadowToast.getTextOfLatestToast());

        // Only the account changes; the password field still holds "secret1" from the first
        // attempt.
        type(activity, R.id.text_username, PHONE);
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TelvenorApplication app = TelvenorApplication.getInstance();
        // The stored uid is an untyped map value, so it is turned into a string to match the uid
        // saved in userPrefs.
        assertEquals(String.valueOf(StubServer.store().accountByPhone(PHONE).get("uid")), app.userPrefs.getUid());
        // currentUser is read only after loadCurrentUser, so the mobile checked is the one loaded
        // for the saved uid.
        app.loadCurrentUser();
        assertEquals(PHONE, app.currentUser.mobile);
    }

    @Test
    public void rLoginShowsTheStandInsAnswerToAWrongPassword() throws Exception {
        Accounts.register(PHONE, "secret1");
        RLoginActivity activity = launch(RLoginActivity.class);
        type(activity, R.id.text_username, PHONE);
        type(activity, R.id.text_password, "secret2");
        activity.findViewById(R.id.btn_login).performClick();
        // This toast is the server's answer to the wrong password, so it has to be awaited, unlike
        // the local format check.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgetResetsByPhoneAfterAShortPassword() throws Exception {
        Accounts.register(PHONE, "secret1");
        RLoginActivity login = launch(RLoginActivity.class);
        login.findViewById(R.id.text_forget).performClick();
        // Takes the intent that the login screen's forget link started, so ForgetActivity runs
        // with whatever that intent carries.
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgetActivity activity = Robolectric.buildActivity(ForgetActivity.class, intent).setup().get();
        type(activity, R.id.edit_username, PHONE);
        activity.findViewById(R.id.btn_find_password).performClick();
        // For a phone, the find-password click reveals the SMS code row and the modify button at
        // once, with no server round trip.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_layout_auth_code).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_modify_password).getVisibility());

        activity.findViewById(R.id.text_count_down).performClick();
        // The click on the countdown asks StubServer to send a code; the test waits until a code
        // is recorded for this phone.
        waitFor(() -> StubServer.lastSmsCode(PHONE) != null);
        type(activity, R.id.edit_sms_auth_code, StubServer.lastSmsCode(PHONE));
        type(activity, R.id.edit_password, "12345");
        activity.findViewById(R.id.btn_modify_password).performClick();
        // "12345" has five characters and is refused on the screen with the valid code already
        // entered, so only the length rule is tested.
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.edit_password, "newpass2");
        activity.findViewById(R.id.btn_modify_password).performClick();
        waitFor(activity::isFinishing);
        assertEquals("重置密码成功，请登录。", ShadowToast.getTextOfLatestToast());
        // Succeeds only if the reset took effect, because logIn waits for the login screen to
        // finish with the new password.
        logIn(PHONE, "newpass2");
    }

    @Test
    public void forgetSendsTheResetMailToARegisteredEmail() throws Exception {
        Accounts.registerEmail("li@example.com", "secret1");
        ForgetActivity activity = launch(ForgetActivity.class);
        type(activity, R.id.edit_username, "wang@example.com");
        activity.findViewById(R.id.btn_find_password).performClick();
        // An unregistered address gets a server toast naming that address, and the screen stays
        // open.
        waitFor(() -> "邮箱 wang@example.com 未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        type(activity, R.id.edit_username, "li@example.com");
        activity.findViewById(R.id.btn_find_password).performClick();
        waitFor(activity::isFinishing);
        assertEquals("重置密码邮件已发送到 li@example.com，请查收", ShadowToast.getTextOfLatestToast());
        // StubServer records the reset mail under the email address, the same way it records SMS
        // codes under phones.
        assertNotNull(StubServer.lastSmsCode("li@example.com"));
    }

    @Test
    public void changesTheEmailAfterAWrongCode() throws Exception {
        Accounts.register(PHONE, "secret1");
        // ChangeEmailActivity acts on the signed-in account, so a login has to come first.
        logIn(PHONE, "secret1");
        ChangeEmailActivity activity = launch(ChangeEmailActivity.class);
        activity.findViewById(R.id.btn_sendemail).performClick();
        // An empty field is refused locally, before anything is sent.
        assertEquals("Email不能为空", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.text_changeemail, "me@example.com");
        activity.findViewById(R.id.btn_sendemail).performClick();
        // The verification section appears only after the server has sent a code to the new
        // address.
        waitFor(() -> activity.findViewById(R.id.verifyEmail).getVisibility() == View.VISIBLE);
        String code = StubServer.lastSmsCode("me@example.com");
        // Picks whichever of "1111" and "2222" differs from the real code, so the first attempt is
        // always wrong.
        type(activity, R.id.text_verificationcode, code.equals("1111") ? "2222" : "1111");
        activity.findViewById(R.id.btn_verification).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(activity, R.id.text_verificationcode, code);
        activity.findViewById(R.id.btn_verification).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Both the server's account record and the in-app user must show the new address after a
        // success.
        assertEquals("me@example.com", StubServer.store().accountByPhone(PHONE).get("email"));
        assertEquals("me@example.com", TelvenorApplication.getInstance().currentUser.email);
    }

    @Test
    public void bindsThePhoneOfLuckyBagOrdersAfterAnInvalidPhone() throws Exception {
        Accounts.register(PHONE, "secret1");
        logIn(PHONE, "secret1");
        BindPhoneNumActivity activity = launch(BindPhoneNumActivity.class);
        // The same view starts the SMS request and shows its label, so it is checked both for text
        // and for enabled state.
        TextView countDown = (TextView) activity.findViewById(R.id.text_count_down);
        assertEquals("获取验证码", countDown.getText().toString());
        type(activity, R.id.edit_phone_number, "12345");
        countDown.performClick();
        // "12345" fails the phone check on the screen, so the toast is there without waiting.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.edit_phone_number, "13900000008");
        countDown.performClick();
        // The view is disabled straight after the click; this is asserted before the code arrives.
        assertFalse(countDown.isEnabled());
        waitFor(() -> StubServer.lastSmsCode("13900000008") != null);
        type(activity, R.id.edit_sms_auth_code, StubServer.lastSmsCode("13900000008"));
        activity.findViewById(R.id.btn_bind_lucky_bag).performClick();
        // The bind screen reports success through its own RESULT_BIND_SUCCESS code instead of
        // RESULT_OK, so the test waits for that value.
        waitFor(() -> shadowOf(activity).getResultCode() == BindPhoneNumActivity.RESULT_BIND_SUCCESS);
        // After binding, the saved uid is the uid of the account stored under the new phone, and
        // the current user carries that phone.
        assertEquals(TelvenorApplication.getInstance().userPrefs.getUid(),
                String.valueOf(StubServer.store().accountByPhone("13900000008").get("uid")));
        assertEquals("13900000008", TelvenorApplication.getInstance().currentUser.mobile);
        // By the end the countdown view is enabled again.
        assertTrue(countDown.isEnabled());
    }
}
