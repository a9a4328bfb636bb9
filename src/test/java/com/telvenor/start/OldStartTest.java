/*
 * Drives the older entry screens. Splash with no signed-in user goes to WelcomeActivityV3 after
 * its delay. On the welcome pager the start button reads "continue" and login stays invisible
 * until the last page is reached. A press on the last page creates a device account whose email is
 * the device id, and opens the profile pages for result. On those pages, choosing women stores
 * gender "2" in the session user. The older WelcomeActivity's login button also starts
 * LoginActivity for result. open, app, afterSplashDelay, pause and waitFor come from StartSupport.
 */
package com.telvenor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.telvenor.R;
import com.telvenor.activity.LoginActivity;
import com.telvenor.activity.RegisterViewPagerParentV3;
import com.telvenor.activity.Splash;
import com.telvenor.activity.WelcomeActivity;
import com.telvenor.activity.WelcomeActivityV3;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.model.User_User;
import com.telvenor.util.AnalyticsUtil;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The old entry chain, launched as its code routes: Splash, then the welcome pages. */
public class OldStartTest extends StartSupport {

    @Test
    public void oldSplashWithoutAUserOpensTheWelcomePages() {
        Splash splash = open(Splash.class, new Intent(app(), Splash.class));
        // afterSplashDelay yields the intent Splash starts once its delay has passed.
        Intent next = afterSplashDelay(splash);
        assertEquals(WelcomeActivityV3.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void welcomePagesEndInStartOrLogin() {
        WelcomeActivityV3 welcome = open(WelcomeActivityV3.class, new Intent(app(), WelcomeActivityV3.class));
        Button start = (Button) welcome.findViewById(R.id.btn_start);
        View login = welcome.findViewById(R.id.btn_login);
        assertEquals("继续", start.getText().toString());
        // INVISIBLE rather than GONE, so the login button keeps its space while hidden.
        assertEquals(View.INVISIBLE, login.getVisibility());

        // Two presses, each followed by pause, reach the last page, where the button label changes
        // and login appears.
        start.performClick();
        pause();
        start.performClick();
        pause();
        assertEquals("开始使用", start.getText().toString());
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        // Login is started for result, so it is read from the for-result queue.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** A new device account has no gender, birthday or name yet, so the profile pages follow. */
    @Test
    public void startOnTheLastWelcomePageRegistersTheDevice() {
        WelcomeActivityV3 welcome = open(WelcomeActivityV3.class, new Intent(app(), WelcomeActivityV3.class));
        Button start = (Button) welcome.findViewById(R.id.btn_start);
        start.performClick();
        pause();
        start.performClick();
        pause();
        // A third press, on the last page, starts the registration instead of paging.
        start.performClick();
        // A one-element array lets the lambda keep the intent it found.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivityForResult()) != null);
        assertEquals(RegisterViewPagerParentV3.class.getName(), next[0].intent.getComponent().getClassName());
        User_User user = TelvenorApplication.getInstance().currentUser;
        // The new account's email is the device id.
        assertEquals(AnalyticsUtil.getDeviceId(welcome), user.email);

        // a session that holds no gender yet takes the one picked on the profile page
        user.gender = "";
        RegisterViewPagerParentV3 profile = open(RegisterViewPagerParentV3.class, next[0].intent);
        ((TextView) profile.findViewById(R.id.et_name)).setText("小满");
        ((TextView) profile.findViewById(R.id.text_choose_birthday)).setText("1990-05-12");
        profile.findViewById(R.id.radio_button_gender_women).performClick();
        profile.findViewById(R.id.btn_next_step).performClick();
        // Next step finishes the profile activity once name, birthday and gender are all set.
        assertTrue(profile.isFinishing());
        // The women choice is stored as "2".
        assertEquals("2", user.gender);
    }

    @Test
    public void firstWelcomeOffersLogin() {
        WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(app(), WelcomeActivity.class));
        welcome.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
