/*
 * ButterKnife view binding for TestHorizontalItemViewHolder: the constructor looks up the number
 * text, question text and option list views in the source view and assigns them to the target's
 * fields, and unbind clears them.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class TestHorizontalItemViewHolder_ViewBinding<T extends TestHorizontalItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TestHorizontalItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view id is missing or has another type, and names the
    // field in the message.
    target.numTextView = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'numTextView'", TextView.class);
    target.questionTextView = Utils.findRequiredViewAsType(source, R.id.text_question, "field 'questionTextView'", TextView.class);
    target.optionRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_option, "field 'optionRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.numTextView = null;
    target.questionTextView = null;
    target.optionRecyclerView = null;

    this.target = null;
  }
}
