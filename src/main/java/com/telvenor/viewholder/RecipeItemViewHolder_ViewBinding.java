/*
 * Finds the two spacer views, the recipe image, the name and the clickable recipe layout and
 * assigns them to a RecipeItemViewHolder; unbind nulls them and the target.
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

public class RecipeItemViewHolder_ViewBinding<T extends RecipeItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RecipeItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The spacers are looked up with findRequiredView and kept as plain Views, so any view class
    // works for view_left and view_right, though a missing id still throws.
    target.viewLeft = Utils.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    target.viewRight = Utils.findRequiredView(source, R.id.view_right, "field 'viewRight'");
    target.recipeImageView = Utils.findRequiredViewAsType(source, R.id.img_recipe, "field 'recipeImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameTextView'", TextView.class);
    target.recipeLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_recipe, "field 'recipeLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewLeft = null;
    target.viewRight = null;
    target.recipeImageView = null;
    target.nameTextView = null;
    target.recipeLinearLayout = null;

    this.target = null;
  }
}
