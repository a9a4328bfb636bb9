/*
 * Row showing one group activity post: avatar, nickname, text, send time, a streak badge, a like
 * box, a comment link and an options menu. The constructor inflates the row, looks up its children
 * and makes this view the click handler for the like box, comment link, options icon and avatar.
 * bindActiveDetail must run before any click, since onClick reads the SymptomGroupActiveDetail it
 * stores. A like changes that object in place, asks UploadService to send it and tells
 * ZanClickListener; comment clicks go to CommentClickListener, and the options icon opens a share
 * menu.
 */
package com.telvenor.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.TelvenorApplication;
import com.telvenor.R;
import com.telvenor.model.ActivityShareInfo;
import com.telvenor.model.symptomgroup.SymptomGroupActiveDetail;
import com.telvenor.model.symptomgroup.ZanInfo;
import com.telvenor.service.UploadService;
import com.telvenor.util.DateUtil;
import com.telvenor.util.ImageOptions;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.CommentPopupMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GroupActiveInfoView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private View contentView;

    public ImageView headerImageView;
    public TextView nicknameTextView;
    public TextView contentTextView;
    public ImageView keepDayCountImageView;
    public TextView keepDayCountTextView;
    public TextView sendTimeTextView;
    public TextView commentTextView;
    public ImageView optionImageView;
    public CheckBox zanCheckBox;
    public LinearLayout keepDayCountLayout;

    private SymptomGroupActiveDetail activeDetail;
    private CommentClickListener commentListener;
    private ZanClickListener zanListener;
    private ActivityShareInfo shareInfo;

    /**
     * Obtained and recycled inside each posted icon update; it holds nothing between binds.
     */
    private TypedArray dayIcons;



    public void setZanListener(ZanClickListener zanListener) {
        this.zanListener = zanListener;
    }

    public void setCommentListener(CommentClickListener listener){
        this.commentListener =listener;
    }

    public interface ZanClickListener {
        void onZanClick(SymptomGroupActiveDetail detail);
    }

    public interface CommentClickListener {
        void onCommentClick(View view, SymptomGroupActiveDetail detail);
    }



    public GroupActiveInfoView(Context context) {
        this(context, null);
    }

    public GroupActiveInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
        bindListeners();
    }

    public void initViews() {
        // Inflated without a parent, so the root's own layout_ attributes are not applied; addView
        // gives it this FrameLayout's default params instead.
        contentView= inflate(context, R.layout.relative_layout_active_comment,null);
        this.addView(contentView);

        headerImageView = (ImageView) contentView.findViewById(R.id.img_user_header);
        nicknameTextView = (TextView) contentView.findViewById(R.id.text_user_nickname);
        contentTextView = (TextView) contentView.findViewById(R.id.text_active_content);
        keepDayCountLayout = (LinearLayout) contentView.findViewById(R.id.linear_layout_keep_day_count);
        keepDayCountImageView = (ImageView) contentView.findViewById(R.id.img_keep_day_count);
        keepDayCountTextView = (TextView) contentView.findViewById(R.id.text_keep_day_count);
        sendTimeTextView = (TextView) contentView.findViewById(R.id.text_active_send_time);
        commentTextView = (TextView) contentView.findViewById(R.id.text_comment_active);
        zanCheckBox = (CheckBox) contentView.findViewById(R.id.check_box_point_zan);
        optionImageView = (ImageView) contentView.findViewById(R.id.img_other_opt);
    }

    private void bindListeners(){
        zanCheckBox.setOnClickListener(this);
        commentTextView.setOnClickListener(this);
        optionImageView.setOnClickListener(this);
        headerImageView.setOnClickListener(this);
    }

    public void bindActiveDetail(final SymptomGroupActiveDetail detail, ImageLoader imageLoader){
        activeDetail=detail;
        nicknameTextView.setText(detail.nickName);
        contentTextView.setText(detail.content);
        // dateTimeCreate is turned into a string before DateUtil.formatTime reads it.
        sendTimeTextView.setText(DateUtil.formatTime(""+detail.dateTimeCreate));
        imageLoader.displayImage(detail.headImageUrl,headerImageView, ImageOptions.getInstance().getHeaderOptions());
        // Only an isZan of 1 counts as liked; any other value shows the unliked state.
        setCheckBoxState(detail.isZan==1);
        // Streaks up to 10 days use the plain count string, longer ones the "more" string, both
        // given the raw count.
        if(detail.continueDayNumber<=10){
            keepDayCountTextView.setText(context.getResources().getString(R.string.active_detail_continue_number_of_day, (detail.continueDayNumber)));
        }else{
            keepDayCountTextView.setText(context.getResources().getString(R.string.active_detail_continue_more_number_of_day, (detail.continueDayNumber)));
        }

        // Streaks under two days hide the badge entirely.
        if(detail.continueDayNumber>=2){
            keepDayCountLayout.setVisibility(VISIBLE);
        }else{
            keepDayCountLayout.setVisibility(GONE);
        }
        // Posted to the image view's queue, so the icon is set after this method returns, on the
        // UI thread.
        keepDayCountImageView.post(new Runnable() {
            @Override
            public void run() {
                if(detail.continueDayNumber>=2){
                    // Clamps to 10 and writes the value back into detail, so a later bind of the
                    // same object sees at most 10. The icon index is the count minus 2: 2 days
                    // picks entry 0, and 10 or 15 days picks entry 8.
                    detail.continueDayNumber=detail.continueDayNumber<10?detail.continueDayNumber:10;
                    dayIcons=context.getResources().obtainTypedArray(R.array.symptom_plan_keep_day_count_item_icon);
                    keepDayCountImageView.setImageResource(dayIcons.getResourceId(detail.continueDayNumber-2,0));
                    dayIcons.recycle();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){
            case R.id.check_box_point_zan:
                AnalyticsUtil.onEvent(context, "CLICK_THUMBUP_FROM_CIRCLE");
                // Likes are one-way: clicking an already-liked box re-checks it, since the click
                // just toggled it off, and does nothing else.
                if(activeDetail.isZan==1){
                    zanCheckBox.setChecked(true);
                }else{
                    activeDetail.zanCount+=1;
                    activeDetail.isZan=1;

                    TelvenorApplication application=TelvenorApplication.getInstance();
                    // Adds the current user as a liker; an empty uid becomes 0, and Long.valueOf
                    // throws NumberFormatException for a uid that is not a number.
                    activeDetail.zans.add(new ZanInfo(Long.valueOf(TextUtils.isEmpty(application.currentUser.uid)?"0":application.currentUser.uid),application.currentUser.name));

                    // An activityId of 0 changes only the local state; otherwise UploadService
                    // receives the id as a string.
                    if (activeDetail.activityId!=0){
                        Intent intent=new Intent(context, UploadService.class);
                        intent.putExtra("upload","post_activity_zan");
                        intent.putExtra("activityId",activeDetail.activityId+"");
                        context.startService(intent);
                    }

                    showZanState();
                    if(zanListener!=null){
                        zanListener.onZanClick(activeDetail);
                    }
                }
                break;
            case R.id.text_comment_active:
                if(commentListener!=null){
                    // Passes the clicked comment view along with the bound detail.
                    commentListener.onCommentClick(view,activeDetail);
                }
                break;
            case R.id.img_other_opt:
                shareInfo=new ActivityShareInfo();
                // Share type 1 with the activity's id; the popup is anchored at the options icon.
                shareInfo.type=1;
                shareInfo.id= activeDetail.activityId;

                CommentPopupMenu menu = new CommentPopupMenu(context);
                menu.setShareInfo(shareInfo);
                menu.show(view);
                break;
            case R.id.img_user_header:

                // Only logs an event; the avatar click opens nothing here.
                AnalyticsUtil.onEvent(context, "CLICK_AVATAR_FROM_CIRCLE");

                break;
        }

    }

    /**
     * Sets the label along with the checked state, so calling this instead of setChecked keeps the
     * two matching.
     */
    public void setCheckBoxState(boolean isZan){
        if(isZan){
            showZanState();
        }else{
            showUnzanState();
        }
    }

    private void showZanState(){
        zanCheckBox.setChecked(true);
        zanCheckBox.setText("已赞");
    }

    private void showUnzanState(){
        zanCheckBox.setChecked(false);
        zanCheckBox.setText("赞");
    }

    /**
     * GONE rather than INVISIBLE, so the hidden link gives up its space.
     */
    public void setCommentVisible(boolean isVisible){
        if(isVisible){
            commentTextView.setVisibility(View.VISIBLE);
        }else{
            commentTextView.setVisibility(View.GONE);
        }
    }



}
