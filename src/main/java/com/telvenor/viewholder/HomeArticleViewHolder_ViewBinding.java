/*
 * Butter Knife binder for HomeArticleViewHolder. It finds the title, tag flow layout, image,
 * article layout, HomeItemView, date and read-count views by id with type checks and assigns them
 * to the holder. The lookup order differs from the field order in the holder, which has no effect.
 * unbind nulls every bound field and the target, so a second unbind throws.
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
import com.telvenor.widget.FlowLayout;
import com.telvenor.widget.HomeItemView;

public class HomeArticleViewHolder_ViewBinding<T extends HomeArticleViewHolder>
    implements Unbinder {

  protected T target;

  @UiThread
  public HomeArticleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each call throws, naming the quoted field, if the id is missing from the source view or the
    // view has another type.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'",
            TextView.class);
    target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.flow_tags, "field 'tagsLayout'",
            FlowLayout.class);
    target.articleImageView = Utils.findRequiredViewAsType(source, R.id.img_article, "field 'articleImageView'",
            ImageView.class);
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_article,
            "field 'parentLinearLayout'", LinearLayout.class);
    // The view for style 2 is bound as HomeItemView, so the layout must declare that exact class
    // or a subclass of it.
    target.homeItemView = Utils.findRequiredViewAsType(source, R.id.item_home, "field 'homeItemView'",
            HomeItemView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'dateTextView'",
            TextView.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.text_read_count,
            "field 'countTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.tagsLayout = null;
    target.articleImageView = null;
    target.parentLinearLayout = null;
    target.homeItemView = null;
    target.dateTextView = null;
    target.countTextView = null;

    // Clearing the target releases the holder for garbage collection.
    this.target = null;
  }
}
