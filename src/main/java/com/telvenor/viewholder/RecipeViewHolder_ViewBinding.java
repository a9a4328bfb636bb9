/*
 * Finds the recycler_recipe RecyclerView for a RecipeViewHolder and clears it on unbind. The
 * lookup throws if the id is missing or the view is not a RecyclerView, and a second unbind
 * throws.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class RecipeViewHolder_ViewBinding<T extends RecipeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RecipeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.recipeRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_recipe, "field 'recipeRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The holder's adapter and layoutManager fields are left untouched here.
    target.recipeRecyclerView = null;

    this.target = null;
  }
}
