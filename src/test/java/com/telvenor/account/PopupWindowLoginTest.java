/*
 * Covers the login popup that PopupWindowLogin.showAsPopup shows over a host screen, against
 * StubServer. A LoginActivity built from a plain intent hosts the popup, and its content view is
 * taken from the latest popup window that Robolectric records. requestCode types a phone, clicks
 * the code field's tips view and waits for StubServer to record a code. The server's answer
 * decides the flow: for an unregistered phone the button turns to register-and-login and a
 * password field appears, while a registered phone keeps the login label and the popup closes on
 * success.
 */
package com.telvenor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.LoginActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.widget.HFEditText;
import com.telvenor.widget.PopupWindowLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The login popup as screens show it to a guest (PopupWindowLogin.showAsPopup). */
public class PopupWindowLoginTest extends AppTestBase {
    /**
     * Phone used by both tests; only the second test registers it beforehand.
     */
    private static final String PHONE = "13800000005";

    /**
     * Needs a live activity to attach to; the popup is then found through the application shadow
     * rather than through the host.
     */
    private static View showPopup() {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        PopupWindowLogin.showAsPopup(host, true);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static HFEditText field(View popup, int id) {
        return (HFEditText) popup.findViewById(id);
    }

    /**
     * Returns the code StubServer recorded for the phone, after waiting for it; the popup's button
     * may change its label once this answer arrives.
     */
    private static String requestCode(View popup, String phone) {
        field(popup, R.id.hf_edit_login_phone_fast).setText(phone);
        field(popup, R.id.hf_edit_login_code_fast).getTipsTextView().performClick();
        waitFor(() -> StubServer.lastSmsCode(phone) != null);
        return StubServer.lastSmsCode(phone);
    }

    @Test
    public void anUnregisteredPhoneRegistersWithAPasswordAfterAShortOne() {
        View popup = showPopup();
        // The tips text is visible as soon as the popup opens.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.text_tips).getVisibility());
        String code = requestCode(popup, PHONE);
        Button button = (Button) popup.findViewById(R.id.button_login);
        // The label switches only after the server says the phone is unregistered, so it is
        // awaited.
        waitFor(() -> "注册并登录".equals(button.getText().toString()));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.hf_edit_password).getVisibility());

        field(popup, R.id.hf_edit_login_code_fast).setText(code);
        field(popup, R.id.hf_edit_password).setText("12");
        button.performClick();
        // "12" is outside the 6–16 password range and is refused locally.
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());

        field(popup, R.id.hf_edit_password).setText("secret1");
        button.performClick();
        // Waits for both the server account and the in-app user, since registration and sign-in
        // finish separately.
        waitFor(() -> StubServer.store().accountByPhone(PHONE) != null
                && TelvenorApplication.getInstance().getCurrentUser() != null);
        assertEquals(PHONE, TelvenorApplication.getInstance().getCurrentUser().getTel());
    }

    @Test
    public void aRegisteredPhoneLogsInByCodeAndThePopupCloses() throws Exception {
        Accounts.register(PHONE, "secret1");
        View popup = showPopup();
        // The window is kept before the clicks so the test can later check that it has closed.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        field(popup, R.id.hf_edit_login_code_fast).setText(requestCode(popup, PHONE));
        // A registered phone keeps the plain login label, with no password field needed.
        assertEquals("登录", ((Button) popup.findViewById(R.id.button_login)).getText().toString());
        popup.findViewById(R.id.button_login).performClick();
        // The code login is done only once a user is set and the popup has dismissed itself.
        waitFor(() -> TelvenorApplication.getInstance().getCurrentUser() != null && !window.isShowing());
        assertEquals(PHONE, TelvenorApplication.getInstance().getCurrentUser().getTel());
        assertFalse(window.isShowing());
    }
}
