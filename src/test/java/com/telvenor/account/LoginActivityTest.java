/*
 * Exercises LoginActivity as it is started with no extras, against StubServer. It covers password
 * login, SMS-code login, an unregistered phone being handed to RegisterActivity, guest browsing, a
 * login started for a result, and WeChat login. Typing goes through HFEditText, and the SMS
 * request is made by clicking that field's tips view. A successful login from the plain launch is
 * judged by the start of TabHostActivity, through waitForTabs, which also checks that the user was
 * stored locally. Each failure case checks its toast and that no next screen was started.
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
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.LoginActivity;
import com.telvenor.activity.RegisterActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.dao.UserDao;
import com.telvenor.entity.user.User;
import com.telvenor.widget.HFEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** LoginActivity as SplashActivity opens it (LoginActivity.start: no extras). */
public class LoginActivityTest extends AppTestBase {
    /**
     * Account number registered through Accounts by the tests that need an existing account.
     */
    private static final String PHONE = "13800000001";

    /**
     * Intent without extras, matching LoginActivity.start; the look-around text and the move to
     * TabHostActivity both depend on this plain launch.
     */
    private LoginActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * The login fields are HFEditText, so text is set through that widget rather than a plain
     * EditText.
     */
    private static void type(LoginActivity activity, int id, String text) {
        ((HFEditText) activity.findViewById(id)).setText(text);
    }

    private static void click(LoginActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Waits until the screen starts TabHostActivity; returns the stored current user. */
    private static User waitForTabs(LoginActivity activity) {
        // One-element array so the lambda can keep the intent it finds; getNextStartedActivity
        // removes the intent it returns, so a second call would not give it back.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(TabHostActivity.class.getName(), next[0].getComponent().getClassName());
        User user = TelvenorApplication.getInstance().getCurrentUser();
        // The user must also be in the local database with its relations, not only set on the
        // application.
        assertNotNull(UserDao.getInstance().getUserWithRelations(user.getUid()));
        return user;
    }

    @Test
    public void logsInByPhoneAndPasswordAfterAShortPassword() throws Exception {
        Accounts.register(PHONE, "secret1");
        LoginActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_login).getVisibility());
        type(activity, R.id.hf_edit_login_phone, PHONE);
        type(activity, R.id.hf_edit_login_password, "123");
        click(activity, R.id.button_login);
        // "123" is too short and is refused on the screen, with no request.
        assertEquals("请输入正确的原密码", ShadowToast.getTextOfLatestToast());
        // The rejected attempt must not have signed this phone in.
        assertFalse(TelvenorApplication.getInstance().getCurrentUser() != null
                && PHONE.equals(TelvenorApplication.getInstance().getCurrentUser().getTel()));

        type(activity, R.id.hf_edit_login_password, "secret1");
        click(activity, R.id.button_login);
        assertEquals(PHONE, waitForTabs(activity).getTel());
    }

    @Test
    public void wrongPasswordShowsTheStandInsMessage() throws Exception {
        Accounts.register(PHONE, "secret1");
        LoginActivity activity = launch();
        type(activity, R.id.hf_edit_login_phone, PHONE);
        type(activity, R.id.hf_edit_login_password, "secret2");
        click(activity, R.id.button_login);
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Null means the failed login started no next screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logsInBySmsCodeAfterAWrongCode() throws Exception {
        Accounts.register(PHONE, "secret1");
        LoginActivity activity = launch();
        // The fast radio button switches to the SMS-code layout and its tips.
        click(activity, R.id.radio_login_fast);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_fast_login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_fast_tips).getVisibility());
        type(activity, R.id.hf_edit_login_phone_fast, PHONE);
        HFEditText code = (HFEditText) activity.findViewById(R.id.hf_edit_login_code_fast);
        // The tips view inside the code field sends the code request.
        code.getTipsTextView().performClick();
        // Waits for both the 60-second countdown label and the recorded code, so the request has
        // gone out and been answered.
        waitFor(() -> "60s后重发".equals(code.getTipsTextView().getText().toString())
                && StubServer.lastSmsCode(PHONE) != null);
        String sent = StubServer.lastSmsCode(PHONE);

        // Uses whichever of "1111" and "2222" is not the sent code, so this attempt is always
        // wrong.
        code.setText(sent.equals("1111") ? "2222" : "1111");
        click(activity, R.id.button_login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        code.setText(sent);
        click(activity, R.id.button_login);
        assertEquals(PHONE, waitForTabs(activity).getTel());
    }

    @Test
    public void smsCodeForAnUnregisteredPhoneOpensRegistrationWithThatPhone() {
        LoginActivity activity = launch();
        click(activity, R.id.radio_login_fast);
        // This phone has no account, so asking for a code sends the user to registration instead
        // of counting down here.
        type(activity, R.id.hf_edit_login_phone_fast, "13900000009");
        ((HFEditText) activity.findViewById(R.id.hf_edit_login_code_fast)).getTipsTextView().performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(RegisterActivity.class.getName(), next[0].getComponent().getClassName());
        // The phone is handed on in the "phone" extra and is already filled in on the registration
        // screen.
        assertEquals("13900000009", next[0].getStringExtra("phone"));
        assertNotNull(StubServer.lastSmsCode("13900000009"));

        // the code already sent registers the phone there
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next[0]).setup().get();
        HFEditText code = (HFEditText) register.findViewById(R.id.hf_edit_register_code);
        assertEquals("13900000009", ((HFEditText) register.findViewById(R.id.hf_edit_register_phone)).getText());
        // RegisterActivity starts its own countdown for the code that was sent, so the test waits
        // for that label before using the code.
        waitFor(() -> "60s后重发".equals(code.getTipsTextView().getText().toString()));
        code.setText(StubServer.lastSmsCode("13900000009"));
        ((HFEditText) register.findViewById(R.id.hf_edit_register_password)).setText("secret1");
        register.findViewById(R.id.button_register).performClick();
        // Success is judged by StubServer now holding an account for this phone.
        waitFor(() -> StubServer.store().accountByPhone("13900000009") != null);
    }

    @Test
    public void codeRequestNeedsAPhoneOfDigits() {
        LoginActivity activity = launch();
        click(activity, R.id.radio_login_fast);
        // An empty phone fails the digits check on the screen.
        type(activity, R.id.hf_edit_login_phone_fast, "");
        HFEditText code = (HFEditText) activity.findViewById(R.id.hf_edit_login_code_fast);
        code.getTipsTextView().performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // The label staying unchanged shows that no countdown started.
        assertEquals("获取验证码", code.getTipsTextView().getText().toString());
    }

    @Test
    public void looksAroundAsAGuest() {
        LoginActivity activity = launch();
        assertEquals("先随便看看", ((TextView) activity.findViewById(R.id.text_look_around)).getText().toString());
        click(activity, R.id.text_look_around);
        User user = waitForTabs(activity);
        // The guest is a level-0 user that still gets a positive uid.
        assertEquals(0, user.getLevel());
        assertTrue(user.getUid() > 0);
    }

    @Test
    public void aVisitorsLoginReturnsToTheScreenThatAskedForIt() throws Exception {
        Accounts.register(PHONE, "secret1");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts LoginActivity for a result through startForResult; the started intent is then
        // read from the caller's shadow.
        LoginActivity.startForResult(caller, true, 1006);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Started this way, the screen leaves the look-around text empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.text_look_around)).getText().toString());
        type(activity, R.id.hf_edit_login_phone, PHONE);
        type(activity, R.id.hf_edit_login_password, "secret1");
        click(activity, R.id.button_login);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Instead of opening the tabs, the login finishes with RESULT_OK and starts no next
        // screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(PHONE, TelvenorApplication.getInstance().getCurrentUser().getTel());
    }

    @Test
    public void weChatLoginShowsTheStandInsAnswer() {
        LoginActivity activity = launch();
        click(activity, R.id.img_wx_login);
        // The WeChat click ends in this toast and opens no other screen.
        waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
