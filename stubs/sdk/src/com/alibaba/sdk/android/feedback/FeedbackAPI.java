/*
 * Stand-in for the Baichuan user-feedback service (com.alibaba.sdk.android, not served by any
 * registry; working, small). The app's FeedbackManager is its only caller; these are the members
 * it calls. The device keeps one conversation with the service, named by an id kept in the app's
 * preferences: FeedbackActivity shows it and sends new feedback, getFeedbackUnreadCount counts the
 * service's replies not yet seen. The service answers at the address given to init:
 * GET messages?device= (the conversation; marks the replies seen), POST send (device, content),
 * GET unread?device=, each {"code":0,...} or {"code":n,"msg":...} when refused.
 */
package com.alibaba.sdk.android.feedback;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public final class FeedbackAPI {

    private static Application application;
    private static String service;

    private FeedbackAPI() {
    }

    /** serviceUrl: the feedback service's base address, ending with '/'. */
    public static void init(Application app, String serviceUrl) {
        application = app;
        service = serviceUrl;
    }

    /** Opens the conversation with the service; nothing happens before init. */
    public static void openFeedbackActivity() {
        if (application == null) {
            return;
        }
        Intent intent = new Intent(application, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    public static void getFeedbackUnreadCount(final UnreadCountCallback callback) {
        if (application == null) {
            callback.onError(-1, "not initialized");
            return;
        }
        request("GET", "unread", null, new Answer() {
            @Override
            public void onAnswer(JSONObject json) {
                callback.onSuccess(json.optInt("count"));
            }

            @Override
            public void onRefused(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    /** The answer of a request, on the main thread. */
    interface Answer {
        void onAnswer(JSONObject json);

        void onRefused(int code, String message);
    }

    static String deviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("feedback_sdk", Context.MODE_PRIVATE);
        String id = prefs.getString("device", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device", id).apply();
        }
        return id;
    }

    /** content is sent with POST; the device id goes with every request. */
    static void request(final String method, final String path, final String content, final Answer answer) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String device = deviceId(application);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    String query = "device=" + URLEncoder.encode(device, "UTF-8");
                    boolean post = "POST".equals(method);
                    HttpURLConnection connection = (HttpURLConnection) new URL(service + path + (post ? "" : "?" + query)).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (post) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write((query + "&content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
                        out.close();
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    json = new JSONObject(body.toString("UTF-8"));
                } catch (Exception e) {
                    json = null;
                }
                final JSONObject result = json;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            answer.onRefused(-1, "网络不给力，请稍后再试");
                        } else if (result.optInt("code", -1) != 0) {
                            answer.onRefused(result.optInt("code", -1), result.optString("msg"));
                        } else {
                            answer.onAnswer(result);
                        }
                    }
                });
            }
        }).start();
    }
}
