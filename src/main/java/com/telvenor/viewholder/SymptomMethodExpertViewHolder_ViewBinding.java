/*
 * Connects an expert row's holder to its views: the constructor finds each view by id in the row's
 * layout, checks its class and stores it in the holder's field. unbind later drops those
 * references again. The constructor runs once per holder, and unbind may follow once.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class SymptomMethodExpertViewHolder_ViewBinding<T extends com.telvenor.viewholder.SymptomMethodExpertViewHolder> implements Unbinder {
  protected T target;

  /**
   * If a view is missing from source, findRequiredView throws. If a view has the wrong class,
   * castView throws. A layout change must therefore keep these ids and view types.
   */
  @UiThread
  public SymptomMethodExpertViewHolder_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.img_expert, "field 'iconImageView'");
    target.iconImageView = Utils.castView(view, R.id.img_expert, "field 'iconImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text_expert_name, "field 'nameTextView'");
    target.nameTextView = Utils.castView(view, R.id.text_expert_name, "field 'nameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_expert_content, "field 'contentTextView'");
    target.contentTextView = Utils.castView(view, R.id.text_expert_content, "field 'contentTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_expert, "field 'expertLinearLayout'");
    target.expertLinearLayout = Utils.castView(view, R.id.linear_expert, "field 'expertLinearLayout'", LinearLayout.class);
  }

  @CallSuper @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.iconImageView = null;
    target.nameTextView = null;
    target.contentTextView = null;
    target.expertLinearLayout = null;
    this.target = null;
  }
}
