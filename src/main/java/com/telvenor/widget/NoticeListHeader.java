/*
 * Shows the feedback entry row with a badge and a line of text built from the unread count in the
 * shared FeedbackManager's message state, and hands taps on the row to FeedbackManager. The count
 * is read once in the constructor and again on each later refresh call; nothing in this class
 * calls refresh by itself.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.entity.message.MessageBean;
import com.telvenor.util.FeedbackManager;

/**
 * First row of the notice list: the entry to the feedback chat, with the number of unread
 * replies. A tap opens the chat.
 */
public class NoticeListHeader extends LinearLayout implements View.OnClickListener {
    ImageView avatarImageView;
    TextView countTextView;
    TextView titleTextView;
    TextView contentTextView;
    LinearLayout parentLinearLayout;

    public NoticeListHeader(Context context) {
        this(context, null);
    }

    public NoticeListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.header_notice_list, this);
        ButterKnife.bind(this);
        titleTextView.setText("意见反馈");
        parentLinearLayout.setOnClickListener(this);
        refresh();
    }

    /**
     * Shows the current number of unread feedback replies.
     */
    public void refresh() {
        MessageBean messageBean = FeedbackManager.getInstance().getMessageBean();
        int unread = 0;
        // A missing bean or missing message counts as zero unread, which hides the badge.
        if (messageBean != null && messageBean.getMessage() != null) {
            unread = messageBean.getMessage().getFeedbackChat();
        }
        if (unread > 0) {
            countTextView.setVisibility(VISIBLE);
            // The badge is capped at two digits, while the content line keeps the real number: 150
            // unread shows "99+" on the badge and 150 in the text.
            countTextView.setText(unread > 99 ? "99+" : String.valueOf(unread));
            contentTextView.setText(String.format("你有%d条新回复", unread));
        } else {
            countTextView.setVisibility(GONE);
            contentTextView.setText("有问题或建议，请告诉我们");
        }
    }

    @Override
    public void onClick(View v) {
        FeedbackManager.getInstance().openFeedback();
    }
}
