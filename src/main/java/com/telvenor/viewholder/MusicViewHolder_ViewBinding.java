/*
 * Finds the cover image, the play CheckBox and the title TextView of a music card and assigns them
 * to a MusicViewHolder; unbind nulls them and drops the target.
 */
package com.telvenor.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.TopCornerImageView;

public class MusicViewHolder_ViewBinding<T extends MusicViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MusicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookups throw when an id is missing or the view has another class, so img_music_bg must
    // be a TopCornerImageView and btn_play must be a CheckBox.
    target.musicImageView = Utils.findRequiredViewAsType(source, R.id.img_music_bg, "field 'musicImageView'", TopCornerImageView.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'playButton'", CheckBox.class);
    target.musicNameTextView = Utils.findRequiredViewAsType(source, R.id.text_music_name, "field 'musicNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.musicImageView = null;
    target.playButton = null;
    target.musicNameTextView = null;

    this.target = null;
  }
}
