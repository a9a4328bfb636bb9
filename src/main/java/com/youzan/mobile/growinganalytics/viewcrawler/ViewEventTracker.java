package com.youzan.mobile.growinganalytics.viewcrawler;

import android.view.View;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b`\u0018\u00002\u00020\u0001J'\u0010\t\u001a\u00020\b2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0007\u001a\u00020\u0006H&\u00a2\u0006\u0004\b\t\u0010\n\u00a8\u0006\u000b", d2 = {"Lcom/youzan/mobile/growinganalytics/c0/d;", "", "Landroid/view/View;", "host", "", "eventName", "", "debounce", "Lkotlin/f1;", "a", "(Landroid/view/View;Ljava/lang/String;Z)V", "growing_analytics_release"}, k = 1, mv = {1, 1, 15})
public interface ViewEventTracker {
    void trackEvent(@org.jetbrains.annotations.NotNull View host, @org.jetbrains.annotations.NotNull String eventName, boolean debounce);
}
