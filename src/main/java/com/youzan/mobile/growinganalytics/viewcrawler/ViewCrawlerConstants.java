package com.youzan.mobile.growinganalytics.viewcrawler;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\0\b\n\u0002\u0010\u000e\n\u0002\b\u0004\"\u0016\u0010\u0003\u001a\u00020\08\0@\0X\u0080T\u00a2\u0006\u0006\n\u0004\b\u0001\u0010\u0002\u00a8\u0006\u0004", d2 = {"", "a", "Ljava/lang/String;", "VIEW_TAG", "growing_analytics_release"}, k = 2, mv = {1, 1, 15})
public final class ViewCrawlerConstants {
    @org.jetbrains.annotations.NotNull
    public static final String tag = "ViewCrawler";
}
