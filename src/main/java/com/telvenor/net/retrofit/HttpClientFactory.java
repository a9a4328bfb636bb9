/*
 * Builds the one shared OkHttp client and its interceptor. The interceptor stamps identity headers
 * on every request, picks up a refreshed token from responses, and turns any non-200 status into
 * an ApiException after recording the failure. Recording goes through logHttpError, which
 * serializes the request's URL, headers, parameters and status into a JSON event and stores it via
 * EventDao. The user and token are read from the application object on each request, so the header
 * values follow login state at call time.
 */
package com.telvenor.net.retrofit;

import android.text.TextUtils;

import com.telvenor.application.TelvenorApplication;
import com.telvenor.dao.EventDao;
import com.telvenor.entity.event.ErrorBean;
import com.telvenor.entity.event.EventBean;
import com.telvenor.entity.user.User;
import com.telvenor.util.JsonUtils;
import com.telvenor.util.SystemUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClientFactory {
    private static OkHttpClient client;

    /*
     * 超时时间60秒
     */
    private static int timeoutSeconds = 60;

    public static Interceptor createAuthInterceptor() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // A missing user yields an empty uid header rather than an omitted one.
                User user = TelvenorApplication.getInstance().getCurrentUser();
                Request request = chain.request().newBuilder()
                        .addHeader("uid", (user == null ? "" : (user.getUid() + "")))
                        .addHeader("Authorization", TelvenorApplication.getInstance().getToken())
                        .addHeader("version", "7.1.4")
                        .addHeader("imei", SystemUtils.getDeviceId(TelvenorApplication.getInstance().getBaseContext()))
                        .build();
                Response response = chain.proceed(request);
                // A non-empty Authorization header on the response replaces the stored token, so
                // the next request sends the new value.
                if (!TextUtils.isEmpty(response.header("Authorization"))) {
                    TelvenorApplication.getInstance().setToken(response.header("Authorization"));
                }
                int httpCode = response.code();
                // Only exactly 200 passes, so 201 or 204 also take the error path. The response is
                // closed before throwing so its connection is released.
                if (httpCode != 200) {
                    logHttpError(request, response);
                    response.close();
                    throw new ApiException(httpCode + ":" + "网络错误！");
                }
                return response;
            }
        };

        return interceptor;
    }

    public static OkHttpClient getClient() {
        // Built once on the first call and reused afterwards, so its timeouts and interceptor are
        // fixed from then on.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            client = builder
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .addInterceptor(HttpClientFactory.createAuthInterceptor()).build();

        }
        return client;
    }

    /**
     * 记录请求错误事件
     */
    public static void logHttpError(Request request, Response response) {
        // Requests whose URL equals the avatar base URL are never recorded.
        if (TextUtils.equals(com.telvenor.BuildConfig.url("http://avatar.app.example/"), request.url().toString())) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("Event", "ERROR");
        map.put("Time", "" + System.currentTimeMillis() / 1000);
        ErrorBean error = new ErrorBean();
        // Api holds the part after the API base, so the base followed by user/info gives
        // user/info; URLs on other hosts keep their full text.
        error.setApi(request.url().toString().replace(com.telvenor.BuildConfig.url("http://api.app.example/v61/"), ""));
        error.setUrl(request.url().toString());
        error.setClient("android");
        error.setHeader(request.headers().toString());
        if (TextUtils.equals(request.method(), "POST")) {
            if (request.body() != null) {
                // Assumes a POST body is a FormBody; any other body type would throw
                // ClassCastException here.
                FormBody formBody = (FormBody) request.body();
                if (formBody.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < formBody.size(); i++) {
                        builder.append(formBody.encodedName(i));
                        builder.append("=");
                        builder.append(formBody.encodedValue(i));
                        builder.append("&");
                    }
                    // Drops the trailing ampersand, so a=1&b=2& becomes a=1&b=2.
                    error.setParams(builder.toString().substring(0, builder.length() - 1));
                }
            }
        } else {
            if (request.url().query() != null) {
                error.setParams(request.url().query());
            }
        }
        error.setHttpCode(response.code());

        map.put("Error", JsonUtils.toJson(error));
        String data = JsonUtils.toJson(map);
        EventBean eventBean = new EventBean();
        // Keeps the payload only while its bytes in the platform charset stay within 1.5 MiB,
        // about 1,572,864 bytes; a larger event stores a fixed note instead.
        if ((float) (data.getBytes().length) / 1024F / 1024F <= 1.5f) {
            eventBean.setData(data);
        } else {
            eventBean.setData("错误数据 > 1.5M,舍弃！");
        }
        EventDao.getInstance().insert(eventBean);
    }
}
