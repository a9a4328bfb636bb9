package com.telvenor.tizhi;

import android.content.Intent;
import android.widget.EditText;

import com.telvenor.AppTestBase;
import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.activity.RLoginActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** An account of the old stack signed in on RLoginActivity, as the old screens read it (currentUser). */
public abstract class OldStack extends AppTestBase {

    public static TelvenorApplication signIn(String phone) throws Exception {
        Request register = new Request.Builder().url(StubServer.baseUrl() + "/v61/legacy/register")
                .post(new FormBody.Builder().add("account", phone).add("password", "secret1").add("device_id", "test").build())
                .build();
        try (Response response = new OkHttpClient().newCall(register).execute()) {
            response.body().string();
        }
        RLoginActivity login = Robolectric.buildActivity(RLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RLoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.text_username)).setText(phone);
        ((EditText) login.findViewById(R.id.text_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        TelvenorApplication app = TelvenorApplication.getInstance();
        app.loadCurrentUser();
        return app;
    }
}
