/*
 * Butter Knife binder for HealthTestViewHolder. It looks up the number, title, hint and option
 * layout views by id with type checks and assigns them to the holder. unbind nulls those fields
 * and the target, so a second unbind throws.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.FlowLayout;

public class HealthTestViewHolder_ViewBinding<T extends HealthTestViewHolder> implements Unbinder {

  protected T target;

  @UiThread
  public HealthTestViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view's
    // type differs.
    target.numTextView = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'numTextView'",
            TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'",
            TextView.class);
    target.selectMoreTextView = Utils.findRequiredViewAsType(source, R.id.text_select_more,
            "field 'selectMoreTextView'", TextView.class);
    target.optionLayout = Utils.findRequiredViewAsType(source, R.id.flow_option,
            "field 'optionLayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind, so this rejects repeat calls.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.numTextView = null;
    target.titleTextView = null;
    target.selectMoreTextView = null;
    target.optionLayout = null;

    // Dropping the target releases the holder.
    this.target = null;
  }
}
