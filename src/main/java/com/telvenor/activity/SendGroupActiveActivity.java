/*
 * Lets the user type a text update and post it as a group activity entry. onCreate binds the views
 * and opens the keyboard, then wires the title bar. The left button hides the keyboard and closes
 * the screen. The right button checks that the text is not empty, copies it into a
 * SymptomGroupActiveDetail and runs SubmitActiveTask. That task shows a loading view, sends the
 * detail through ApiClient off the main thread, parses the reply into GroupActiveDetailRoot and
 * finishes the activity only when the reply reports success.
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
import com.telvenor.model.symptomgroup.GroupActiveDetailRoot;
import com.telvenor.model.symptomgroup.SymptomGroupActiveDetail;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.StringUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.widget.ActivityTitleView;

public class SendGroupActiveActivity extends BaseActivity {
    public static final String TAG = LogUtil.makeTag(SendGroupActiveActivity.class);
    private ActivityTitleView titleView;
    private EditText contentInput;
    /**
     * Built fresh on each accepted send tap and read later by the background task, so it holds the
     * text as it was at tap time.
     */
    private SymptomGroupActiveDetail activeDetail;
    /**
     * Last parsed server reply; it stays null when parsing returns nothing.
     */
    private GroupActiveDetailRoot result;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_send_group_active);
        // Must run before setListeners, because the listeners are attached to titleView, which is
        // only looked up here.
        noteFragmentStateNotSaved();
        setListeners();
    }

    /**
     * The context is cast to FragmentActivity, so any other Context type throws
     * ClassCastException; requestCode is handed unchanged to startActivityForResult.
     */
    public static void startForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, SendGroupActiveActivity.class);
        ((FragmentActivity) context).startActivityForResult(intent, requestCode);
    }

    private void noteFragmentStateNotSaved() {
        titleView = (ActivityTitleView) findViewById(R.id.frame_layout_title);
        contentInput = (EditText) findViewById(R.id.text_active_content);
        showSoftKeyboard(contentInput);
    }

    private void setListeners() {
        titleView.setLeftClickListener(new ActivityTitleView.LeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                hideSoftKeyboard(contentInput);
                finish();
            }
        });
        titleView.setRightClickListener(new ActivityTitleView.RightClickListener() {
            @Override
            public void onRightClick(View v) {

                // The event is logged on every tap, including taps that are then rejected as
                // empty.
                AnalyticsUtil.onEvent(context, "SEND_GROUP_ACTIVE_CONTENT");
                // Only a zero-length input is rejected; text made only of spaces has a non-zero
                // length and is sent.
                if (contentInput.getText().length() == 0) {
                    ToastUtil.show(context, "对不起，不能发布空动态。");
                } else {
                    hideSoftKeyboard(contentInput);
                    activeDetail = new SymptomGroupActiveDetail();
                    activeDetail.content = contentInput.getText().toString();
                    submitActive();
                }
            }
        });
    }

    private void submitActive() {
        SubmitActiveTask task = new SubmitActiveTask();
        task.attach(this);
        task.execute();
    }

    private final class SubmitActiveTask extends BaseAsyncTask<Context, String, String, String> {

        @Override
        public boolean onPrepare(Context params) {
            showLoadingView();
            return super.onPrepare(params);
        }

        @Override
        public String runInBackground(String... params) throws Exception {
            // A null or empty reply is replaced by StringUtil.DEFAULT_RESPONSE, so onSuccess
            // always has a non-empty string to parse.
            String response = ApiClient.getInstance(SendGroupActiveActivity.this.context).sendGroupActive(activeDetail);
            return TextUtils.isEmpty(response) ? StringUtil.DEFAULT_RESPONSE : response;
        }

        @Override
        public boolean onSuccess(Context context, String response) {
            result = JacksonUtil.getInstance().readValue(response, GroupActiveDetailRoot.class);
            // A null parse result or isSuccess false shows the failure toast and keeps the screen
            // open, so the user can send again with the same text.
            if (result != null && result.isSuccess) {
                ToastUtil.show(context, "新增动态成功");
                finish();
            } else {
                ToastUtil.show(context, "新增动态失败");
            }
            // The loading view is dismissed in both branches; on success this runs after finish()
            // has been requested.
            dimissLoadingView();
            return super.onSuccess(context, response);
        }

        @Override
        public boolean onError(Context context, Exception exception) {
            // Adds nothing to the base handler.
            return super.onError(context, exception);
        }
    }
}
