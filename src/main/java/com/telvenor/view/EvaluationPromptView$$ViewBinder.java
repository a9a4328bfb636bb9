package com.telvenor.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * Binds the four prompt views from the layout inflated in the constructor.
 */
public class EvaluationPromptView$$ViewBinder<T extends EvaluationPromptView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if an id is missing from
    // layout_evaluation_prompt.
    view = finder.findRequiredView(source, R.id.text_not_evaluation_prompt, "field 'notEvaluationPromptTextView'");
    target.notEvaluationPromptTextView = finder.castView(view, R.id.text_not_evaluation_prompt, "field 'notEvaluationPromptTextView'");
    view = finder.findRequiredView(source, R.id.text_evaluation_prompt, "field 'evaluationPromptTextView'");
    target.evaluationPromptTextView = finder.castView(view, R.id.text_evaluation_prompt, "field 'evaluationPromptTextView'");
    view = finder.findRequiredView(source, R.id.img_evaluation_prompt, "field 'evaluationPromptImageView'");
    // evaluationPromptImageView is public, so callers may also reach it directly. Binding fills it
    // the same way as the package-level fields.
    target.evaluationPromptImageView = finder.castView(view, R.id.img_evaluation_prompt, "field 'evaluationPromptImageView'");
    view = finder.findRequiredView(source, R.id.layout_evaluation_prompt, "field 'evaluationPromptLayout'");
    target.evaluationPromptLayout = finder.castView(view, R.id.layout_evaluation_prompt, "field 'evaluationPromptLayout'");
  }

  @Override
  public void unbind(T target) {
    // Unbinding nulls all four fields. Using them after unbind, including the public image view,
    // gives a NullPointerException.
    target.notEvaluationPromptTextView = null;
    target.evaluationPromptTextView = null;
    target.evaluationPromptImageView = null;
    target.evaluationPromptLayout = null;
  }
}
