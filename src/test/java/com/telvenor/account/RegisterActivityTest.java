/*
 * Tests RegisterActivity as LoginActivity's register link opens it, against StubServer.
 * launchFromLogin clicks that link and builds the registration screen from the captured intent.
 * requestCode drives the SMS request through the code field's tips view. Local checks (password
 * length, code digits) are asserted at once, and server results are awaited. The tests also cover
 * the country code taken from an intent extra, the agreement link opening WebViewActivity with the
 * StubServer URL, and the standalone agreement screen.
 */
package com.telvenor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.LoginActivity;
import com.telvenor.activity.RegisterActivity;
import com.telvenor.activity.RegistrationAgreementActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.activity.WebViewActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.widget.HFEditText;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** RegisterActivity as LoginActivity's 注册 opens it. */
public class RegisterActivityTest extends AppTestBase {
    /**
     * Phone that gets registered; each test starts with no account for it.
     */
    private static final String PHONE = "13800000002";

    /**
     * Checks that the register link really starts RegisterActivity before building it from that
     * same intent.
     */
    private RegisterActivity launchFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        login.findViewById(R.id.text_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private static HFEditText field(Activity activity, int id) {
        return (HFEditText) activity.findViewById(id);
    }

    /**
     * Fills the phone, requests the code and returns the code StubServer recorded for it.
     */
    private static String requestCode(RegisterActivity activity, String phone) {
        field(activity, R.id.hf_edit_register_phone).setText(phone);
        field(activity, R.id.hf_edit_register_code).getTipsTextView().performClick();
        waitFor(() -> StubServer.lastSmsCode(phone) != null);
        return StubServer.lastSmsCode(phone);
    }

    @Test
    public void registersWithPhoneCodeAndPasswordAfterAShortPassword() {
        RegisterActivity activity = launchFromLogin();
        String code = requestCode(activity, PHONE);
        field(activity, R.id.hf_edit_register_code).setText(code);
        field(activity, R.id.hf_edit_register_password).setText("abc");
        activity.findViewById(R.id.button_register).performClick();
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        // A refused password must not create an account on the server.
        assertNull(StubServer.store().accountByPhone(PHONE));

        field(activity, R.id.hf_edit_register_password).setText("secret1");
        activity.findViewById(R.id.button_register).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // A successful registration opens TabHostActivity and finishes the registration screen.
        assertEquals(TabHostActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Map<String, Object> stored = StubServer.store().accountByPhone(PHONE);
        // A new account is stored at level 1, unlike the level-0 guest of the look-around login.
        assertEquals(1, stored.get("level"));
        // The signed-in user is the account the server just created.
        assertEquals(stored.get("uid"), TelvenorApplication.getInstance().getCurrentUser().getUid());

        // a country the login screen hands on is the one whose code the request carries
        RegisterActivity abroad = Robolectric.buildActivity(RegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RegisterActivity.class).putExtra("country", "美国")).setup().get();
        // getCountryCode is worked out from the "country" extra; this name gives "1".
        assertEquals("1", abroad.getCountryCode());
    }

    @Test
    public void wrongCodeShowsTheStandInsMessage() {
        RegisterActivity activity = launchFromLogin();
        String code = requestCode(activity, PHONE);
        // Uses whichever of "1111" and "2222" is not the sent code, so the server rejects it.
        field(activity, R.id.hf_edit_register_code).setText(code.equals("1111") ? "2222" : "1111");
        field(activity, R.id.hf_edit_register_password).setText("secret1");
        activity.findViewById(R.id.button_register).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(StubServer.store().accountByPhone(PHONE));
    }

    @Test
    public void codeMustHaveFourDigits() {
        RegisterActivity activity = launchFromLogin();
        field(activity, R.id.hf_edit_register_phone).setText(PHONE);
        // Five digits fail the four-digit rule on the screen, so no code was ever requested.
        field(activity, R.id.hf_edit_register_code).setText("12345");
        field(activity, R.id.hf_edit_register_password).setText("secret1");
        activity.findViewById(R.id.button_register).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensTheAgreementPage() {
        RegisterActivity activity = launchFromLogin();
        activity.findViewById(R.id.text_agreement).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra(WebViewActivity.EXTRA_URL);
        // The agreement URL is StubServer's base URL plus a fixed path, so the page loads from the
        // test server.
        assertEquals(StubServer.baseUrl() + "/v61/7.1.4/html/xieyi/", url);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The WebView has no id, so it is found by searching the view tree.
        WebView webView = findWebView(page.getWindow().getDecorView());
        // The page must load exactly the URL it was given in the extra.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void agreementScreenShowsItsTitleAndText() {
        Activity activity = Robolectric.buildActivity(RegistrationAgreementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegistrationAgreementActivity.class)).setup().get();
        assertEquals("注册协议", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "注册即表示你同意本协议",
                android.view.View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view on the agreement screen contains this sentence.
        assertEquals(1, found.size());
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null if the tree has
     * none.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
