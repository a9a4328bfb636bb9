/*
 * Renders one notice row: the avatar, a time label relative to now, an HTML title built from the
 * notice's category and action, and the comment text, with taps forwarded to a
 * NoticeClickListener. bind drives the other methods. formatTime turns the time in seconds into a
 * label through padTwoDigits, and buildTitle returns markup that Html.fromHtml turns into styled
 * text.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.message.NoticeBean;
import com.telvenor.ui.Marker;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Calendar;

public class NoticeViewHolder extends BaseItemViewHolder<NoticeBean> {

    @BindView(R.id.linear_parent)
    LinearLayout parentLinearLayout;
    @BindView(R.id.img_avatar)
    RoundedImageView avatarImageView;
    @BindView(R.id.text_count)
    TextView countTextView;
    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.text_date)
    TextView dateTextView;
    @BindView(R.id.text_content)
    TextView contentTextView;

    /**
     * Both fields are overwritten on every formatTime call, so they hold only the values from the
     * last call.
     */
    Calendar messageCalendar;
    Calendar currentCalendar;

    public interface NoticeClickListener extends Marker {
        void onNoticeClick(NoticeBean notice);
    }

    public NoticeViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);

    }

    /**
     * 将时间戳(秒)转为日期格式.
     */
    public String formatTime(long timestamp) {
        messageCalendar = Calendar.getInstance();
        // The timestamp is in seconds, so it is scaled to the milliseconds that Calendar expects.
        messageCalendar.setTimeInMillis(timestamp * 1000);
        currentCalendar = Calendar.getInstance();
        // Example: a time on the same day gives "HH:mm", such as "09:05". The same year but
        // another day gives "MM-dd", using MONTH + 1 because Calendar months start at 0, so index
        // 2 prints "03". Another year puts the unpadded year before "-MM-dd".
        if (currentCalendar.get(Calendar.YEAR) == messageCalendar.get(Calendar.YEAR)) {
            // 同一年.
            if (messageCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)) {
                // 同一天
                return String.format("%s:%s", padTwoDigits(messageCalendar.get(Calendar.HOUR_OF_DAY)), padTwoDigits(messageCalendar.get(Calendar.MINUTE)));
            } else {
                // 非同一天
                return String.format("%s-%s", padTwoDigits(messageCalendar.get(Calendar.MONTH) + 1), padTwoDigits(messageCalendar.get(Calendar.DAY_OF_MONTH)));
            }
        } else {
            // 非同一年
            return String.format("%s-%s-%s", messageCalendar.get(Calendar.YEAR), padTwoDigits(messageCalendar.get(Calendar.MONTH) + 1), padTwoDigits(messageCalendar.get(Calendar.DAY_OF_MONTH)));
        }
    }

    /**
     * 补齐两位数字.
     */
    public String padTwoDigits(int value) {
        // Adds one leading zero below 10, so 7 becomes "07" while 12 stays "12".
        if (value < 10) {
            return "0" + value;
        }
        return "" + value;
    }

    public String buildTitle(NoticeBean notice) {
        String content;
        // Category 6 puts the action right after the nickname and quotes the method name. Any
        // other category names the method in book-title brackets before the action. Action type 1
        // picks the reply wording and any other value the like wording. When the method name is
        // null or empty, the coloured part is dropped and the title is just nickname, action and a
        // colon.
        if (notice.getCate() == 6) {
            String desc;
            if (notice.getActionType() == 1) {
                desc = "回复了你";
            } else {
                desc = "赞了你";
            }
            if (!TextUtils.isEmpty(notice.getMethodName())) {
                content = String.format("%s%s对“<font color='#299939'>%s</font>”的评价：", notice.getNickname(), desc, notice.getMethodName());
            } else {
                content = String.format("%s%s：", notice.getNickname(), desc);
            }

        } else {
            String desc;
            if (notice.getActionType() == 1) {
                desc = "里回复了你";
            } else {
                desc = "里赞了你";
            }
            if (!TextUtils.isEmpty(notice.getMethodName())) {
                content = String.format("%s在《<font color='#299939'>%s</font>》%s：", notice.getNickname(), notice.getMethodName(), desc);
            } else {
                content = String.format("%s%s：", notice.getNickname(), desc);
            }
        }
        return content;
    }

    @Override
    public void bind(final NoticeBean notice) {
        if (notice != null) {
            imageLoader.loadImageAnimated(context, avatarImageView, notice.getHeadImg(), true);
            // The count badge is hidden on every bound notice.
            countTextView.setVisibility(View.GONE);
            // The time field is a string of seconds; Long.parseLong throws NumberFormatException
            // if it is null or not a decimal number.
            dateTextView.setText(formatTime(Long.parseLong(notice.getTime())));
            titleTextView.setText(Html.fromHtml(buildTitle(notice)));
            contentTextView.setText(notice.getCommentContent());
            parentLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && listener instanceof NoticeClickListener) {
                        ((NoticeClickListener) listener).onNoticeClick(notice);
                    }
                }
            });
        }
    }
}
