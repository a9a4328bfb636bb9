/*
 * Binds the rating summary at the top of an evaluation list and lets the user switch between hot
 * and new ordering or start writing an evaluation. bind fills the rating bar, score and count from
 * a CommentBean, sets up the write button, and then restores the sort tab without raising a
 * callback. Tab clicks go through setSortType with isClick true, which stores the new order,
 * checks the matching radio button and reports the change to the listener. The listener is cast to
 * EvaluationListener whenever a callback fires, so the holder's listener must implement that
 * interface.
 */
package com.telvenor.viewholder;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.bean.CommentBean;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.view.EvaluationPromptView;

public class SymptomEvaluationGroupViewHolder extends BaseViewHolder<CommentBean> {
    /**
     * Sort codes: they are compared with the bean's sortType and passed to onSortChanged.
     */
    public static final int TYPE_HOT = 1;//hot
    public static final int TYPE_NEW = 2;//new
    @BindView(R.id.linear_comment_every_body_layout)
    LinearLayout commentLinearLayout;
    @BindView(R.id.ratingbar_every_body_evaluation)
    RatingBar commentRatingBar;
    @BindView(R.id.text_every_body_score)
    TextView scoreTextView;
    @BindView(R.id.text_every_body_comment_num)
    TextView commentNumTextView;

    @BindView(R.id.btn_evaluation_new)
    RadioButton newEvaluationButton;
    @BindView(R.id.btn_evaluation_hot)
    RadioButton hotEvaluationButton;
    @BindView(R.id.radio_group_switch)
    RadioGroup switchRadioGroup;
    @BindView(R.id.btn_write_evaluation)
    CheckedTextView writeEvaluationButton;
    @BindView(R.id.custom_view_evaluation_prompt)
    EvaluationPromptView evaluationPromptView;

    /**
     * Starts as hot; every bind overwrites it with the bean's sortType.
     */
    private int sortType = TYPE_HOT;
    /**
     * The BindView fields are used straight after super, so the base constructor must already have
     * bound them. Otherwise the tab buttons would be null here.
     */
    public SymptomEvaluationGroupViewHolder(Context context, View itemView, ViewHolderListener listener) {
        super(context, itemView, listener);
        hotEvaluationButton.setOnClickListener(tabClickListener);
        newEvaluationButton.setOnClickListener(tabClickListener);
    }

    /**
     * Handles both tab buttons by view id; a click from any other id does nothing.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_evaluation_hot:
                    setSortType(TYPE_HOT, true);

                    break;
                case R.id.btn_evaluation_new:
                    setSortType(TYPE_NEW, true);

                    break;
            }
        }
    };

    /**
     * The score string must parse as a float and the count string as an int, or valueOf throws
     * NumberFormatException. An empty string skips its section and leaves the earlier text in
     * place.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void bind(CommentBean commentBean) {
        if (commentBean != null) {
            if (!TextUtils.isEmpty(commentBean.score)) {
                float score = Float.valueOf(commentBean.score);
                // Only scores whose remainder mod 2 lies strictly between 0 and 1 are raised by
                // one. For example 4.5 becomes 5.5 and then progress 5, while 3.4 (remainder 1.4)
                // stays and gives progress 3. Progress is the truncated int out of a max of 10.
                if (score % 2 > 0 && score % 2 < 1) {
                    score += 1;
                }
                commentRatingBar.setMax(10);
                commentRatingBar.setStepSize(0.5f);
                commentRatingBar.setProgress((int) score);
                scoreTextView.setText(TextUtils.isEmpty(commentBean.score) ? "0" : commentBean.score);
            }
            if (!TextUtils.isEmpty(commentBean.commentCount)) {
                int commentNum = Integer.valueOf(commentBean.commentCount);
                // A count of zero or less hides the score text and shows the placeholder message
                // instead of the rating count.
                if (commentNum > 0) {
                    scoreTextView.setVisibility(View.VISIBLE);
                    commentNumTextView.setText(String.format("基于%s次打分", commentNum));
                } else {
                    scoreTextView.setVisibility(View.GONE);
                    commentNumTextView.setText("还没有人评价过");
                }
            }
            // An id of zero or less means the user has not evaluated yet, so the button is checked
            // and clickable. Otherwise its listener is removed, so clicks do nothing.
            if (commentBean.userCommentId <= 0) {
                writeEvaluationButton.setChecked(true);
                writeEvaluationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            ((EvaluationListener) listener).onWriteClick(v);
                        }
                    }
                });
            } else {
                writeEvaluationButton.setChecked(false);
                writeEvaluationButton.setOnClickListener(null);
            }
            // Passing false syncs the tabs from the data without calling onSortChanged, so binding
            // cannot trigger a new load.
            setSortType(commentBean.sortType, false);
            evaluationPromptView.showPrompt(commentBean);
        }
    }

    public void updateEvaluation(CommentBean data, boolean isRefresh) {
        bind(data);
        // This runs after bind so that hiding the prompt overrides showPrompt.
        if (isRefresh) {
            evaluationPromptView.setVisibility(View.GONE);
        }
    }

    public int getSortType() {
        return sortType;
    }

    /**
     * Sort values other than the two constants leave the radio group's current check unchanged.
     */
    private void updateSwitchSelection() {
        if (sortType == TYPE_HOT)
            switchRadioGroup.check(R.id.btn_evaluation_hot);
        else if (sortType == TYPE_NEW)
            switchRadioGroup.check(R.id.btn_evaluation_new);
    }

    /**
     * Stores the order first, so that getSortType already returns the new value when onSortChanged
     * runs.
     */
    public void setSortType(int sortType, boolean isClick) {
        this.sortType = sortType;
        updateSwitchSelection();
        if (isClick && listener != null) {
            ((EvaluationListener) listener).onSortChanged(sortType);
        }
    }

    /**
     * The callbacks this holder expects: a write click passes the clicked view, and a tab click
     * passes the new sort code.
     */
    public interface EvaluationListener extends ViewHolderListener {
        void onWriteClick(View view);
        void onSortChanged(int newSortType);
    }

}
