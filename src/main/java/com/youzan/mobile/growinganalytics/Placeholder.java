package com.youzan.mobile.growinganalytics;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0004", d2 = {"Lcom/youzan/mobile/growinganalytics/h;", "", "<init>", "()V", "growing_analytics_release"}, k = 1, mv = {1, 1, 15})
public final class Placeholder {
}
