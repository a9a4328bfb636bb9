package com.youzan.mobile.growinganalytics.viewcrawler;

import android.view.View;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", d2 = {"Lcom/youzan/mobile/growinganalytics/c0/a;", "", "Landroid/view/View;", "v", "Lkotlin/f1;", "a", "(Landroid/view/View;)V", "growing_analytics_release"}, k = 1, mv = {1, 1, 15})
public interface ViewClickListener {
    void onViewClick(@org.jetbrains.annotations.NotNull View v);
}
