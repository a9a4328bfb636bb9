package com.telvenor.util;

import android.content.Context;

import com.telvenor.entity.message.Message;
import com.telvenor.entity.message.MessageBean;

/**
 * Holds the user's unread counts (notices, service chat, feedback replies, cart and comment
 * flags) that the tab badge and the cart buttons show, and the in-app feedback ("意见反馈").
 * The feedback chat service is not part of this build: it has no replies to count, and opening
 * it tells the user it is not available.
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
     * Reads the number of unread feedback replies into the counts: none without the service.
     */
    public void refreshUnreadCount() {
        messageBean.getMessage().setFeedbackChat(0);
    }

    public void openFeedback() {
        if (context != null) {
            ToastUtil.show(context, "意见反馈暂时无法使用，请稍后再试");
        }
    }
}
