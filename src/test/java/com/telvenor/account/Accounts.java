package com.telvenor.account;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.user.User;
import com.telvenor.util.CipherUtil;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/**
 * Accounts made on the backend stand-in for tests that start where a user already has one: a
 * phone account registered through the same requests RegisterActivity sends, and that account
 * signed in on the app as LoginActivity leaves it (token and stored user).
 */
final class Accounts {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private Accounts() {
    }

    /** Registers phone with password on the stand-in; returns the Authorization token and user. */
    static Object[] register(String phone, String password) throws Exception {
        JsonObject rand = call(new Request.Builder().url(api("user/getrand/")).build(), null);
        String decoded = CipherUtil.decodeBase64Token(rand.getAsJsonObject("data").get("rand").getAsString());
        call(new Request.Builder().url(api("user/code/"))
                .post(new FormBody.Builder().add("tel", phone).add("rand", decoded).build()).build(), null);
        long time = System.currentTimeMillis() / 1000;
        String[] token = new String[1];
        JsonObject reg = call(new Request.Builder().url(api("user/reg/")).post(new FormBody.Builder()
                .add("tel", phone).add("code", StubServer.lastSmsCode(phone)).add("time", "" + time)
                .add("password", CipherUtil.buildSignature(password, time * 1000)).add("user_type", "1")
                .add("imei", "test").add("country", "+86").build()).build(), token);
        User user = new Gson().fromJson(reg.get("data"), User.class);
        return new Object[]{token[0], user};
    }

    /** Registers an email account through the old stack's register request, as WelcomeActivity did. */
    static void registerEmail(String email, String password) throws Exception {
        Request request = new Request.Builder().url(StubServer.baseUrl() + "/v61/legacy/register")
                .post(new FormBody.Builder().add("account", email).add("password", password)
                        .add("device_id", "test").build()).build();
        try (Response response = HTTP.newCall(request).execute()) {
            JsonObject body = new Gson().fromJson(response.body().string(), JsonObject.class);
            if (!"1400".equals(body.get("code").getAsString())) {
                throw new IllegalStateException(body.toString());
            }
        }
    }

    /** Registers phone and signs it in on the app; returns the user as the app stored it. */
    static User signIn(String phone, String password) throws Exception {
        Object[] reg = register(phone, password);
        TelvenorApplication app = TelvenorApplication.getInstance();
        app.setToken((String) reg[0]);
        app.login((User) reg[1]);
        return app.getCurrentUser();
    }

    private static String api(String path) {
        return StubServer.baseUrl() + "/v61/7.1.4/" + path;
    }

    private static JsonObject call(Request request, String[] token) throws Exception {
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
