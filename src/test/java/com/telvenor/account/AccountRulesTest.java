/*
 * Checks ValidationUtils' input rules directly, then the SMS-code countdown on two screens:
 * HFEditText's tips label on RegisterActivity, and BindPhoneActivity's count-down label when the
 * phone entered belongs to another account. The countdown tests use waitFor to run the main looper
 * until each expected label text appears, so every tick is seen in the order the timer produces
 * it. The last test signs one account in through RLoginActivity before the bind screen is built,
 * so the phone it enters belongs to a different account.
 */
package com.telvenor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.BindPhoneNumActivity;
import com.telvenor.activity.RegisterActivity;
import com.telvenor.activity.RLoginActivity;
import com.telvenor.util.ValidationUtils;
import com.telvenor.widget.HFEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the account screens rest on: input checks and the SMS-code countdown. */
public class AccountRulesTest extends AppTestBase {

    @Test
    public void phonesAreDigitsAndCodesFourDigits() {
        // The padded number passes, so surrounding spaces are accepted. The empty string fails, so
        // an empty field never counts as a phone.
        assertTrue(ValidationUtils.isDigitsOnly(" 13800000001 "));
        assertFalse(ValidationUtils.isDigitsOnly("138-0000"));
        assertFalse(ValidationUtils.isDigitsOnly(""));
        // isYear accepts exactly four digits, including a leading zero. Five digits fail, and so
        // does any letter.
        assertTrue(ValidationUtils.isYear("0427"));
        assertFalse(ValidationUtils.isYear("04275"));
        assertFalse(ValidationUtils.isYear("04a7"));
        assertTrue(ValidationUtils.isEmail("li.ming@example.com"));
        assertFalse(ValidationUtils.isEmail("li.ming@"));
    }

    @Test
    public void newPasswordsAreSixToTwentyFourWordCharactersAndLoginPasswordsSixOrMore() {
        // These are the boundaries: six word characters pass (the underscore counts), five fail, a
        // space fails, and twenty-five fail. That gives the six-to-twenty-four range named by the
        // test.
        assertTrue(ValidationUtils.isValidPassword("abc_12"));
        assertFalse(ValidationUtils.isValidPassword("abc12"));
        assertFalse(ValidationUtils.isValidPassword("abc 123"));
        assertFalse(ValidationUtils.isValidPassword("a123456789012345678901234"));
        // Login passwords only need six characters of any kind. "ab cd!" passes here, although
        // isValidPassword would refuse it for the space and the punctuation.
        assertTrue(ValidationUtils.isMinLengthSix("ab cd!"));
        assertFalse(ValidationUtils.isMinLengthSix("abcde"));
        // Length is counted in characters, not bytes: sixteen CJK characters pass and seventeen
        // fail.
        assertTrue(ValidationUtils.isLengthUnderSeventeen("一二三四五六七八九十一二三四五六"));
        assertFalse(ValidationUtils.isLengthUnderSeventeen("一二三四五六七八九十一二三四五六七"));
    }

    @Test
    public void codeCountdownLocksTheLabelUntilItEnds() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
        HFEditText code = (HFEditText) activity.findViewById(R.id.hf_edit_register_code);
        TextView label = code.getTipsTextView();
        // A two-second run keeps the test short and still shows each tick: 2s, then 1s, then the
        // idle text. The label stays unclickable until the run ends, so no second code can be
        // asked for mid-countdown.
        code.startCountdown(2);
        waitFor(() -> "2s后重发".equals(label.getText().toString()));
        assertFalse(label.isClickable());
        waitFor(() -> "1s后重发".equals(label.getText().toString()));
        waitFor(() -> "获取验证码".equals(label.getText().toString()));
        assertTrue(label.isClickable());

        // resetTips cuts a sixty-second run short. The label returns at once to the idle text and
        // becomes clickable again, with no waiting.
        code.startCountdown(60);
        waitFor(() -> "60s后重发".equals(label.getText().toString()));
        code.resetTips();
        assertEquals("获取验证码", label.getText().toString());
        assertTrue(label.isClickable());
    }

    @Test
    public void luckyBagCodeForAPhoneOfAnotherAccountEndsTheCountdown() throws Exception {
        // The first account signs in. The second owns the phone that will be typed on the bind
        // screen, so the code request for it must be refused.
        Accounts.register("13800000012", "secret1");
        Accounts.register("13800000013", "secret1");
        RLoginActivity login = Robolectric.buildActivity(RLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RLoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.text_username)).setText("13800000012");
        ((EditText) login.findViewById(R.id.text_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // The bind screen is built only after the login screen finishes, so the login reply has
        // been handled and the account is signed in.
        waitFor(login::isFinishing);

        BindPhoneNumActivity activity = Robolectric.buildActivity(BindPhoneNumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneNumActivity.class)).setup().get();
        TextView countDown = (TextView) activity.findViewById(R.id.text_count_down);
        ((EditText) activity.findViewById(R.id.edit_phone_number)).setText("13800000013");
        countDown.performClick();
        // The label is disabled as soon as it is clicked, before any reply arrives. The refusal
        // toast then re-enables it, puts back the idle text and clears the phone field.
        assertFalse(countDown.isEnabled());
        waitFor(() -> "该手机号已被使用，无法绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(countDown.isEnabled());
        assertEquals("获取验证码", countDown.getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_phone_number)).getText().toString());
    }
}
