/*
 * Stand-in for the Baichuan user-feedback service (com.alibaba.sdk.android, not served by any
 * registry; working, small): the answer of FeedbackAPI.getFeedbackUnreadCount, on the main thread.
 */
package com.alibaba.sdk.android.feedback;

public interface UnreadCountCallback {

    void onSuccess(int unreadCount);

    void onError(int code, String message);
}
