/*
 * Drives the app's start through the StartSupport helpers: launching the splash, answering the
 * privacy dialog, letting the splash delay pass, landing on login or on the tab host, checking the
 * tabs at indices 0 to 4 by a text each shows, and the double back press that exits. Two tests
 * launch a second time in the same test to check what the first launch left behind, the given
 * consent or the stored guest. The badge test builds its data over HTTP with register and call
 * before any screen opens. The exit test catches System.exit through a temporary SecurityManager.
 */
package com.telvenor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import com.google.gson.JsonObject;
import com.telvenor.R;
import com.telvenor.activity.LoginActivity;
import com.telvenor.activity.SplashActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.application.TelvenorApplication;
import java.security.Permission;
import okhttp3.FormBody;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start as a user goes through it: privacy consent, login or the main tabs, the tabs, exit. */
public class StartTest extends StartSupport {

    @Test
    public void firstStartAsksForPrivacyConsentOnceThenShowsLogin() throws Exception {
        grantPermissions();
        SplashActivity splash = launch();
        assertNotNull(privacyDialog());
        // Until the dialog is answered, the 2 s delay passes with no screen started, so
        // afterSplashDelay returns null; the confirm click is what lets the splash go on.
        assertNull("nothing opens before the user answers", afterSplashDelay(splash));

        clickDialogButton(R.id.btn_h_confirm);
        // This second afterSplashDelay moves the clock another 2 s past the confirm click and
        // returns the login intent the splash started; the splash finishes behind it.
        assertEquals(LoginActivity.class.getName(), afterSplashDelay(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The relaunch in the same test keeps the consent given above, so no dialog shows and the
        // splash goes straight on to login.
        SplashActivity again = launch();
        assertNull(privacyDialog());
        assertEquals(LoginActivity.class.getName(), afterSplashDelay(again).getComponent().getClassName());
    }

    @Test
    public void startWithAStoredGuestOpensTheMainTabs() throws Exception {
        // Finishing the tabs does not clear the guest stored on the app, and the relaunch below
        // relies on that.
        TabHostActivity tabs = tabsAsGuest();
        assertNotNull(TelvenorApplication.getInstance().getCurrentUser());
        tabs.finish();

        SplashActivity next = launch();
        assertNull(privacyDialog());
        // With both the consent and the guest kept, the delay leads to the tab host instead of
        // login.
        assertEquals(TabHostActivity.class.getName(), afterSplashDelay(next).getComponent().getClassName());
    }

    @Test
    public void homeTabShowsTheFeedHeader() throws Exception {
        TabHostActivity tabs = tabsAsGuest();
        // chooseTab waits for its text because the tab fills its content after its data arrives;
        // the later texts are then checked once, without waiting.
        View home = chooseTab(tabs, 0, "惊蛰 · 养肝正当时");
        assertNotNull(findText(home, "小米南瓜粥"));
        assertNotNull(findText(home, "05"));
    }

    @Test
    public void eatTabShowsClassifiesAndTheFirstList() throws Exception {
        TabHostActivity tabs = tabsAsGuest();
        View eat = chooseTab(tabs, 1, "宜吃食材");
        assertNotNull(findText(eat, "养胃"));
        // The list's first entry gets its own wait rather than a plain assert.
        waitFor(() -> findText(eat, "小米") != null);
        String name = TelvenorApplication.getInstance().getCurrentUser().getName();
        // The header is built from the signed-in guest's name, read back from the app rather than
        // written into the test.
        assertNotNull(findText(eat, "为" + name + "甄选"));
    }

    @Test
    public void shopTabShowsClassifiesAndGoods() throws Exception {
        TabHostActivity tabs = tabsAsGuest();
        View shop = chooseTab(tabs, 2, "有机小米 500g");
        assertNotNull(findText(shop, "五谷杂粮"));
        assertNotNull(findText(shop, "热销"));
    }

    @Test
    public void careTabShowsSymptomGroups() throws Exception {
        TabHostActivity tabs = tabsAsGuest();
        View care = chooseTab(tabs, 3, "常见困扰");
        assertNotNull(findText(care, "季节调养"));
        assertNotNull(findText(care, "失眠"));
    }

    @Test
    public void meTabShowsTheGuestProfile() throws Exception {
        TabHostActivity tabs = tabsAsGuest();
        View me = chooseTab(tabs, 4, "点击此处登录");
        assertNotNull(findText(me, "登录后可测个人体质"));
        assertNotNull(findText(me, "我的家人"));
    }

    @Test
    public void registeredUserWithAnUnreadNoticeSeesTheBadgeOnMe() throws Exception {
        // Two accounts are made over HTTP: the author writes a comment, and the reader likes it
        // through comment/zan/ with is_zan 1, which gives the author an unread notice on the stub
        // server.
        Object[] author = register("13800000001");
        JsonObject comment = call(request("comment/", (String) author[0], new FormBody.Builder()
                .add("server_id", "a1").add("cate", "9").add("content", "照着做了，很舒服")), null);
        // The comment's id comes from the data of the answer above; a null token array means call
        // only checks the answer's code.
        Object[] reader = register("13800000002");
        call(request("comment/zan/", (String) reader[0], new FormBody.Builder()
                .add("comment_id", comment.getAsJsonObject("data").get("comment_id").getAsString())
                .add("is_zan", "1")), null);

        // signIn stores the author's token and then the user as a login does, and the tab host is
        // opened directly, not through the splash.
        signIn(author);
        TabHostActivity tabs = open(TabHostActivity.class,
                new android.content.Intent(app(), TabHostActivity.class));
        // The badge is on the icon of tab index 4; waitFor polls until its drawable was created
        // from tab_profile_notice, since the notice state arrives after the tabs open.
        ImageView me = (ImageView) tabs.getTabHost().getTabWidget().getChildTabViewAt(4)
                .findViewById(R.id.imageview);
        waitFor(() -> shadowOf(me.getDrawable()).getCreatedFromResId() == R.drawable.tab_profile_notice);
    }

    @Test
    public void backTwiceExits() throws Exception {
        TabHostActivity tabs = tabsAsGuest();
        // The first press only shows the toast and leaves the tabs open.
        pressBack(tabs);
        assertEquals("再按一次退出过日子", ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());

        // The second press comes right after the first, with no pause, and calls System.exit(0);
        // exitStatusOf turns that call into a returned status, so the test run goes on.
        assertEquals(0, exitStatusOf(() -> pressBack(tabs)));
        assertTrue(tabs.isFinishing());
    }

    /**
     * Only ACTION_DOWN is sent, so the tests show that the down event alone counts as a press.
     */
    private static void pressBack(TabHostActivity tabs) {
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Runs action and returns the status it passed to System.exit, which ends the run there. */
    private static int exitStatusOf(Runnable action) {
        // The current manager is kept so that finally can put it back, whatever the action does.
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is overridden to allow everything, so other code is not stopped while
        // this manager is installed; only checkExit throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops System.exit before the JVM ends and carries the status out
                // to the catch below.
                throw new ExitCalled(status);
            }
        });
        try {
            action.run();
            // -1 means the action returned without calling System.exit.
            return -1;
        } catch (ExitCalled e) {
            return e.status;
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /**
     * A SecurityException, the type checkExit declares, carrying the exit status to the catch in
     * exitStatusOf.
     */
    private static final class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }
}
