/*
 * Header for a symptom method list. bindMethod sets the title and the expert card, then picks a
 * body by method type: a music header or a video header built fresh inside the container frame, or
 * a loaded background image for any other type. The image, container and title visibility are
 * reset before the switch, so each call starts from the same state whatever the previous type was.
 * The video header built here is kept so stopVideo can pause it.
 */
package com.telvenor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.entity.method.SymptomMethod;
import com.telvenor.util.ImageLoader;

/**
 * 症状方案列表头部
 */

public class SymptomMethodHeader extends LinearLayout {

    @BindView(R.id.view_expert)
    ExpertView expertView;

    @BindView(R.id.img_bg)
    ImageView bgImageView;

    @BindView(R.id.text_title)
    TextView titleTextView;

    @BindView(R.id.frame_container)
    FrameLayout containerFrameLayout;

    /**
     * 视频头部view
     */
    SymptomMethodVideoHeader videoHeader;

    private Context context;

    public SymptomMethodHeader(Context context) {
        this(context, null);
    }

    public SymptomMethodHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LinearLayout.inflate(context, R.layout.header_symptom_method, this);
        ButterKnife.bind(this, view);
    }

    /**
     * 设置方案头部内容
     * @param symptomMethod 方案内容
     * @param customVideoView 视频view
     * @param videoPlaybackListener 播放监听
     */
    public void bindMethod(SymptomMethod symptomMethod, final CustomVideoView customVideoView, final SymptomMethodVideoHeader.VideoPlaybackListener videoPlaybackListener) {
        if (symptomMethod == null) {
            return;
        }
        titleTextView.setText(symptomMethod.getMethodName());
        // The expert card shows only when a doctor exists and has a non-empty tag. Otherwise it is
        // hidden.
        if (symptomMethod.getDoctor() != null&&!TextUtils.isEmpty(symptomMethod.getDoctor().getDoctorTag())) {
            expertView.setVisibility(VISIBLE);
            expertView.setContent(symptomMethod.getDoctor());
        } else {
            expertView.setVisibility(GONE);
        }
        // Without this reset, a previous music or video bind would leave its container showing
        // after an image-type bind.
        bgImageView.setVisibility(GONE);
        containerFrameLayout.setVisibility(GONE);
        titleTextView.setVisibility(VISIBLE);
        // Type 4 uses the music header and hides the title, and type 5 uses the video header and
        // keeps the title. Any other value, for example 1, falls to default and shows the
        // background image.
        switch (symptomMethod.getMethodType()) {
            // 音乐
            case 4:
                titleTextView.setVisibility(GONE);
                containerFrameLayout.setVisibility(VISIBLE);
                // The old children are cleared so that repeated binds do not stack headers in the
                // frame.
                containerFrameLayout.removeAllViews();
                MusicHeader musicHeader = new MusicHeader(context);
                musicHeader.setData(null, symptomMethod.getMedia(), null);
                containerFrameLayout.addView(musicHeader);
                break;
            // 视频
            case 5:
                containerFrameLayout.setVisibility(VISIBLE);
                containerFrameLayout.removeAllViews();
                // Only this case assigns the field, and other types never clear it, so stopVideo
                // still reaches the last video header built.
                videoHeader = new SymptomMethodVideoHeader(context);
                videoHeader.setContent(symptomMethod, customVideoView, videoPlaybackListener);
                containerFrameLayout.addView(videoHeader);
                break;
            default:
                ImageLoader.getInstance().loadImageAnimated(context, bgImageView, symptomMethod.getImg(), true);
                bgImageView.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * 暂停视频播放
     */
    public void stopVideo() {
        // This does nothing until a type 5 method has been bound.
        if (videoHeader != null) {
            videoHeader.pauseVideo();
        }
    }

}
