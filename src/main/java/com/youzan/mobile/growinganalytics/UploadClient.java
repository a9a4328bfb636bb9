package com.youzan.mobile.growinganalytics;

import android.content.Context;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Response;

import org.json.JSONObject;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J!\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\b\u0010\u0005\u001a\u0004\u0018\u00010\u0004H&\u00a2\u0006\u0004\b\u0007\u0010\bJ+\u0010\u0010\u001a\u0004\u0018\u00010\u000f2\u0006\u0010\n\u001a\u00020\t2\u0006\u0010\f\u001a\u00020\u000b2\b\u0010\u000e\u001a\u0004\u0018\u00010\rH&\u00a2\u0006\u0004\b\u0010\u0010\u0011J\u000f\u0010\u0013\u001a\u00020\u0012H&\u00a2\u0006\u0004\b\u0013\u0010\u0014\u00a8\u0006\u0015", d2 = {"Lcom/youzan/mobile/growinganalytics/p;", "", "Landroid/content/Context;", "context", "Lcom/youzan/mobile/growinganalytics/u;", "offlineMode", "", "b", "(Landroid/content/Context;Lcom/youzan/mobile/growinganalytics/u;)Z", "", "url", "Lorg/json/JSONObject;", "data", "Ljavax/net/ssl/SSLSocketFactory;", "ssl", "Lokhttp3/j0;", "a", "(Ljava/lang/String;Lorg/json/JSONObject;Ljavax/net/ssl/SSLSocketFactory;)Lokhttp3/j0;", "Lkotlin/f1;", "c", "()V", "growing_analytics_release"}, k = 1, mv = {1, 1, 15})
public interface UploadClient {
    @org.jetbrains.annotations.Nullable
    Response upload(@org.jetbrains.annotations.NotNull String url, @org.jetbrains.annotations.NotNull JSONObject data, @org.jetbrains.annotations.Nullable SSLSocketFactory ssl);

    boolean initialize(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.Nullable OfflineMode offlineMode);

    void flush();
}
