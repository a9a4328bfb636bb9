/*
 * Inflates the summary layout into this view, puts the given text in it, and hands both button
 * taps to a SummaryListener. The view shares nothing itself: the share tap only asks the listener
 * to show its note dialog, and the close tap hides this view, then tells the listener.
 */
package com.telvenor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;

/**
 * The summary under the plan progress: what the user achieved, with "秀努力" to share it and a
 * button that closes the summary.
 */
public class SummaryView extends LinearLayout {

    public interface SummaryListener {
        void showNoteDialog();

        void onSummaryClosed();
    }

    public SummaryView(Context context, String summary, final SummaryListener listener) {
        super(context);
        setOrientation(VERTICAL);
        // Attaching to this view (true) is what lets the findViewById calls below find the
        // layout's views.
        LayoutInflater.from(context).inflate(R.layout.view_plan_summary, this, true);
        ((TextView) findViewById(R.id.text_plan_summary)).setText(summary);
        findViewById(R.id.btn_plan_summary_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so one must be passed in.
                listener.showNoteDialog();
            }
        });
        findViewById(R.id.btn_plan_summary_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden first, so the view is already gone when onSummaryClosed runs.
                setVisibility(GONE);
                listener.onSummaryClosed();
            }
        });
    }
}
