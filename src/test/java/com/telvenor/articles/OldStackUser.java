package com.telvenor.articles;

import android.content.Intent;
import android.widget.EditText;

import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.activity.RLoginActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** A user of the old screens: registered on the stand-in and logged in on RLoginActivity. */
final class OldStackUser {
    private OldStackUser() {
    }

    /** Registers phone as the welcome screens do and logs in with it; returns the uid. */
    static int signIn(String phone) throws Exception {
        Request register = new Request.Builder().url(StubServer.baseUrl() + "/v61/legacy/register")
                .post(new FormBody.Builder().add("account", phone).add("password", "secret1").add("device_id", "test").build())
                .build();
        try (Response response = new OkHttpClient().newCall(register).execute()) {
            response.body().string();
        }
        RLoginActivity login = Robolectric.buildActivity(RLoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.text_username)).setText(phone);
        ((EditText) login.findViewById(R.id.text_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        GroupPostsTest.waitUntil(login::isFinishing);
        TelvenorApplication app = TelvenorApplication.getInstance();
        app.loadCurrentUser();
        return Integer.parseInt(app.currentUser.uid);
    }
}
