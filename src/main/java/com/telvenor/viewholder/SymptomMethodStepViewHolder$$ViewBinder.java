package com.telvenor.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.R;

/**
 * Binds the step row's fields; a missing id fails at bind time with the quoted field name.
 */
public class SymptomMethodStepViewHolder$$ViewBinder<T extends com.telvenor.viewholder.SymptomMethodStepViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_num, "field 'numTextView'");
    target.numTextView = finder.castView(view, R.id.text_num, "field 'numTextView'");
    view = finder.findRequiredView(source, R.id.view_line1, "field 'stepLineView1'");
    // The connector lines and the divider are stored as plain View, so no cast is needed.
    target.stepLineView1 = view;
    view = finder.findRequiredView(source, R.id.view_line2, "field 'stepLineView2'");
    target.stepLineView2 = view;
    view = finder.findRequiredView(source, R.id.img_method_step_gif, "field 'imageView'");
    // img_method_step_gif must be a GifImageView, or castView fails.
    target.imageView = finder.castView(view, R.id.img_method_step_gif, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.text_step_content, "field 'stepContentTextView'");
    target.stepContentTextView = finder.castView(view, R.id.text_step_content, "field 'stepContentTextView'");
    view = finder.findRequiredView(source, R.id.text_acupoint, "field 'acupointTextView'");
    target.acupointTextView = finder.castView(view, R.id.text_acupoint, "field 'acupointTextView'");
    view = finder.findRequiredView(source, R.id.linear_acupoint, "field 'acupointLinearLayout'");
    target.acupointLinearLayout = finder.castView(view, R.id.linear_acupoint, "field 'acupointLinearLayout'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'lineView'");
    target.lineView = view;
  }

  @Override
  public void unbind(T target) {
    // Unbinding nulls all eight fields, so bindData or updateStepLines afterwards would throw
    // NullPointerException.
    target.numTextView = null;
    target.stepLineView1 = null;
    target.stepLineView2 = null;
    target.imageView = null;
    target.stepContentTextView = null;
    target.acupointTextView = null;
    target.acupointLinearLayout = null;
    target.lineView = null;
  }
}
