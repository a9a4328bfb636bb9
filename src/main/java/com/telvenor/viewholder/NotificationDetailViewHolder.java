/*
 * Renders one notification row: the sender's avatar, an HTML title built from the action type, the
 * comment text, a formatted time and a read or unread background. bind fills the views in turn,
 * then hands off to setPanelUnread and setContentStyle for colors and text styling.
 * buildNotificationTitle is the only source of the title text. Avatar taps go to the listener as a
 * HeaderClickListener.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.model.symptomgroup.NotificationDetail;
import com.telvenor.util.DateUtil;
import com.telvenor.util.DisplayOptionsUtil;

public class NotificationDetailViewHolder extends BaseViewHolder<NotificationDetail> {
    @BindView(R.id.img_user_header)
    ImageView userHeaderImageView;
    @BindView(R.id.layout_notification_panel)
    RelativeLayout notificationRootLayout;
    @BindView(R.id.text_notification_content)
    TextView notificationContentTextView;
    @BindView(R.id.text_notification_title)
    TextView notificationTitleTextView;
    @BindView(R.id.text_create_time)
    TextView createTimeTextView;
    @BindView(R.id.text_my_comment)
    TextView myCommentTextView;

    public NotificationDetailViewHolder(Context host, View itemView, ViewHolderListener listener) {
        super(host, itemView, listener);
    }

    @Override
    public void bind(NotificationDetail content) {
        // The avatar loads asynchronously through the shared Universal Image Loader instance,
        // using DisplayOptionsUtil's round options.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(content.header, userHeaderImageView, DisplayOptionsUtil.getInstance().getRoundOptions(8));
        // The tag lets onClickHeader recover this notification from the clicked view. A non-null
        // listener must implement HeaderClickListener, or the cast throws on click.
        userHeaderImageView.setTag(content);
        userHeaderImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    ((HeaderClickListener)listener).onClickHeader(v);
                }
            }
        });
        notificationContentTextView.setText(content.commentContent);
        notificationTitleTextView.setText(Html.fromHtml(buildNotificationTitle(content)));
        // A zero createTime clears the time text, so a recycled row does not keep the time it
        // showed before.
        if (content.createTime != 0) {
            // formatTimestamp takes the time as a decimal string, so the long is converted first.
            createTimeTextView.setText(DateUtil.formatTimestamp(String.valueOf(content.createTime)));
        } else {
            createTimeTextView.setText("");
        }
        // Only isRead == 1 counts as read; any other value, such as 0, gets the unread background.
        setPanelUnread(content.isRead == 1);
        setContentStyle(content.actionType);
    }

    /**
     * True selects the white_1 background and false the unread yellow; bind passes true for read
     * notifications.
     */
    public void setPanelUnread(boolean isRead) {
        if (isRead) {
            notificationRootLayout.setBackgroundColor(context.getResources().getColor(R.color.white_1));
        } else {
            notificationRootLayout.setBackgroundColor(context.getResources().getColor(R.color.yellow_notification_unread_color));
        }
    }

    /**
     * Type 2 clamps the content to one ellipsized line at 14sp, and type 1 allows unlimited lines
     * at 13sp. Any other type keeps the styling from the row's previous bind. The own-comment view
     * is hidden in every case.
     */
    public void setContentStyle(int type) {
        if (type == 2) {
            notificationContentTextView.setMaxLines(1);
            notificationContentTextView.setEllipsize(TextUtils.TruncateAt.END);
            notificationContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (type == 1) {
            notificationContentTextView.setMaxLines(Integer.MAX_VALUE);
            notificationContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        myCommentTextView.setVisibility(View.GONE);
    }

    /**
     * Each title is a string resource formatted with the sender's nickname, which bind then parses
     * as HTML. Action 1 picks the reply-to-comment or reply-to-picture text by isDiscuss(). Action
     * 2 picks the like-picture text only when commentObjType equals "40" and isDiscuss() is false,
     * and the like-comment text otherwise. Any other action returns the empty string, so the title
     * is blank.
     */
    public String buildNotificationTitle(NotificationDetail notificationDetail) {
        String result = "";
        Resources resources = context.getResources();
        switch (notificationDetail.actionType) {
            case 1:
                if (notificationDetail.isDiscuss()) {
                    result = resources.getString(R.string.notification_detail_reply_my_comment,
                            notificationDetail.nickName);
                } else {
                    result = resources.getString(R.string.notification_detail_reply_my_picture,
                            notificationDetail.nickName);
                }
                break;
            case 2:
                if (TextUtils.equals(notificationDetail.commentObjType, "40")
                        && !notificationDetail.isDiscuss()) {
                    result = resources.getString(R.string.notification_detail_zan_picture,
                            notificationDetail.nickName);
                } else {
                    result = resources.getString(R.string.notification_detail_zan_comment,
                            notificationDetail.nickName);
                }
                break;
        }
        return result;
    }
}
