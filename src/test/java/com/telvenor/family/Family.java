package com.telvenor.family;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.user.User;
import com.telvenor.util.CipherUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/**
 * A registered user with family members on the stand-in, signed in on the app as login leaves
 * it: the token and the user with its members (relation) stored.
 */
public final class Family {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private Family() {
    }

    /** Registers phone, adds the members named on the stand-in and signs the user in. */
    public static User signInWith(String phone, String... members) throws Exception {
        Object[] reg = register(phone);
        String[] token = {(String) reg[0]};
        User owner = (User) reg[1];
        List<User> relation = new ArrayList<>();
        for (String name : members) {
            JsonObject added = post("user/family/", reg, new FormBody.Builder().add("uid", "0").add("name", name)
                    .add("sex", "1").add("birth", "19600101"));
            relation.add(new Gson().fromJson(added.get("data"), User.class));
        }
        owner.setRelation(relation);
        TelvenorApplication app = TelvenorApplication.getInstance();
        app.setToken(token[0]);
        app.login(owner);
        return app.getCurrentUser();
    }

    /** A request of the registered user (token and user of register) to the JSON API. */
    public static JsonObject post(String path, Object[] user, FormBody.Builder form) throws Exception {
        return call(new Request.Builder().url(api(path)).header("Authorization", (String) user[0])
                .header("uid", String.valueOf(((User) user[1]).getUid())).post(form.build()).build(), null);
    }

    /** Registers phone on the stand-in as RegisterActivity does; returns the token and the user. */
    public static Object[] register(String phone) throws Exception {
        JsonObject rand = call(new Request.Builder().url(api("user/getrand/")).build(), null);
        String decoded = CipherUtil.decodeBase64Token(rand.getAsJsonObject("data").get("rand").getAsString());
        call(new Request.Builder().url(api("user/code/"))
                .post(new FormBody.Builder().add("tel", phone).add("rand", decoded).build()).build(), null);
        long time = System.currentTimeMillis() / 1000;
        String[] token = new String[1];
        JsonObject reg = call(new Request.Builder().url(api("user/reg/")).post(new FormBody.Builder()
                .add("tel", phone).add("code", StubServer.lastSmsCode(phone)).add("time", "" + time)
                .add("password", CipherUtil.buildSignature("secret1", time * 1000)).add("user_type", "1")
                .add("imei", "test").add("country", "+86").build()).build(), token);
        return new Object[]{token[0], new Gson().fromJson(reg.get("data"), User.class)};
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
