/*
 * Binds HFOptionView's eight child views. The constructor finds each required view in source by id
 * and writes it into the target's package-visible field. Unbind nulls the fields and drops the
 * target. HFOptionView reaches this through ButterKnife.bind right after inflating, so the fields
 * are set before it reads its attributes.
 */
package com.telvenor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class HFOptionView_ViewBinding<T extends HFOptionView> implements Unbinder {
  protected T target;

  @UiThread
  public HFOptionView_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes the lookup throw with the quoted field name
    // in the message.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'descTextView'", TextView.class);
    target.descTipsTextView = Utils.findRequiredViewAsType(source, R.id.text_desc_tips, "field 'descTipsTextView'", TextView.class);
    target.notesTextView = Utils.findRequiredViewAsType(source, R.id.text_notes, "field 'notesTextView'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.view_line, "field 'lineView'");
    target.arrowImageView = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'arrowImageView'", ImageView.class);
    target.tagTextView = Utils.findRequiredViewAsType(source, R.id.text_tag, "field 'tagTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconImageView = null;
    target.titleTextView = null;
    target.descTextView = null;
    target.descTipsTextView = null;
    target.notesTextView = null;
    target.lineView = null;
    target.arrowImageView = null;
    target.tagTextView = null;

    // Clearing the reference means the binder no longer holds the view.
    this.target = null;
  }
}
