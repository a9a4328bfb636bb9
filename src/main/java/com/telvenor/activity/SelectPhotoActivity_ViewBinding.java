/*
 * Attaches the five view fields of SelectPhotoActivity by looking up their ids in the source view,
 * and sets all of them back to null on unbind. Each lookup throws if its id is missing or has the
 * wrong view type.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.PhotoBrowseView;

public class SelectPhotoActivity_ViewBinding<T extends SelectPhotoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectPhotoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HFTitleBar.class);
    target.imageRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_imgs, "field 'imageRecyclerView'", RecyclerView.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.text_select_count, "field 'countTextView'", TextView.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'confirmButton'", Button.class);
    target.photoBrowseView = Utils.findRequiredViewAsType(source, R.id.photo_browse, "field 'photoBrowseView'", PhotoBrowseView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.imageRecyclerView = null;
    target.countTextView = null;
    target.confirmButton = null;
    target.photoBrowseView = null;

    // Clearing the reference marks these bindings as used up and lets the activity be collected.
    this.target = null;
  }
}
