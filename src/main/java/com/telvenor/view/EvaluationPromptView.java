/*
 * Shows a banner for a CommentBean in one of two forms: an evaluated-count line with a dismiss
 * image, or a line with the count of items not yet evaluated. Dismissing stores a flag under the
 * bean's promptKey in app.userPrefs, so later showPrompt calls with that key keep the banner
 * hidden.
 */
package com.telvenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.TelvenorApplication;
import com.telvenor.R;
import com.telvenor.bean.CommentBean;

public class EvaluationPromptView extends FrameLayout {
    @BindView(R.id.text_not_evaluation_prompt)
    TextView notEvaluationPromptTextView;
    @BindView(R.id.text_evaluation_prompt)
    TextView evaluationPromptTextView;
    @BindView(R.id.img_evaluation_prompt)
    public ImageView evaluationPromptImageView;
    @BindView(R.id.layout_evaluation_prompt)
    LinearLayout evaluationPromptLayout;
    private TelvenorApplication app;

    public EvaluationPromptView(Context context) {
        this(context, null);
    }

    public EvaluationPromptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluationPromptView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_evaluation_prompt, this);
        // Binding has to follow inflation, since every bound field is a child of the inflated
        // layout.
        ButterKnife.bind(this);
        app = TelvenorApplication.getInstance();
    }

    public void showPrompt(final CommentBean comment) {
        // A zero or negative not-evaluated count selects the evaluated-summary form.
        if (comment.notEvaluationCount <= 0) {
            // The banner is hidden when the bean asks for it or the stored prefs reject the key;
            // the inner views are still filled in either way.
            if (!comment.hidePrompt && app.userPrefs.shouldShowPrompt(comment.promptKey)) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
            evaluationPromptLayout.setVisibility(VISIBLE);
            notEvaluationPromptTextView.setVisibility(GONE);
            evaluationPromptTextView.setText(getResources().getString(R.string.text_evaluation_prompt_title, comment.evaluationCount));
            // A new listener is set on each call and replaces the last one, so a dismissal records
            // the key of the most recently shown comment.
            evaluationPromptImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(GONE);
                    app.userPrefs.markPromptDismissed(comment.promptKey);
                }
            });
        } else {
            // In this branch the view itself is always shown.
            setVisibility(VISIBLE);
            evaluationPromptLayout.setVisibility(GONE);
            notEvaluationPromptTextView.setVisibility(VISIBLE);
            notEvaluationPromptTextView.setText(getResources().getString(R.string.text_not_evaluation_prompt_content, comment.notEvaluationCount));
        }

    }
}
