/*
 * Shows one music card (cover image, title and a play toggle) and reports play-button taps to a
 * listener that implements MusicClickListener. bindMusic fills the card and works out the toggle's
 * checked state by comparing the card's media with the media now playing; bind does nothing.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.method.MediaBean;
import com.telvenor.ui.Marker;
import com.telvenor.util.ImageLoader;
import com.telvenor.widget.TopCornerImageView;

public class MusicViewHolder extends BaseViewHolder<MediaBean> {

    @BindView(R.id.img_music_bg)
    TopCornerImageView musicImageView;
    @BindView(R.id.btn_play)
    CheckBox playButton;
    @BindView(R.id.text_music_name)
    TextView musicNameTextView;

    public interface MusicClickListener extends Marker {
        void onMusicPlay(MediaBean media);
    }

    public MusicViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);

    }

    public void bindMusic(final MediaBean media, MediaBean playingMedia) {

        // A null media leaves every view as it was, including the checked state and click handler
        // left over from the previous row.
        if (media != null) {
            ImageLoader.getInstance().loadImageAnimated(context, musicImageView, media.getImgUrl(), true);
            musicNameTextView.setText(media.getTitle());
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && listener instanceof MusicClickListener) {
                        ((MusicClickListener) listener).onMusicPlay(media);
                    }
                }
            });
            // The toggle is checked only when a playing media is given, its URL equals this card's
            // URL and isPlaying is true. TextUtils.equals counts two null URLs as equal. Every
            // other path unchecks it, so a recycled card never shows a stale playing state.
            if (playingMedia != null) {
                if (TextUtils.equals(playingMedia.getUrl(), media.getUrl())) {
                    if (playingMedia.isPlaying()) {
                        playButton.setChecked(true);
                    } else {
                        playButton.setChecked(false);
                    }
                }else{
                    playButton.setChecked(false);
                }
            }else{
                playButton.setChecked(false);
            }
        }
    }

    @Override
    public void bind(MediaBean mediaBean) {

    }
}
