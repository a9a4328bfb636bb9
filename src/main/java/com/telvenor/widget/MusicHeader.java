package com.telvenor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.adapter.MusicPagerAdapter;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.method.MediaBean;
import com.telvenor.entity.symptom.SymptomDetail;
import com.telvenor.service.MusicPlayService;
import com.telvenor.viewholder.MusicViewHolder;

import java.util.List;

/**
 * 音乐Header: a pager of the media of a music page or method, each with a play button that
 * plays or pauses it through MusicPlayService, above the floating group tab of the detail.
 */
public class MusicHeader extends LinearLayout implements MusicViewHolder.MusicClickListener {

    @BindView(R.id.view_pager)
    ViewPager musicPager;

    @BindView(R.id.view_suspend)
    SymptomSuspendView suspendView;

    MusicPagerAdapter musicAdapter;

    private Context context;

    public MusicHeader(Context context) {
        this(context, null);
    }

    public MusicHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LinearLayout.inflate(context, R.layout.header_music, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Shows the media and, when a detail is given, its group tab; without a detail the tab is
     * hidden.
     */
    public void setData(SymptomDetail detail, List<MediaBean> medias, SymptomSuspendView.OnItemSelectedListener onItemSelectedListener) {
        if (medias != null && medias.size() > 0) {
            musicPager.setVisibility(VISIBLE);
            musicAdapter = new MusicPagerAdapter(context, medias, this);
            musicPager.setAdapter(musicAdapter);
            refresh();
        } else {
            musicPager.setVisibility(GONE);
        }
        if (detail != null) {
            suspendView.setVisibility(VISIBLE);
            suspendView.setDetail(detail, onItemSelectedListener);
        } else {
            suspendView.setVisibility(GONE);
        }
    }

    /**
     * Redraws the play buttons against the media the service holds now.
     */
    public void refresh() {
        MusicPlayService musicService = TelvenorApplication.getInstance().getMusicService();
        if (musicAdapter != null && musicService != null) {
            musicAdapter.setCurrentMedia(musicService.getCurrentMedia());
        }
    }

    /**
     * The playing media is paused or resumed; another one replaces it and starts.
     */
    @Override
    public void onMusicPlay(MediaBean media) {
        MusicPlayService musicService = TelvenorApplication.getInstance().getMusicService();
        if (musicService == null || media == null) {
            return;
        }
        MediaBean currentMedia = musicService.getCurrentMedia();
        if (currentMedia != null && TextUtils.equals(currentMedia.getUrl(), media.getUrl())) {
            if (currentMedia.isPlaying()) {
                musicService.pause();
                currentMedia.setPlaying(false);
            } else {
                musicService.resume();
                currentMedia.setPlaying(true);
            }
        } else {
            if (currentMedia != null) {
                currentMedia.setPlaying(false);
            }
            musicService.setCurrentMedia(media);
            musicService.playPath(media.getUrl());
            media.setPlaying(true);
        }
        refresh();
    }

    public void setSuspendViewChecked(int type) {
        suspendView.setChecked(type);
    }

    /**
     * The last group is the one shown when the list reaches its end.
     */
    public void setLastSuspendViewChecked() {
        suspendView.selectLast();
    }
}
