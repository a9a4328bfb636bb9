/*
 * Shows a loading screen that cycles through the selected symptom result texts and then closes
 * with RESULT_OK. onCreate binds the text view and loading fragment and, 100 ms later, calls
 * startMatching. startMatching sizes the total display time from the message count, starts the
 * self-reposting showNextItem loop and schedules the finish. Back presses are ignored, so the
 * screen closes only through that scheduled finish, or at once when there are no messages.
 */
package com.telvenor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.fragement.HFLoadingViewFragment;

/**
 * 症状页面 匹配结果loading
 *
 */

public class LoadingSymptomResultActivity extends BaseActivity {
    /**
     * 选择的症状结果
     */
    public static final String RESULT_KEY = "keyResult";
    TextView loadingText;
    /**
     * Position of the next message for showNextItem; it wraps back to 0 after the last one.
     */
    int index = 0;

    HFLoadingViewFragment loadingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_symptom_result);
        initViews();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startMatching();
            }
        }, 100);
    }

    private void initViews() {
        loadingText = (TextView) findViewById(R.id.loading_text);
        loadingFragment = (HFLoadingViewFragment) getSupportFragmentManager().findFragmentById(R.id.loading_fragment);
    }

    /**
     * 启动匹配动画
     */
    private void startMatching() {
        showLoading();
        long time = 2;

        Object[] messages = (Object[]) getIntent().getSerializableExtra(RESULT_KEY);
        if (messages != null && messages.length > 0) {
            int size = messages.length;
            long step;
            // Total time is 600 ms per message above five messages, else 800 ms; e.g. 3 messages
            // give 2400 ms with each shown for 800 ms, and 8 give 4800 ms at 600 ms each.
            if (size > 5) {
                step = size * 600L;
            } else {
                step = size * 800L;
            }
            if (step < time) {
                step = time;
            }
            showNextItem(step / size, size, messages);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    setResult(RESULT_OK);
                    finish();
                }
            }, step);
        } else {
            // With no messages the screen returns RESULT_OK at once without cycling any text.
            hideLoading();
            setResult(RESULT_OK);
            finish();
        }
    }

    // Cycles through the result texts, showing one per delay until the screen finishes
    private void showNextItem(final long delay, final int count, final Object[] messages) {
        if (index >= count) {
            index = 0;
        }
        loadingText.setText(String.format("正在匹配方案...%s", String.valueOf(messages[index])));
        index++;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops reposting once finish has been called, which ends the loop.
                if (!isFinishing()) {
                    showNextItem(delay, count, messages);
                }
            }
        }, delay);
    }

    @Override
    public void onBackPressed() {
    }

    private void showLoading() {
        loadingFragment.setLoading(true);
    }

    private void hideLoading() {
        loadingFragment.setLoading(false);
    }
}
