/*
 * Connects a method step row's holder to its eight views: the step number, two connecting lines,
 * the GIF image, the step text, the acupoint text and its layout, and a divider. The constructor
 * looks up each id in source and stores the view in the holder. unbind sets every field back to
 * null and lets go of the holder.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

import pl.droidsonroids.gif.GifImageView;

public class SymptomMethodStepViewHolder_ViewBinding<T extends com.telvenor.viewholder.SymptomMethodStepViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SymptomMethodStepViewHolder_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.text_num, "field 'numTextView'");
    target.numTextView = Utils.castView(view, R.id.text_num, "field 'numTextView'", TextView.class);
    // Both step lines and the divider are stored as plain View, so they only have to exist, not
    // match a class.
    view = Utils.findRequiredView(source, R.id.view_line1, "field 'stepLineView1'");
    target.stepLineView1 = view;
    view = Utils.findRequiredView(source, R.id.view_line2, "field 'stepLineView2'");
    target.stepLineView2 = view;
    // The image must be a GifImageView, not just any ImageView; castView fails on any other class
    // found under this id.
    view = Utils.findRequiredView(source, R.id.img_method_step_gif, "field 'imageView'");
    target.imageView = Utils.castView(view, R.id.img_method_step_gif, "field 'imageView'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.text_step_content, "field 'stepContentTextView'");
    target.stepContentTextView = Utils.castView(view, R.id.text_step_content, "field 'stepContentTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_acupoint, "field 'acupointTextView'");
    target.acupointTextView = Utils.castView(view, R.id.text_acupoint, "field 'acupointTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_acupoint, "field 'acupointLinearLayout'");
    target.acupointLinearLayout = Utils.castView(view, R.id.linear_acupoint, "field 'acupointLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
    target.lineView = view;
  }

  @CallSuper @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.numTextView = null;
    target.stepLineView1 = null;
    target.stepLineView2 = null;
    target.imageView = null;
    target.stepContentTextView = null;
    target.acupointTextView = null;
    target.acupointLinearLayout = null;
    target.lineView = null;
    this.target = null;
  }
}
