/*
 * Bottom popup for writing a comment or a reply, with an optional rating radio group. Drafts are
 * kept per comment id in a map. `setComment` selects the current target and restores its draft,
 * and `saveReplyCache` writes the field back on send, on `hide` and on any dismissal. Send hands
 * the stored bean for the current id to the listener. `show` dims the Activity window and
 * dismissal undims it. `setComment` must run before text is saved or sent, since both read the
 * `comment` field.
 */
package com.telvenor.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.entity.comment.CommentBean;
import com.telvenor.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class PopupWindowComment {
    private Context context;
    private PopupWindow popupWindow;
    View popupView;
    LinearLayout parentLayout;
    RadioGroup radioGroup;
    RadioButton goodRadio;
    RadioButton badRadio;
    RadioButton noneRadio;
    EditText editContent;
    Button sendButton;
    /**
     * Current target. It is null until `setComment` is called.
     */
    CommentBean comment;
    private OnSendCommentListener listener;
    /**
     * Drafts by comment id. Only the first bean seen for an id is stored, so later `setComment`
     * calls with the same id keep writing the reply cache onto that first instance.
     */
    Map<Integer, CommentBean> comments;
    /**
     * Rating value: 5 good, 3 neutral, 0 bad. It is set by the radio group and by
     * `setCommentType`.
     */
    int commentType;

    public interface OnSendCommentListener {
        void onClickSend(CommentBean comment);
    }


    public PopupWindowComment(Context context, OnSendCommentListener listener) {
        this.context = context;
        this.listener = listener;
        comments = new HashMap<>();
        createPopupWindow();
    }

    private void createPopupWindow() {
        popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_comment, null);
        bindViews(popupView);
        // Content height wraps its children, and `show` anchors the window to the bottom of the
        // screen.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.PopupWindowBottomIn);
        // A non-null background is what lets outside taps and the back key dismiss the window on
        // older Android releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal path (outside tap, back key, `hide`) saves the draft and fades
                // the dim away.
                saveReplyCache();
                dimBackground(false);
            }
        });
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This call replaces the mode set on the line before, so the mode kept is adjust-resize
        // and the popup resizes above the soft keyboard.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    private void bindViews(View view) {
        parentLayout = (LinearLayout) ButterKnife.findById(view, R.id.linear_parent);
        radioGroup = (RadioGroup) ButterKnife.findById(view, R.id.radio_comment);
        goodRadio = (RadioButton) ButterKnife.findById(view, R.id.radio_good);
        noneRadio = (RadioButton) ButterKnife.findById(view, R.id.radio_none);
        badRadio = (RadioButton) ButterKnife.findById(view, R.id.radio_bad);
        editContent = (EditText) ButterKnife.findById(view, R.id.edit_content);
        sendButton = (Button) ButterKnife.findById(view, R.id.btn_send);
        // Text is capped at 300 characters, and longer input or pasted text is truncated.
        editContent.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(300)
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: checking the neutral button sets `commentType` to 3. Unknown ids leave
                // it unchanged.
                switch (checkedId) {
                    case R.id.radio_good:
                        commentType = 5;
                        break;
                    case R.id.radio_none:
                        commentType = 3;
                        break;
                    case R.id.radio_bad:
                        commentType = 0;
                        break;
                    default:
                        break;
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Empty text shows a toast and keeps the popup open. Otherwise the text is
                    // saved into the map entry first, so the bean sent carries it as its reply
                    // cache. With no listener the button does nothing.
                    if (!TextUtils.isEmpty(editContent.getText().toString())) {
                        saveReplyCache();
                        // The listener receives the map's bean for this id, which is the first one
                        // stored for it and not necessarily the latest `setComment` argument.
                        listener.onClickSend(comments.get(comment.getCommentId()));
                        // `hide` saves again and dismisses. The sent text stays cached for this
                        // id.
                        hide();
                    } else {
                        ToastUtil.showToast(context, "请输入评论内容");
                    }
                }
            }
        });
    }

    /**
     * -1 switches to plain message mode: the rating group is hidden, the message hint is shown,
     * and `commentType` is left unchanged. Other values show the group and check the matching
     * button; values other than 5, 3 or 0 are stored but check nothing.
     */
    public void setCommentType(int commentType) {
        if (commentType == -1) {
            radioGroup.setVisibility(View.GONE);
            editContent.setHintTextColor(ContextCompat.getColor(context, R.color.black_88));
            editContent.setHint("留言将由青木筛选后显示，对所有人可见");
        } else {
            this.commentType = commentType;
            editContent.setHint("发表评论...");
            radioGroup.setVisibility(View.VISIBLE);
            switch (commentType) {
                case 5:
                    goodRadio.setChecked(true);
                    break;
                case 3:
                    noneRadio.setChecked(true);
                    break;
                case 0:
                    badRadio.setChecked(true);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The rating group is always hidden here. An id of 0, or a comment with no user, gets the
     * message hint; otherwise the hint reads "回复[name]" with that user's name.
     */
    public void setComment(CommentBean comment) {
        this.comment = comment;
        radioGroup.setVisibility(View.GONE);
        editContent.setHintTextColor(ContextCompat.getColor(context, R.color.black_88));
        if (comment.getCommentId() != 0) {
            if (comment.getCommentUser() != null) {
                editContent.setHint(String.format("回复[%s]", comment.getCommentUser().getName()));
            } else {
                editContent.setHint("留言将由青木筛选后显示，对所有人可见");
            }
        } else {
            editContent.setHint("留言将由青木筛选后显示，对所有人可见");
        }
        // Returning to a known id restores its draft, or an empty field if none was saved. A new
        // id starts empty and registers this bean.
        if (comments.containsKey(comment.getCommentId())) {
            if (!TextUtils.isEmpty(comments.get(comment.getCommentId()).getReplyCache())) {
                editContent.setText(comments.get(comment.getCommentId()).getReplyCache());
            } else {
                editContent.setText("");
            }
        } else {
            editContent.setText("");
            comments.put(comment.getCommentId(), comment);
        }
    }

    /**
     * Dimming runs even if the window is already showing, so a repeated call replays the 1.0 to
     * 0.8 fade.
     */
    public void show() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        }
        dimBackground(true);
    }

    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            saveReplyCache();
            popupWindow.dismiss();
        }
    }

    /**
     * An empty field leaves the previous draft untouched, so clearing the text does not erase the
     * cached draft. This method requires `setComment` to have run.
     */
    public void saveReplyCache() {
        if (!TextUtils.isEmpty(editContent.getText().toString())) {
            comments.get(comment.getCommentId()).setReplyCache(editContent.getText().toString());
        }
    }

    public void clearContent() {
        editContent.setText("");
    }

    /**
     * Animates the window alpha from 1.0 to 0.8 when `campHide` is true, or from 0.8 back to 1.0
     * otherwise, over 300 ms. Nothing happens below API 11.
     */
    public void dimBackground(final boolean campHide) {
        if (Build.VERSION.SDK_INT >= 11) {
            // The context must be an `Activity`, or this cast throws `ClassCastException`.
            final Window window = ((Activity) context).getWindow();
            final WindowManager.LayoutParams params = window.getAttributes();
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ValueAnimator valueAnimator;
            if (campHide) {
                valueAnimator = ValueAnimator.ofFloat(1.0f, 0.8f);

            } else {
                valueAnimator = ValueAnimator.ofFloat(0.8f, 1.0f);
            }
            valueAnimator.setDuration(300);
            valueAnimator
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                        public void onAnimationUpdate(ValueAnimator animator) {
                            float alpha = ((Float) animator.getAnimatedValue()).floatValue();
                            params.alpha = alpha;
                            window.setAttributes(params);
                        }
                    });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The dim flag is cleared only at the end of the fade back to 1.0, so it stays
                    // set for as long as the popup is dimmed.
                    if (!campHide) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.start();
        }
    }
}
