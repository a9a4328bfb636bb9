/*
 * Ties the name text, check image and parent row of a DiseaseItemViewHolder to their layout ids.
 * Each lookup fails with the quoted field description if the id is missing, and unbind releases
 * them all. After unbind, target is null, so a second call throws.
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

public class DiseaseItemViewHolder_ViewBinding<T extends DiseaseItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DiseaseItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameTextView'", TextView.class);
    target.selectImageView = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'selectImageView'", ImageView.class);
    // parentLinearLayout is the view that bindDisease makes tappable.
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'parentLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTextView = null;
    target.selectImageView = null;
    target.parentLinearLayout = null;

    this.target = null;
  }
}
