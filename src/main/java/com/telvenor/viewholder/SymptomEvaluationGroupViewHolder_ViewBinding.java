/*
 * Fills the nine view fields of a SymptomEvaluationGroupViewHolder from the evaluation header row.
 * These are the rating bar, the score and count texts, the comment container, the new/hot toggle
 * group with its two buttons, the write-evaluation control and the prompt view. The constructor
 * binds all of them in one pass, so the holder is fully wired when it returns. unbind clears them
 * and may run only once.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.view.EvaluationPromptView;

/**
 * Wires each bound field of the evaluation holder to its view in the row layout.
 */
public class SymptomEvaluationGroupViewHolder_ViewBinding<T extends com.telvenor.viewholder.SymptomEvaluationGroupViewHolder> implements Unbinder {
  /**
   * Kept for unbind and nulled there, so a second unbind call is caught.
   */
  protected T target;

  @UiThread
  public SymptomEvaluationGroupViewHolder_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks the id, so
    // every id here must exist in the row.
    view = Utils.findRequiredView(source, R.id.ratingbar_every_body_evaluation, "field 'commentRatingBar'");
    // castView fails with the same description if the view is not of the field's declared type.
    target.commentRatingBar = Utils.castView(view, R.id.ratingbar_every_body_evaluation, "field 'commentRatingBar'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.text_every_body_score, "field 'scoreTextView'");
    target.scoreTextView = Utils.castView(view, R.id.text_every_body_score, "field 'scoreTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_every_body_comment_num, "field 'commentNumTextView'");
    target.commentNumTextView = Utils.castView(view, R.id.text_every_body_comment_num, "field 'commentNumTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_comment_every_body_layout, "field 'commentLinearLayout'");
    target.commentLinearLayout = Utils.castView(view, R.id.linear_comment_every_body_layout, "field 'commentLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.radio_group_switch, "field 'switchRadioGroup'");
    // The toggle group and each of its two buttons get their own fields, and both buttons are cast
    // to RadioButton, so they must be radio buttons in the layout.
    target.switchRadioGroup = Utils.castView(view, R.id.radio_group_switch, "field 'switchRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_evaluation_new, "field 'newEvaluationButton'");
    target.newEvaluationButton = Utils.castView(view, R.id.btn_evaluation_new, "field 'newEvaluationButton'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_evaluation_hot, "field 'hotEvaluationButton'");
    target.hotEvaluationButton = Utils.castView(view, R.id.btn_evaluation_hot, "field 'hotEvaluationButton'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_write_evaluation, "field 'writeEvaluationButton'");
    // btn_write_evaluation is cast to CheckedTextView, so the layout must declare that class or a
    // subclass at this id; a plain Button fails the cast.
    target.writeEvaluationButton = Utils.castView(view, R.id.btn_write_evaluation, "field 'writeEvaluationButton'", CheckedTextView.class);
    view = Utils.findRequiredView(source, R.id.custom_view_evaluation_prompt, "field 'evaluationPromptView'");
    // The prompt is the app's own EvaluationPromptView, and the layout must use that class at this
    // id.
    target.evaluationPromptView = Utils.castView(view, R.id.custom_view_evaluation_prompt, "field 'evaluationPromptView'", EvaluationPromptView.class);
  }

  @CallSuper @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    // Cleared last so the null check above can recognise a spent binding.
    this.target = null;
  }
}
