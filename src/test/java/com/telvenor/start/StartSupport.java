package com.telvenor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.activity.LoginActivity;
import com.telvenor.activity.SplashActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.user.User;
import com.telvenor.util.CipherUtil;
import java.time.Duration;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/**
 * Steps of the start as a user takes them (launch the app from the launcher, answer the privacy
 * dialog, look around as a guest, choose a tab), and accounts made on the backend stand-in.
 */
abstract class StartSupport extends AppTestBase {
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** A user's pause between two taps, longer than the app's guard against double taps. */
    static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user grants the runtime permissions the app asks for. */
    static void grantPermissions() throws Exception {
        shadowOf(app()).grantPermissions(app().getPackageManager()
                .getPackageInfo(app().getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS)
                .requestedPermissions);
    }

    /** Starts the app from the launcher: the manifest's MAIN/LAUNCHER activity. */
    static SplashActivity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /** The privacy dialog on screen, or null. */
    static Dialog privacyDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), "用户协议和隐私政策") != null) {
                return dialog;
            }
        }
        return null;
    }

    static void clickDialogButton(int id) {
        Dialog dialog = privacyDialog();
        assertNotNull("no dialog on screen", dialog);
        dialog.getWindow().getDecorView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the splash's 2 s delay pass and returns the screen it opened. */
    static Intent afterSplashDelay(Activity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Waits for the next screen the activity starts. */
    static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * First start of a user who looks around: the privacy dialog agreed to, then "先随便看看" on the
     * login screen signs in a guest on the stand-in, and the app opens the main tabs.
     */
    static TabHostActivity tabsAsGuest() throws Exception {
        grantPermissions();
        SplashActivity splash = launch();
        clickDialogButton(R.id.btn_h_confirm);
        LoginActivity login = open(LoginActivity.class, afterSplashDelay(splash));
        login.findViewById(R.id.text_look_around).performClick();
        return open(TabHostActivity.class, nextScreen(login));
    }

    /** Taps the tab's indicator and waits until the view the content shows holds the text. */
    static View chooseTab(TabHostActivity tabs, int index, String text) {
        tabs.getTabHost().getTabWidget().getChildTabViewAt(index).performClick();
        View content = tabs.findViewById(R.id.real_tab_content);
        waitFor(() -> findText(content, text) != null);
        return content;
    }

    /** The visible TextView under root that shows exactly text, or null. */
    static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- accounts on the stand-in, made with the requests the account screens send

    /** Registers phone on the stand-in; returns the Authorization token and the user JSON. */
    static Object[] register(String phone) throws Exception {
        JsonObject rand = call(request("user/getrand/", null, null), null);
        String decoded = CipherUtil.decodeBase64Token(rand.getAsJsonObject("data").get("rand").getAsString());
        call(request("user/code/", null, new FormBody.Builder().add("tel", phone).add("rand", decoded)), null);
        long time = System.currentTimeMillis() / 1000;
        String[] token = new String[1];
        JsonObject reg = call(request("user/reg/", null, new FormBody.Builder().add("tel", phone)
                .add("code", StubServer.lastSmsCode(phone)).add("time", "" + time)
                .add("password", CipherUtil.buildSignature("secret1", time * 1000)).add("user_type", "1")
                .add("imei", "imei-" + phone).add("country", "+86")), token);
        return new Object[]{token[0], reg.get("data")};
    }

    /** Stores the registered user on the app as a login does (token, then the user). */
    static User signIn(Object[] account) {
        TelvenorApplication app = TelvenorApplication.getInstance();
        app.setToken((String) account[0]);
        app.login(new Gson().fromJson((JsonObject) account[1], User.class));
        return app.getCurrentUser();
    }

    /** A request of the JSON API as the signed-in user token; form null for GET. */
    static Request request(String path, String token, FormBody.Builder form) {
        Request.Builder builder = new Request.Builder().url(StubServer.baseUrl() + "/v61/7.1.4/" + path);
        if (token != null) {
            builder.header("Authorization", token);
        }
        return (form == null ? builder : builder.post(form.build())).build();
    }

    static JsonObject call(Request request, String[] token) throws Exception {
        try (Response response = HTTP.newCall(request).execute()) {
            if (token != null) {
                token[0] = response.header("Authorization");
            }
            JsonObject body = new Gson().fromJson(response.body().string(), JsonObject.class);
            if (body.get("code").getAsInt() / 1000 != 200) {
                throw new IllegalStateException(body.toString());
            }
            return body;
        }
    }
}
