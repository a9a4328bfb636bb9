/*
 * Binds a user's comment on a method: avatar, bold method name, time, star rating, text and a like
 * checkbox. Clicking the checkbox updates the CommentModel in place, then notifies a
 * CommentActionListener. Because the like state lives on the model, rebinding the same comment
 * shows the toggled state.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.model.plan.CommentModel;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DisplayOptionsUtil;

public class ProfileCommentItemViewHolder extends BaseViewHolder<CommentModel> {
    @BindView(R.id.imageview_head_img)
    ImageView imageviewHeadImg;
    @BindView(R.id.textview_method_title)
    TextView textviewMethodTitle;
    @BindView(R.id.textview_comment_time)
    TextView textviewCommentTime;
    @BindView(R.id.ratingbar_star)
    RatingBar ratingbarStar;
    @BindView(R.id.textview_content)
    TextView textviewContent;
    @BindView(R.id.check_zan)
    CheckBox checkZan;

    public ProfileCommentItemViewHolder(Context host, View itemView, ViewHolderListener listener) {
        super(host, itemView, listener);
        // Injects the @BindView fields from itemView here, so they are set before any bind call
        // uses them.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(final CommentModel comment) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(comment.avatar, imageviewHeadImg, DisplayOptionsUtil.getInstance().getRoundOptions(8));
        textviewMethodTitle.setText(Html.fromHtml("评价了" + " <b>" + comment.methodName + "</b>"));
        if (!TextUtils.isEmpty(comment.time)) {
            // time must be a numeric string, or Long.valueOf throws NumberFormatException. A null
            // or empty time clears the text.
            textviewCommentTime.setText(AnalyticsUtil.formatTime(Long.valueOf(comment.time)));
        }else{
            textviewCommentTime.setText("");
        }
        if (!TextUtils.isEmpty(comment.star)) {
            // star is parsed to an int and used as raw progress. An empty value resets the bar to
            // 0, so a reused row does not keep the old rating.
            ratingbarStar.setProgress(Integer.valueOf(comment.star));
        }else{
            ratingbarStar.setProgress(0);
        }
        textviewContent.setText(comment.content);
        // isZan values other than 0 and 1 leave the checkbox's checked state from its last use.
        if (comment.isZan == 1) {
            checkZan.setChecked(true);
        } else if (comment.isZan == 0) {
            checkZan.setChecked(false);
        }
        if(comment.zanCount>0){
            checkZan.setText(String.valueOf(comment.zanCount));
        }else{
            checkZan.setText("赞");
        }
        checkZan.setTag(comment);
        checkZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is updated before the listener runs. Liking from 3 shows 4, and
                // unliking from 1 shows 0. Unliking with the count already at 0 keeps the count
                // and shows the label.
                if(comment.isZan==0){
                    comment.isZan=1;
                    comment.zanCount++;
                    checkZan.setText(String.valueOf(comment.zanCount));
                }else{
                    comment.isZan=0;
                    if(comment.zanCount>=1){
                        comment.zanCount-=1;
                        checkZan.setText(String.valueOf(comment.zanCount));
                    }else{
                        checkZan.setText("赞");
                    }
                }
                // The clicked view carries the comment as its tag, so onApplaud can tell which
                // comment was liked.
                if(listener!=null&&listener instanceof CommentActionListener){
                    ((CommentActionListener)listener).onApplaud(v);
                }
            }
        });
    }

}
