package com.telvenor.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * Wires each bound field of the evaluation holder to its view in the row layout.
 */
public class SymptomEvaluationGroupViewHolder$$ViewBinder<T extends com.telvenor.viewholder.SymptomEvaluationGroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks the id, so
    // every id here must exist in the row.
    view = finder.findRequiredView(source, R.id.ratingbar_every_body_evaluation, "field 'commentRatingBar'");
    // castView fails with the same description if the view is not of the field's declared type.
    target.commentRatingBar = finder.castView(view, R.id.ratingbar_every_body_evaluation, "field 'commentRatingBar'");
    view = finder.findRequiredView(source, R.id.text_every_body_score, "field 'scoreTextView'");
    target.scoreTextView = finder.castView(view, R.id.text_every_body_score, "field 'scoreTextView'");
    view = finder.findRequiredView(source, R.id.text_every_body_comment_num, "field 'commentNumTextView'");
    target.commentNumTextView = finder.castView(view, R.id.text_every_body_comment_num, "field 'commentNumTextView'");
    view = finder.findRequiredView(source, R.id.linear_comment_every_body_layout, "field 'commentLinearLayout'");
    target.commentLinearLayout = finder.castView(view, R.id.linear_comment_every_body_layout, "field 'commentLinearLayout'");
    view = finder.findRequiredView(source, R.id.radio_group_switch, "field 'switchRadioGroup'");
    target.switchRadioGroup = finder.castView(view, R.id.radio_group_switch, "field 'switchRadioGroup'");
    view = finder.findRequiredView(source, R.id.btn_evaluation_new, "field 'newEvaluationButton'");
    target.newEvaluationButton = finder.castView(view, R.id.btn_evaluation_new, "field 'newEvaluationButton'");
    view = finder.findRequiredView(source, R.id.btn_evaluation_hot, "field 'hotEvaluationButton'");
    target.hotEvaluationButton = finder.castView(view, R.id.btn_evaluation_hot, "field 'hotEvaluationButton'");
    view = finder.findRequiredView(source, R.id.btn_write_evaluation, "field 'writeEvaluationButton'");
    target.writeEvaluationButton = finder.castView(view, R.id.btn_write_evaluation, "field 'writeEvaluationButton'");
    view = finder.findRequiredView(source, R.id.custom_view_evaluation_prompt, "field 'evaluationPromptView'");
    target.evaluationPromptView = finder.castView(view, R.id.custom_view_evaluation_prompt, "field 'evaluationPromptView'");
  }

  @Override
  public void unbind(T target) {
    // unbind drops the holder's references to the row's views; any later use of these fields hits
    // null.
    target.commentRatingBar = null;
    target.scoreTextView = null;
    target.commentNumTextView = null;
    target.commentLinearLayout = null;
    target.switchRadioGroup = null;
    target.newEvaluationButton = null;
    target.hotEvaluationButton = null;
    target.writeEvaluationButton = null;
    target.evaluationPromptView = null;
  }
}
