/*
 * Lets the user rate a method and write a review, then publishes it to the server. launch starts
 * the screen for a result with the CommentModel in the intent; initViews fills in the method name
 * and any existing star rating and text. Both the publish button and a keyboard submit go to
 * submitComment, which checks for a rating and a nickname before PublishCommentTask posts the
 * review. On success the task returns RESULT_OK with an "isDescriptionEmpty" extra and closes the
 * screen.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.data.ApiClient;
import com.telvenor.model.ResultSuccess;
import com.telvenor.model.plan.CommentModel;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ToastUtil;

public class EvaluationActivity extends BaseActivity {

    /**
     * Intent extra key holding the CommentModel: it supplies the method id and type for publishing
     * and any earlier star rating and text.
     */
    public static final String EXTRA_COMMENT = "myComment";
    private static final String TAG = LogUtil.makeLogTag(EvaluationActivity.class);
    private static final String PAGE_NAME = "发表方法评价";

    RatingBar ratingBar;
    EditText descriptionEdit;

    Context pageContext;
    CommentModel comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageContext = this;
        setFinishScrollLeft(false);
        // The comment can be absent from the intent; initViews then leaves the fields as they are
        // in the layout.
        comment = (CommentModel) getIntent().getSerializableExtra(EXTRA_COMMENT);
        setContentView(R.layout.activity_evaluation);

        initViews();
        setupEditorListener();
    }

    /**
     * The context is cast to FragmentActivity, so the caller must be one; the caller receives the
     * result through its onActivityResult with requestCode.
     */
    public static void launch(Context context, int requestCode, CommentModel comment) {
        AnalyticsUtil.onEvent(context, "CLICK_ADD_REVIEW_BUTTON_IN_TREATMENT_DETAIL_PAGE");
        Intent intent = new Intent(context, EvaluationActivity.class);
        intent.putExtra(EXTRA_COMMENT, comment);
        ((FragmentActivity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 初始化界面并填入已有评价
     */
    private void initViews() {
        TextView rightText = (TextView) findViewById(R.id.text_right);
        TextView title = (TextView) findViewById(R.id.text_title);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar_evaluation);
        descriptionEdit = (EditText) findViewById(R.id.edit_description);
        TextView evaluationTitle = (TextView) findViewById(R.id.text_evaluation_title);

        if (comment != null) {

            if (!TextUtils.isEmpty(comment.methodName)) {
                evaluationTitle.setText(comment.methodName);
            }

            if (!TextUtils.isEmpty(comment.star)) {
                // The star string is parsed as an integer and used as the rating bar's progress
                // only when it is above zero.
                if (Integer.parseInt(comment.star) > 0) {
                    ratingBar.setProgress(Integer.parseInt(comment.star));
                }
                // Earlier text is restored only inside the star check, so a comment with no star
                // value shows no text either.
                if (!TextUtils.isEmpty(comment.content)) {
                    descriptionEdit.setText(comment.content);
                }
            }
        }

        rightText.setText(R.string.publish);
        title.setText(R.string.write_evaluate);
    }

    /**
     * 设置键盘监听
     */
    private void setupEditorListener() {
        descriptionEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A keyboard submit needs the key code KEYCODE_SOFT_LEFT, or no key event at all,
                // together with one of the listed actions or keys. Otherwise false is returned so
                // the default editor handling runs.
                if ((event == null || event.getKeyCode() == KeyEvent.KEYCODE_SOFT_LEFT) && (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH ||
                        event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN)) || actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEND)) {
                    submitComment();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 提交评价数据
     */
    private void submitComment() {
        // Progress 0 means no star was chosen, and the no-rating dialog is shown instead of
        // publishing. The poster's name comes from the current user, and an empty name is rejected
        // with a toast.
        int rating = ratingBar.getProgress();
        String userName = application.currentUser.name;
        String content = descriptionEdit.getText().toString();

        if (rating > 0) {
            if (!TextUtils.isEmpty(userName)) {
                publishComment(rating, content, userName);
            } else {
                ToastUtil.show(pageContext, getString(R.string.no_nickname));
            }
        } else {
            DialogUtil.showNoRatingDialog(this, null);
        }
    }

    /**
     * 发布评论
     */
    private void publishComment(int rating, String content, String userName) {
        // attach ties the task to this activity, which the task's callbacks receive as their
        // activity argument.
        PublishCommentTask task = new PublishCommentTask(rating, content, userName);
        task.attach(this);
        task.execute(this);
    }

    @Override
    public void onClick(View v) {

        int vId = v.getId();
        if (vId == R.id.btn_left) {
            finish();
        } else if (vId == R.id.text_right) {
            submitComment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(pageContext, PAGE_NAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(pageContext, PAGE_NAME);
    }

    /**
     * 发布评论task
     */
    private class PublishCommentTask extends BaseAsyncTask<EvaluationActivity, EvaluationActivity, Pair<String, String>, Boolean> {

        int rating;

        String content;

        String userName;

        PublishCommentTask(int rating, String content, String userName) {
            this.rating = rating;
            this.content = content;
            this.userName = userName;
        }

        @Override
        public boolean onTaskStart(EvaluationActivity activity) {
            activity.showLoadingView();
            return super.onTaskStart(activity);
        }

        @Override
        public Boolean runTask(EvaluationActivity... mParams) throws Exception {
            String apk = ApiClient.getInstance(mParams[0]).publishComment(comment.methodId, rating, userName, content, comment.methodType);
            if (!TextUtils.isEmpty(apk)) {
                ResultSuccess result = JacksonUtil.getInstance().readValue(apk, ResultSuccess.class);
                if (result.success) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }

        @Override
        public boolean onTaskResult(EvaluationActivity activity, Boolean result) {
            activity.dimissLoadingView();
            if (result) {
                ToastUtil.show(pageContext, getString(R.string.publish_success));
                Intent data = new Intent();
                // Tells the caller whether the review had only a star rating, with no text.
                if (TextUtils.isEmpty(activity.descriptionEdit.getText())) {
                    data.putExtra("isDescriptionEmpty", true);
                } else {
                    data.putExtra("isDescriptionEmpty", false);
                }
                activity.setResult(RESULT_OK, data);
                activity.finish();
            } else {
                ToastUtil.show(pageContext, getString(R.string.publish_fail));
            }
            return super.onTaskResult(activity, result);
        }

        @Override
        public boolean onTaskError(EvaluationActivity activity, Exception e) {
            return super.onTaskError(activity, e);
        }

    }
}
