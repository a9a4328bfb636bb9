package com.telvenor.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.activity.RLoginActivity;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;


import stubserver.StubServer;

/**
 * What the tests of the old own store start from: an account of the old stack signed in on
 * RLoginActivity as a user does (the old screens read application.currentUser), and the screens
 * launched by the Intent their callers build, closed after each test.
 */
abstract class StoreTestBase extends AppTestBase {
    static final String PHONE = "13800000061";

    /** Registers PHONE on the stand-in as the welcome screens do and logs in with it. */
    static void signIn() throws Exception {
        Request register = new Request.Builder().url(StubServer.baseUrl() + "/v61/legacy/register")
                .post(new FormBody.Builder().add("account", PHONE).add("password", "secret1").add("device_id", "test").build())
                .build();
        try (Response response = new OkHttpClient().newCall(register).execute()) {
            response.body().string();
        }
        RLoginActivity login = launch(RLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.text_username)).setText(PHONE);
        ((EditText) login.findViewById(R.id.text_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        TelvenorApplication.getInstance().loadCurrentUser();
    }

    /** The first view showing the text, once the screen has done what is due (null if none). */
    static View text(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Waits until the screen shows the text (its clock running meanwhile), and returns its view. */
    static View shown(Activity activity, String text) {
        waitFor(() -> {
            idleFor(100);
            return text(activity, text) != null;
        });
        return text(activity, text);
    }
}
