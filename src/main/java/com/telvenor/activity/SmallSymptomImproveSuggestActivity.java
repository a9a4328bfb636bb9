/*
 * Collects free-text feedback on the HarassmentModel passed in the intent and posts it with
 * ApiClient from a background task. The title bar's right button validates the text length before
 * submitting, and its left button hides the keyboard and closes the screen. A successful post
 * clears the field and shows a confirmation dialog.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.data.ApiClient;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.model.harassment.HarassmentModel;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.StringUtil;
import com.telvenor.widget.ActivityTitleView;

/**
 * 小困扰改善建议的反馈页面
 */
public class SmallSymptomImproveSuggestActivity extends BaseActivity {

    public final static String TAG = LogUtil.makeLogTag(SmallSymptomImproveSuggestActivity.class);

    /**
     * Key for the serializable HarassmentModel that start puts in the intent and onCreate reads
     * back.
     */
    public static final String EXTRA_HARASSMENT = "harassment";

    private ActivityTitleView titleView;

    private EditText inputEdit;

    private HarassmentModel harassment;
    /**
     * Copied from the field on the main thread just before submitting; the background task reads
     * it.
     */
    private String content;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_small_symptom_improve_suggest);
        harassment = (HarassmentModel) getIntent().getSerializableExtra(EXTRA_HARASSMENT);
        noteFragmentStateNotSaved();
        initListeners();
    }

    /**
     * The context is cast to FragmentActivity, so any other Context throws ClassCastException; the
     * result arrives under requestCode.
     */
    public static void start(Context context, int requestCode, HarassmentModel harassment) {
            Intent intent = new Intent(context, SmallSymptomImproveSuggestActivity.class);
            intent.putExtra(EXTRA_HARASSMENT, harassment);
            ((FragmentActivity) context).startActivityForResult(intent, requestCode);
    }

    private void noteFragmentStateNotSaved() {
        titleView = (ActivityTitleView) findViewById(R.id.frame_layout_title);
        inputEdit = (EditText) findViewById(R.id.text_active_content);
        // The keyboard opens as soon as the input field is bound.
        showSoftKeyboard(inputEdit);
    }

    private void initListeners() {
        titleView.setLeftClickListener(new ActivityTitleView.LeftClickListener() {
            @Override
            public void onLeftClick(View view) {
                hideSoftKeyboard(inputEdit);
                finish();
            }
        });
        titleView.setRightClickListener(new ActivityTitleView.RightClickListener() {
            @Override
            public void onRightClick(View view) {
                // The analytics event is logged on every tap, before the text is validated.
                AnalyticsUtil.onEvent(context, "LITTLE_TROUBLE_ADD_FEEDBACK", harassment.harassmentId);
                // Zero characters shows message type 2, and more than 2000 (e.g. 2001) shows type
                // 1; only lengths 1 to 2000 are submitted.
                if (inputEdit.getText().length() == 0) {
                    showMessage(2, getString(R.string.small_symptom_code_null));
                } else if (inputEdit.getText().length() > 2000){
                    showMessage(1, getString(R.string.small_symptom_code_more));
                } else {
                    hideSoftKeyboard(inputEdit);
                    content = inputEdit.getText().toString();
                    submitFeedback();
                }
            }
        });
    }

    private void submitFeedback(){
        SubmitTask submitTask = new SubmitTask();
        submitTask.setHost(this);
        submitTask.execute();
    }

    private final class SubmitTask extends BaseAsyncTask<Context,String,String,String> {

        @Override
        public boolean onPrepare(Context context) {
            // The loading view goes up before the request runs and comes down in onSuccess.
            showLoadingView();
            return super.onPrepare(context);
        }

        @Override
        public String doTask(String... strings) throws Exception {
            String result = ApiClient.getInstance(SmallSymptomImproveSuggestActivity.this.context)
                    .postHarassmentSuggestion(content, harassment);
            // A null or empty response is replaced by StringUtil.DEFAULT_VALUE.
            if (!TextUtils.isEmpty(result)) {
                return result;
            } else {
                return StringUtil.DEFAULT_VALUE;
            }
        }

        @Override
        public boolean onSuccess(Context context, String result) {
            // Clearing the field means a repeat submit needs new text.
            inputEdit.setText("");
            showMessage(1, getString(R.string.small_symptom_result_ok));
            dimissLoadingView();
            return super.onSuccess(context, result);
        }

        @Override
        public boolean onFailure(Context context, Exception e) {
            return super.onFailure(context, e);
        }
    }

    /**
     * Dialogs are shown with no callback attached.
     */
    private void showMessage(int messageType, String content) {
        DialogUtil.show(this, messageType, content, null);
    }
}
