package com.youzan.mobile.growinganalytics;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\0\u0010\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\t\n\u0002\b\u0005\"\u0016\u0010\u0003\u001a\u00020\08\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\u0001\u0010\u0002\"\u001c\u0010\b\u001a\u00020\u00048\u0006@\u0006X\u0086D\u00a2\u0006\f\n\u0004\b\u0005\u0010\u0006\u001a\u0004\b\u0001\u0010\u0007\u00a8\u0006\t", d2 = {"", "b", "Ljava/lang/String;", "TAG", "", "a", "J", "()J", "CHECK_DELAY", "growing_analytics_release"}, k = 2, mv = {1, 1, 15})
public final class LifecycleConstants {
    private static final long checkDelay;
    private static final String tag;

    public static final String getTag() {
        return tag;
    }

    public static final long getCheckDelay() {
        return checkDelay;
    }

    static {
        tag = "Lifecycle";
        checkDelay = 500;
    }
}
