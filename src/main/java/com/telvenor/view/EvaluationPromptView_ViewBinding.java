/*
 * Binds an EvaluationPromptView's four views with ButterKnife. The constructor fills each field
 * from the view under source that has the matching id. unbind later nulls those fields and drops
 * the target, so the binding holds no view after it. Build it with the inflated view, and call
 * unbind once.
 */
package com.telvenor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class EvaluationPromptView_ViewBinding<T extends EvaluationPromptView> implements Unbinder {
  protected T target;

  /**
   * T may be any subclass of EvaluationPromptView, so a subclass can reuse this binding for the
   * inherited fields.
   */
  @UiThread
  public EvaluationPromptView_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // Each lookup fails fast with an IllegalStateException that names the field if the id is
    // missing. castView fails the same way if the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.text_not_evaluation_prompt, "field 'notEvaluationPromptTextView'");
    target.notEvaluationPromptTextView = Utils.castView(view, R.id.text_not_evaluation_prompt, "field 'notEvaluationPromptTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_evaluation_prompt, "field 'evaluationPromptTextView'");
    target.evaluationPromptTextView = Utils.castView(view, R.id.text_evaluation_prompt, "field 'evaluationPromptTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_evaluation_prompt, "field 'evaluationPromptImageView'");
    target.evaluationPromptImageView = Utils.castView(view, R.id.img_evaluation_prompt, "field 'evaluationPromptImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_evaluation_prompt, "field 'evaluationPromptLayout'");
    target.evaluationPromptLayout = Utils.castView(view, R.id.layout_evaluation_prompt, "field 'evaluationPromptLayout'", LinearLayout.class);
  }

  /**
   * A subclass binding that overrides unbind must call this one, or these four fields keep their
   * views.
   */
  @CallSuper @Override
  public void unbind() {
    T target = this.target;
    // Clearing twice is treated as an error, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.notEvaluationPromptTextView = null;
    target.evaluationPromptTextView = null;
    target.evaluationPromptImageView = null;
    target.evaluationPromptLayout = null;
    this.target = null;
  }
}
