package com.telvenor.articles;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.telvenor.R;
import com.telvenor.activity.ArticleActivity;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the article page's script does on a device, which Robolectric's WebView does not run: the
 * page the header loaded (same URL and headers) hands its share info to the app's "android" bridge.
 */
final class ArticlePage {
    private static final Pattern INFO = Pattern.compile("articleInfo\\('(.*?)'\\);");

    private ArticlePage() {
    }

    static void runScript(ArticleActivity article) throws Exception {
        WebView webView = (WebView) article.findViewById(R.id.webview);
        Request.Builder request = new Request.Builder().url(shadowOf(webView).getLastLoadedUrl());
        for (Map.Entry<String, String> header : shadowOf(webView).getLastAdditionalHttpHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        String html;
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            html = response.body().string();
        }
        Matcher m = INFO.matcher(html);
        if (!m.find()) {
            throw new AssertionError("no share info in the page");
        }
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        Method info = bridge.getClass().getMethod("articleInfo", String.class);
        info.setAccessible(true);
        info.invoke(bridge, m.group(1).replace("\\'", "'").replace("\\\\", "\\"));
    }

    /** The article page has loaded, as the header's WebView tells its client on a device. */
    static void finishLoading(ArticleActivity article) {
        WebView webView = (WebView) article.findViewById(R.id.webview);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
    }
}
