/*
 * Tests of the two ways to pick a calling code at login. The login screen's phone field opens a
 * popup sheet in place. The login popup instead starts SelectCountryActivity and passes it the
 * current country. Both tests check that the default is China with code 86. They then pick another
 * country by the text of its list row and check that the field's tips text and the code change to
 * match. The sheet must close after the pick, and the separate screen must finish.
 */
package com.telvenor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.LoginActivity;
import com.telvenor.activity.SelectCountryActivity;
import com.telvenor.widget.HFEditText;
import com.telvenor.widget.PopupWindowLogin;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The calling-code pickers: LoginActivity's bottom sheet and the login popup's screen. */
public class SelectCountryTest extends AppTestBase {

    /** The row of the country in a list of calling codes, e.g. "日本    +81". */
    private static CheckBox row(View root, String country) {
        // The list binds no rows until it has been measured and laid out. A fixed 480×4000 pass
        // makes it create every row that fits in that height.
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler_country);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = (CheckBox) list.getChildAt(i).findViewById(R.id.checkbox_country);
            // The match is the country name plus a space, so "日本" finds "日本    +81" but not a
            // longer name that starts with the same characters.
            if (box.getText().toString().startsWith(country + " ")) {
                return box;
            }
        }
        throw new AssertionError("no row for " + country);
    }

    @Test
    public void loginPicksACallingCodeFromTheSheet() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        HFEditText phone = (HFEditText) activity.findViewById(R.id.hf_edit_login_phone);
        // Until the user picks a country, both the label and the code are those of China.
        assertEquals("中国", phone.getTipsTextView().getText().toString());
        assertEquals("86", activity.getCountryCode());

        phone.getTipsTextView().performClick();
        // The sheet is not reachable through the activity, so it is taken as the latest popup the
        // application shadow has seen.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        assertTrue(row(sheet.getContentView(), "中国").isChecked());
        row(sheet.getContentView(), "日本").performClick();
        // Runs a second of main-looper time so any posted dismissal of the sheet happens before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(sheet.isShowing());

        assertEquals("日本", phone.getTipsTextView().getText().toString());
        // The pick also updates the fast-login phone field, so the two fields keep the same
        // country.
        assertEquals("日本", ((HFEditText) activity.findViewById(R.id.hf_edit_login_phone_fast))
                .getTipsTextView().getText().toString());
        assertEquals("81", activity.getCountryCode());
    }

    @Test
    public void loginPopupPicksACallingCodeOnItsOwnScreen() {
        ActivityController<LoginActivity> host = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup();
        // The popup shows over the host activity, and its field starts SelectCountryActivity from
        // that host instead of opening a sheet.
        PopupWindowLogin.showAsPopup(host.get(), false);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        HFEditText phone = (HFEditText) popup.getContentView().findViewById(R.id.hf_edit_login_phone_fast);
        phone.getTipsTextView().performClick();

        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(SelectCountryActivity.class.getName(), intent.getComponent().getClassName());
        // The current country is passed by name so the screen can pre-check its row.
        assertEquals("中国", intent.getStringExtra(SelectCountryActivity.EXTRA_COUNTRY));
        SelectCountryActivity screen = Robolectric.buildActivity(SelectCountryActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        assertTrue(row(root, "中国").isChecked());
        row(root, "美国").performClick();

        // A single tap on a row finishes the screen. The popup's field and code change without the
        // test delivering any activity result; "美国" maps to code "1".
        assertTrue(screen.isFinishing());
        assertEquals("美国", phone.getTipsTextView().getText().toString());
        assertEquals("1", ((PopupWindowLogin) popup).getCountryCode());
    }
}
