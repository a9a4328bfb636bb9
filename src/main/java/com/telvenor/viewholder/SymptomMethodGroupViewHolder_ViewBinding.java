/*
 * Binds the title, the FolderTextView content and the two divider views of a
 * SymptomMethodGroupViewHolder, and releases them on unbind. The dividers are fetched with
 * findRequiredView, which only requires that they exist. The title and content are also checked
 * against their widget types.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.FolderTextView;

public class SymptomMethodGroupViewHolder_ViewBinding<T extends SymptomMethodGroupViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SymptomMethodGroupViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'contentTextView'", FolderTextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
    target.lineView1 = Utils.findRequiredView(source, R.id.view_line1, "field 'lineView1'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.contentTextView = null;
    target.lineView = null;
    target.lineView1 = null;

    this.target = null;
  }
}
