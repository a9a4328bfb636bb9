/*
 * Runs BindPhoneActivity's two steps, phone then SMS code, against StubServer. The cases are a
 * WeChat account, a guest account, a phone already bound to another WeChat openid, and the back
 * button between steps. The button label tracks the step, and the helpers wait on that label
 * because the switch to the code step comes only after the code request answers. Success shows as
 * TabHostActivity being started and the phone appearing both in the app's current user and in the
 * store. The last test checks that the static resultListener is cleared once an unbound screen is
 * destroyed.
 */
package com.telvenor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.BindPhoneActivity;
import com.telvenor.activity.LoginActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.widget.HFEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * BindPhoneActivity as LoginActivity opens it: after a WeChat sign-in that brought an openid
 * (startWithOpenId, is_wx_bind), or after a login whose account has no phone (startForResult).
 */
public class BindPhoneActivityTest extends AppTestBase {
    private static final String PHONE = "13800000004";

    /**
     * EXTRA_VISITOR is always false here. When openId is null it is left out of the intent rather
     * than put as null.
     */
    private static BindPhoneActivity launch(boolean wxBind, String openId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra(BindPhoneActivity.EXTRA_VISITOR, false)
                .putExtra(BindPhoneActivity.EXTRA_WX_BIND, wxBind);
        if (openId != null) {
            intent.putExtra(BindPhoneActivity.EXTRA_OPEN_ID, openId);
        }
        return Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
    }

    private static Button button(Activity activity) {
        return (Button) activity.findViewById(R.id.btn_bind);
    }

    /** Step 0 with the phone, then the code the stand-in sent (step 1). */
    private static void enterPhoneAndCode(BindPhoneActivity activity, String phone) {
        ((HFEditText) activity.findViewById(R.id.hf_edit_phone)).setText(phone);
        // Tapping with the phone filled in asks StubServer for a code. The label switching to the
        // enter text shows the code step is active, and the tips line then names the phone.
        button(activity).performClick();
        waitFor(() -> "进入".equals(button(activity).getText().toString()));
        assertEquals("验证短信已发送至" + phone,
                ((TextView) activity.findViewById(R.id.text_phone_tips)).getText().toString());
        ((HFEditText) activity.findViewById(R.id.hf_edit_code)).setText(StubServer.lastSmsCode(phone));
        // The code is read from what StubServer last sent to this phone, so it is right whatever
        // value the server chose. The caller decides what the tap should lead to.
        button(activity).performClick();
    }

    private static void waitForTabs(Activity activity) {
        Intent[] next = new Intent[1];
        // next is an array so the lambda can keep the intent it polled. getNextStartedActivity
        // removes the intent it returns, so the intent is checked outside the wait.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(TabHostActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void bindsAPhoneToTheWeChatAccountAfterAnEmptyPhone() {
        BindPhoneActivity activity = launch(true, "wx-openid-1");
        assertEquals("下一步", button(activity).getText().toString());
        // With the phone field empty, the tap is refused at once with the wrong-phone toast.
        button(activity).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        enterPhoneAndCode(activity, PHONE);
        waitForTabs(activity);
        assertTrue(activity.isFinishing());
        assertEquals(PHONE, TelvenorApplication.getInstance().getCurrentUser().getTel());
        assertEquals(1, StubServer.store().accountByPhone(PHONE).get("level"));
    }

    @Test
    public void bindsAPhoneToTheSignedInAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // Look-around signs in as a guest. After the next screen starts, the guest user is set,
        // and its uid is kept to show that the bind attaches the phone to that same account.
        login.findViewById(R.id.text_look_around).performClick();
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
        int guest = TelvenorApplication.getInstance().getCurrentUser().getUid();

        BindPhoneActivity activity = launch(false, null);
        enterPhoneAndCode(activity, PHONE);
        waitForTabs(activity);
        assertEquals(guest, StubServer.store().accountByPhone(PHONE).get("uid"));
        assertEquals(PHONE, TelvenorApplication.getInstance().getCurrentUser().getTel());
    }

    @Test
    public void aPhoneOfAnotherWeChatAsksBeforeRebinding() {
        // wx-openid-1 binds the phone first. Waiting for a current user makes sure that bind has
        // finished before the second screen starts.
        enterPhoneAndCode(launch(true, "wx-openid-1"), PHONE);
        waitFor(() -> TelvenorApplication.getInstance().getCurrentUser() != null);

        BindPhoneActivity activity = launch(true, "wx-openid-2");
        enterPhoneAndCode(activity, PHONE);
        // The second openid asks for a phone that is already bound, so a confirm dialog shows
        // instead of the tabs. Only confirming goes on to TabHostActivity.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.btn_h_confirm));
        dialog.findViewById(R.id.btn_h_confirm).performClick();
        waitForTabs(activity);
    }

    @Test
    public void backFromTheCodeStepReturnsToThePhoneStep() {
        BindPhoneActivity activity = launch(true, "wx-openid-1");
        ((HFEditText) activity.findViewById(R.id.hf_edit_phone)).setText(PHONE);
        button(activity).performClick();
        waitFor(() -> "进入".equals(button(activity).getText().toString()));
        // On the code step, frame_left returns to the phone step inside the same screen: the
        // button reads next again and the tips line shows its default text.
        activity.findViewById(R.id.frame_left).performClick();
        assertEquals("下一步", button(activity).getText().toString());
        assertEquals("为了您的帐号安全，请绑定手机号",
                ((TextView) activity.findViewById(R.id.text_phone_tips)).getText().toString());
    }

    /** Opened with a listener, as the login popup opens it, and closed unbound: the listener goes with it. */
    @Test
    public void aBindScreenClosedUnboundDropsItsListener() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // startWithListener stores the listener in the static resultListener. The screen is then
        // built from the caller's recorded intent and closed through frame_left without binding.
        BindPhoneActivity.startWithListener(caller, "wx-openid-1", loading -> { });
        ActivityController<BindPhoneActivity> screen = Robolectric.buildActivity(BindPhoneActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        screen.get().findViewById(R.id.frame_left).performClick();
        assertTrue(screen.get().isFinishing());
        // The field is checked only after the lifecycle runs through destroy, so clearing it
        // anywhere up to onDestroy satisfies the test.
        screen.pause().stop().destroy();
        assertNull(BindPhoneActivity.resultListener);
    }
}
