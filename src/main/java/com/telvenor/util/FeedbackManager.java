package com.telvenor.util;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.feedback.FeedbackAPI;
import com.alibaba.sdk.android.feedback.UnreadCountCallback;
import com.telvenor.BuildConfig;
import com.telvenor.entity.message.Message;
import com.telvenor.entity.message.MessageBean;
import com.telvenor.event.MessageBeanEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the user's unread counts (notices, service chat, feedback replies, cart and comment
 * flags) that the tab badge and the cart buttons show, and the in-app feedback ("意见反馈"),
 * a conversation with the feedback service whose unread replies the Me tab shows.
 */
public class FeedbackManager {

    private static FeedbackManager instance;

    private Context context;
    private MessageBean messageBean;

    private FeedbackManager() {
        messageBean = new MessageBean();
        messageBean.setMessage(new Message());
    }

    public static synchronized FeedbackManager getInstance() {
        if (instance == null) {
            instance = new FeedbackManager();
        }
        return instance;
    }

    public void initFeedback(Context context) {
        this.context = context.getApplicationContext();
        FeedbackAPI.init((Application) this.context, BuildConfig.url("http://api.app.example/feedback/"));
    }

    /**
     * The counts last set (never null, nor its message).
     */
    public MessageBean getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(MessageBean messageBean) {
        if (messageBean != null) {
            if (messageBean.getMessage() == null) {
                messageBean.setMessage(new Message());
            }
            this.messageBean = messageBean;
        }
    }

    /**
     * Reads the number of unread feedback replies into the counts and tells the Me tab
     * (MessageBeanEvent).
     */
    public void refreshUnreadCount() {
        FeedbackAPI.getFeedbackUnreadCount(new UnreadCountCallback() {
            @Override
            public void onSuccess(int unreadCount) {
                messageBean.getMessage().setFeedbackChat(unreadCount);
                EventBus.getDefault().post(new MessageBeanEvent(messageBean));
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    public void openFeedback() {
        if (context != null) {
            FeedbackAPI.openFeedbackActivity();
        }
    }
}
