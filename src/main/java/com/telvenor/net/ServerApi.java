package com.telvenor.net;

import android.content.Context;

import com.telvenor.data.ApiClient;
import com.telvenor.net.retrofit.HttpClientFactory;
import com.telvenor.util.LogUtil;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The legacy requests of the notification detail and energy age ranking screens, sent like the
 * legacy ApiClient's (a form POST to legacy/{name} on its server, with the signed-in user's
 * headers); each returns the reply's JSON, or null when the request failed.
 */
public class ServerApi {

    private static final String TAG = LogUtil.tagOf(ServerApi.class);
    private static ServerApi instance;

    /**
     * The one client; the requests need no context.
     */
    public static synchronized ServerApi getInstance(Context context) {
        if (instance == null) {
            instance = new ServerApi();
        }
        return instance;
    }

    /**
     * A page (from 1) of limit notifications of the type, the latest first (NotificationDetailRoot).
     */
    public String fetchNotifications(int type, int page, int limit) {
        return post("getNotificationList", "type", type, "page", page, "limit", limit);
    }

    /**
     * The user's energy age ranking: the top of the list and the range around the user
     * (VageRankRoot).
     */
    public String fetchVirtualRank() {
        return post("fetchVirtualRank");
    }

    /**
     * The user's place in the energy age ranking this week and today (VageOrderRoot).
     */
    public String fetchVirtualOrder() {
        return post("fetchVirtualOrder");
    }

    /** fields: name, value pairs. */
    private String post(String method, Object... fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.add(String.valueOf(fields[i]), String.valueOf(fields[i + 1]));
        }
        Request request = new Request.Builder().url(ApiClient.BASE_URL + "legacy/" + method).post(form.build()).build();
        try (Response response = HttpClientFactory.getClient().newCall(request).execute()) {
            return response.body() == null ? null : response.body().string();
        } catch (Exception e) {
            LogUtil.error(TAG, request.url() + ": " + e, e);
            return null;
        }
    }
}
